/*
 * Makes a bitmap display object editable by touch. A press picks an action from where it lands,
 * and later moves in the same gesture then drag, scale or rotate the object. touchAreaPointList
 * gives the four corners of the touch area, and containActionPoint tests a point against the
 * corner handles and the area inside them. onTouch records the chosen actionType on ACTION_DOWN,
 * and after each event it stores the event point in prevPoint, which onTouchAction and the size
 * and rotation helpers use as the previous position. Taps are handled separately by onClickAction,
 * which removes or flips the object through the same handle test.
 */
package com.dalrozo.editlibrary.display

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import com.dalrozo.editlibrary.MathPointUtil
import com.dalrozo.editlibrary.MatrixUtil
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

open class InteractiveObject(bitmap: Bitmap?) : DisplayObject(bitmap), InteractiveProvider {
    /**
     * Smallest on-screen side, in pixels, that the touch area may have; smaller objects get a
     * larger hit box than their drawn size.
     */
    var minImageSize = 100f
    var callbackRemoveDisplay: ((displayObject: DisplayObject) -> Unit)? = null
    var callbackUpdateProperties: ((displayObject: DisplayObject) -> Unit)? = null
    var callbackTouchUp: ((view: View, motionEvent: MotionEvent) -> Unit)? = null
    /**
     * Radius around a corner point within which a touch counts as hitting that corner's handle.
     */
    private var editTouchDistance = 60f
    /**
     * Set on ACTION_DOWN and kept for the rest of the gesture.
     */
    private var actionType = ActionType.MOVE
    /**
     * Position of the last handled event; while it is null, onTouchAction ignores moves.
     */
    private var prevPoint: PointF? = null
    /**
     * Recomputed on every read from the current transform, so the handles follow the object after
     * each move, scale or rotation.
     */
    var touchAreaPointList: Array<PointF>
        get() {
            val width = getRealWidth().toFloat()
            val height = getRealHeight().toFloat()
            val minSize = abs(min(width, height) * scale)
            val displayData = toDisplayData().apply {
                // don't include flipX, flipY option
                flipX = false
                flipY = false
            }
            // Example: width 200, height 40 and scale 0.5 give minSize 20, which is below 100, so
            // scale becomes 1 and the area is max(100,100) by max(100,20), a 100 by 100 box;
            // otherwise the real size is kept with the object's own scale.
            val calculateWidth = if (minSize < minImageSize) {
                displayData.scale = 1f // change scale 1f to min size
                max(minImageSize, width * scale).toInt()
            } else width.toInt()
            val calculateHeight = if (minSize < minImageSize) {
                max(minImageSize, height * scale).toInt()
            } else height.toInt()
            val touchAreaMatrix =
                displayData.toMatrix(calculateWidth, calculateHeight, toParentMatrix())
            return MatrixUtil.parseMatrix(touchAreaMatrix, calculateWidth, calculateHeight)
        }
        set(_) {}

