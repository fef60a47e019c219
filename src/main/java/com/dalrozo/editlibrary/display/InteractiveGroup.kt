/*
 * Turns the group into a touch editor for InteractiveObject children. A press offers the event to
 * each child, newest first, and the first one that accepts becomes the focus. Moves and releases
 * go to that focus. A short tap on an object that already had focus fires its click action and
 * clears the focus. The focused object is brought to the top and gets a padded outline plus up to
 * three corner icons, which are recomputed on every move and draw. onTouch, onDraw and
 * updateFocusEditing all share the focus, the touch-down point and the outline.
 */
package com.dalrozo.editlibrary.display

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import com.dalrozo.editlibrary.MathPointUtil

open class InteractiveGroup : DisplayGroup, InteractiveProvider {

    var iconRotation: Bitmap? = null
    var iconClose: Bitmap? = null
    var iconFlip: Bitmap? = null

    /**
     * Accepts only a child of this group; any other value, or null, clears the focus and the
     * outline. A valid value is re-added, which moves it to index 0 so it is drawn on top.
     */
    var focus: InteractiveObject? = null
        set(value) {
            field = if (value != null && value in this) value else null
            if (field == null || value == null) {
                displayRectanglePath = null
                focusRectangle = null
            } else {
                addDisplay(value)
                updateFocusEditing()
            }
        }
    private var prevFocus: InteractiveObject? = null
    private var touchDown: PointF? = null
    private var displayRectanglePath: Path? = null
    private var focusRectangle: Array<PointF>? = null

    var guidePadding = 10f

    constructor() : super(null)

    override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
        var isTouching = true
        if (motionEvent != null) {
            val touchPoint = PointF(motionEvent.x, motionEvent.y)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDown = touchPoint
                    prevFocus = focus
                    focus = findTouchObject(view, motionEvent)
                    // Only a press reports false, when nothing was hit; move, up and a null event
                    // report true.
                    isTouching = focus != null
                }
                MotionEvent.ACTION_MOVE -> {
                    sendTouchEventToFocus(view, motionEvent)
                    updateFocusEditing()
                }
                MotionEvent.ACTION_UP -> {
                    sendTouchEventToFocus(view, motionEvent)
                    val focusObject = focus
                    val down = touchDown
                    if (focusObject != null && down != null) {
                        // A release close to the press on the same object counts as a click
                        val releasedNearPress = Math.abs(touchPoint.x - down.x) + Math.abs(touchPoint.y - down.y) < 10f
                        // Because of the prevFocus check, the first tap only selects the object; a
                        // second tap on it clicks it and then drops the focus.
                        if (prevFocus == focusObject && releasedNearPress) {
                            focusObject.onClickAction(motionEvent)
                            focus = null
                        }
                    }
                }
            }
        }
        return isTouching
    }

    private fun sendTouchEventToFocus(view: View, motionEvent: MotionEvent?) {
        val focusObject = focus
        // Only a focus that is itself an InteractiveProvider receives move and up events.
        if (focusObject is InteractiveProvider) {
            focusObject.onTouch(view, motionEvent)
            updateFocusEditing()
        }
    }

    private fun findTouchObject(view: View, motionEvent: MotionEvent?): InteractiveObject? {
        // find stops at the first child whose onTouch returns true, so children above it also get
        // the down event but those below do not.
        return displayList.find {
            it is InteractiveObject && it.onTouch(view, motionEvent)
        } as? InteractiveObject
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Recomputed after the children draw, so the outline matches the focus's touch area for
        // this frame.
        updateFocusEditing()

        displayRectanglePath?.let {
            val paint = Paint().apply {
                style = Paint.Style.STROKE
                color = Color.BLACK
                strokeWidth = 1f
            }
            canvas.drawPath(it, paint)
        }

        // Icons go on corners 0, 1 and 3 of the padded rectangle (close, rotation and flip);
        // corner 2 gets none. j follows i, and the icons rotate by this group's rotation.
        focusRectangle?.let { rectangle ->
            val bitmaps = arrayOf(
                    iconClose,
                    iconRotation,
                    null,
                    iconFlip
            )
            var i = 0
            var j = 0
            while (i < bitmaps.size) {
                val bitmap = bitmaps[i++]
                if (bitmap != null) {
                    canvas.drawBitmap(
                            bitmap,
                            getFocusPointMatrix(rectangle[j], bitmap.width, bitmap.height, rotation),
                            Paint()
                    )
                }
                j++
            }
        }
    }

    /**
     * The icon is centred on p using integer half sizes, then rotated about its own centre.
     */
    private fun getFocusPointMatrix(p: PointF, iw: Int, ih: Int, rotation: Float): Matrix {
        val matrix = Matrix()
        matrix.postTranslate(-(iw / 2).toFloat(), -(ih / 2).toFloat())
        matrix.postRotate(rotation)
        matrix.postTranslate(p.x, p.y)
        return matrix
    }

    /**
     * For each i, slot i+2 (wrapping round) gets findPointF from original point i, using the angle
     * from i to i+2 in radians and their distance plus guidePadding. With four corners this is the
     * opposite corner, so a diagonal of 100 becomes 110 when guidePadding is 10. Reading from the
     * unmodified touchPoints keeps each step independent of earlier ones.
     */
    fun updateFocusEditing() {
        val focus = focus ?: return

        val touchPoints = focus.touchAreaPointList
        val paddedPoints = touchPoints.clone()

        for (i in 0 until touchPoints.size) {
            val j = (i + 2) % touchPoints.size
            val p1 = touchPoints[i]
            val p2 = touchPoints[j]
            val d = MathPointUtil.distance(p1, p2) + guidePadding
            val a = MathPointUtil.angle(p1, p2)
            val targetPointF = MathPointUtil.findPointF(
                    Math.toRadians(a).toFloat(),
                    d.toFloat(),
                    p1
            )
            paddedPoints[j] = targetPointF
        }

        focusRectangle = paddedPoints

        // The outline is closed through every padded point; the first point is reached twice at
        // the start, which adds only a zero-length segment.
        val path = Path()
        val rectangle = focusRectangle ?: return
        val first = rectangle.first()
        path.moveTo(first.x, first.y)
        rectangle.forEach { point ->
            path.lineTo(point.x, point.y)
        }
        path.lineTo(first.x, first.y)
        displayRectanglePath = path
    }

}