    // 제스처(길게누름, 스크롤 등) 외에 다른 모든 터치 이벤트의 알림을 받습니다.
    override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
        // Only ACTION_DOWN can return true, and only when the press hits a handle or the object,
        // so touches elsewhere fall through to other listeners.
        return when(motionEvent?.action) {
            MotionEvent.ACTION_DOWN -> {
                actionType = containActionPoint(
                    PointF(
                        motionEvent.x,
                        motionEvent.y
                    )
                )
                actionType != ActionType.NONE // 이미지 밖에 있는 곳을 터치했는지
            }
            MotionEvent.ACTION_MOVE -> {
                onTouchAction(view, motionEvent)
                false
            }
            MotionEvent.ACTION_UP -> {
                onTouchAction(view, motionEvent)
                false
            }
            else -> false
        }.apply {
            // Runs after the when, so onTouchAction still sees the previous event's point before
            // it is replaced.
            motionEvent?.let { prevPoint = PointF(it.x, it.y) }
        }
    }

    /**
     * The handle test is run again on the tap position instead of reusing actionType; removal
     * needs a parent and calls back only after the object is detached.
     */
    open fun onClickAction(motionEvent: MotionEvent) {
        when (containActionPoint(PointF(motionEvent.x, motionEvent.y))) {
            ActionType.REMOVE -> {
                parent?.let {
                    it.removeDisplay(this)
                    callbackRemoveDisplay?.invoke(this)
                }
            }
            ActionType.FLIP -> {
                flipX = !flipX
                callbackUpdateProperties?.invoke(this)
            }
            ActionType.MOVE -> {}
            ActionType.SIZE_CHANGE -> {}
            ActionType.NONE -> {}
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    // toParentMatrix 좌표를 기준으로 PointF가 해당 rect 안에 있는지 확인하고, 해당하는 action type을 반환합니다.
    open fun containActionPoint(motionPoint: PointF): ActionType {
        val focusPoint = PointF(motionPoint.x, motionPoint.y)
        val points = touchAreaPointList
        // Handles are checked in the order remove, size, flip, so where two overlap the earlier
        // one wins; index 2 has no handle, and the inside is tested only when no handle is hit.
        return if (MathPointUtil.distance(focusPoint, points[0]) < editTouchDistance) ActionType.REMOVE
        else if (MathPointUtil.distance(focusPoint, points[1]) < editTouchDistance) ActionType.SIZE_CHANGE
        else if (MathPointUtil.distance(
                focusPoint,
                points[3]
            ) < editTouchDistance
        ) ActionType.FLIP
        else if (containPoint(motionPoint)) ActionType.MOVE
        else ActionType.NONE
    }

    /**
     * Treats the touch as inside when, for every edge of the touch area, MathPointUtil.cross with
     * the segment from the object's center to the touch returns null; without a bitmap the result
     * is always false.
     */
    private fun containPoint(motionPoint: PointF): Boolean {
        val crossPoints = ArrayList<PointF>()
        var contained = false
        bitmap?.let {
            val matrix = toGlobalMatrix()
            val displayData = toDisplayData(matrix)
            // rect -> position rect array left_top to left_bottom
            val rectPoints = touchAreaPointList
            val basePoint = rectPoints.first()
            val touchPoint = PointF(motionPoint.x, motionPoint.y)
            val centerPoint = PointF(displayData.x, displayData.y)
            crossPoints.clear()
            for (i in rectPoints.indices) {
                val base = rectPoints[i]
                val connected = if (i + 1 < rectPoints.size) rectPoints[i + 1] else basePoint
                val cross = MathPointUtil.cross(centerPoint, touchPoint, base, connected)
                cross?.let { crossPoints.add(cross) }
            }
            contained = crossPoints.size == 0
        }
        return contained
    }

    private fun onTouchAction(view: View, motionEvent: MotionEvent) {
        prevPoint?.let {
            when (actionType) {
                // The handle pressed on down also drags the object; removing and flipping happen
                // only through onClickAction.
                ActionType.REMOVE, ActionType.MOVE, ActionType.FLIP -> {
                    // move action - 움직이면 좌표 변동하도록
                    val data = toDisplayData(toParentMatrix())
                    // The screen delta is divided by the parent-matrix scale to get local units:
                    // with scale 2, a 10 pixel move adds 5 to x.
                    x += (motionEvent.x - it.x) / data.scale
                    y += (motionEvent.y - it.y) / data.scale
                }
                ActionType.SIZE_CHANGE -> {
                    // Both steps use a matrix taken before the scale changes, so the rotation
                    // measures its angles around the same center.
                    val matrix = toGlobalMatrix()
                    // 크기변경 & 회전
                    touchActionSize(motionEvent, matrix)
                    touchActionRotation(motionEvent, matrix)
                }
                else -> {
                }
            }
            // The touch-up callback fires only after the final move has been applied, and only
            // once prevPoint exists.
            if (motionEvent.action == MotionEvent.ACTION_UP)
                callbackTouchUp?.invoke(view, motionEvent)
        }
    }

    // DisplayData 의 scale 값 변경
    private fun touchActionSize(
        motionEvent: MotionEvent,
        matrix: Matrix = toGlobalMatrix()
    ) {
        // 1. 이벤트 좌표에서 중심 좌표 차이만큼 거리 계산
        // 2. 시작 좌표와 거리 비교
        //    현재 이미지 width scale 비율 변경하고 min (.1), max (5.0) 비율 내에서만 늘어나도록
        val displayData = toDisplayData(matrix)
        val centerPoint = PointF(displayData.x, displayData.y)
        val movePoint = PointF(motionEvent.x, motionEvent.y)
        prevPoint?.run {
            val endDistance = MathPointUtil.distance(movePoint, centerPoint)
            val startDistance = MathPointUtil.distance(this, centerPoint)
            // Positive when the finger moves toward the center, which shrinks the object.
            val distance = startDistance - endDistance
            val globalWidthPointArray =
                MatrixUtil.parseMatrix(toGlobalMatrix(), getRealWidth(), getRealHeight())
            val beforeDistance = MathPointUtil.distance(globalWidthPointArray[0], centerPoint)
            // Example: corner 100 from the center, scale 1, finger going from 100 to 120 away
            // gives distance -20 and scale 100/80 = 1.25, which is then clamped to the range 0.1
            // to 5.
            val calculateScale = beforeDistance * scale / (beforeDistance + distance)
            scale = min(max(calculateScale.toFloat(), .1f), 5f)
        }
    }

    // DisplayData 의 rotation 값 변경
    private fun touchActionRotation(
        motionEvent: MotionEvent,
        matrix: Matrix = toGlobalMatrix()
    ) {
        // 1. 중심 좌표로부터 터치 좌표와 시작 좌표 간의 각도 차이 추출
        // 2. 더한다
        val displayData = toDisplayData(matrix)
        val movePoint = PointF(
            motionEvent.x - displayData.x,
            motionEvent.y - displayData.y
        )
        val prevPoint = prevPoint?.let { PointF(it.x - displayData.x, it.y - displayData.y) }
            ?: movePoint
        val movePointRadians = atan2(movePoint.y.toDouble(), movePoint.x.toDouble())
        val prevPointRadians = atan2(prevPoint.y.toDouble(), prevPoint.x.toDouble())
        // Example: with the previous point straight right of the center (0°) and the current one
        // straight below it in screen coordinates (90°), 90 is added to rotation.
        val degrees = Math.toDegrees(movePointRadians) - Math.toDegrees(prevPointRadians)
        rotation += degrees.toFloat()
    }

    /**
     * Chosen for each press by containActionPoint; NONE means the press missed both the object and
     * its handles.
     */
    enum class ActionType {
        NONE,
        MOVE,
        SIZE_CHANGE,
        REMOVE,
        FLIP
    }
}
