/*
 * Turns raw touches on an isometric tile map into tile-level gestures reported through optional
 * callbacks. A press records the tile under the finger, preferring an opaque bitmap pixel of a
 * touchable layer and falling back to grid math, and schedules a long-press check. Moving past a
 * tolerance cancels that check. After a long press the tile is focused, and later moves report
 * in-map tiles. Without focus, moves report tiles only once past the tolerance. Release either
 * ends the focus or reports a click.
 */
package com.dalrozo.treeofhabit.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.dalrozo.editlibrary.MatrixUtil
import com.dalrozo.treeofhabit.utils.MathPointUtils
import com.dalrozo.treeofhabit.views.layers.TileLayer
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

open class InteractionTileView : TileView {

    /**
     * Set on each press. The long-press runnable focuses this tile, and release compares against
     * it to decide a click.
     */
    private var longPressTouchTile: Point? = null
    private var checkLongPressHandler = Handler()

    /**
     * Measured as |dx| + |dy| from the press point, so a move of 30 right and 30 down (sum 60)
     * exceeds the default 50.
     */
    var longPressCheckSize: Int = 50 //터치 허용범위
    private lateinit var longPressRunnable: Runnable

    /**
     * Press point in map coordinates, set on down and cleared on up or cancel. While it is null,
     * moves skip the tolerance check.
     */
    private var firstTouch: PointF? = null

    private var focusedTilePoint: Point? = null // 롱클릭으로 포커스된 타일

    var callbackFocus: ((Point) -> Unit)? = null // 롱클릭 일때만 호출됨
    var callbackUnFocus: ((Point) -> Unit)? = null
    var callbackClick: ((Point) -> Unit)? = null
    var callbackTileMove: ((Point) -> Unit)? = null
    var callbackFocusTileMove: ((Point) -> Unit)? = null
    var callbackTouchDown: ((PointF) -> Unit)? = null
    var callbackTouchUp: ((PointF) -> Unit)? = null
    var callbackTouchMove: ((PointF) -> Unit)? = null

    constructor(context: Context) : super(context) {
        longPressRunnable = Runnable {
            this.longPressTouchTile?.let {
                this.focusedTilePoint = it
                callbackFocus?.invoke(it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        longPressRunnable = Runnable {
            this.longPressTouchTile?.let {
                this.focusedTilePoint = it
                callbackFocus?.invoke(it)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        longPressRunnable = Runnable {
            this.longPressTouchTile?.let {
                this.focusedTilePoint = it
                callbackFocus?.invoke(it)
            }
        }
    }

    /**
     * Inverts the isometric projection. y is stretched by the ratio tileWidthSize /
     * tileHeightSize, the point is rotated by −45°, and each axis is divided by the scaled tile
     * width times cos 45° or sin 45°. With width 100 and scale 1, 176.8 / 70.7 = 2.5, which rint
     * rounds to 2, because halves go to the even neighbour. Points off the map give out-of-range
     * or negative indices.
     */
    fun positionToTilePosition(point: PointF): Point {
        val pivot = PointF(point.x, point.y)
        pivot.y *= (tileWidthSize / tileHeightSize).toFloat()
        val pivotRotate =
            MathPointUtils.rotate(Math.toRadians(-45.0), pivot)  //rotate to original point (-45 도)

        val tempAngle = Math.toRadians(45.0)
        val tempWidth = tileWidthSize * scale
        val divX = (tempWidth * cos(tempAngle)).toFloat()
        val divY = (tempWidth * sin(tempAngle)).toFloat()
        pivotRotate.x /= divX
        pivotRotate.y /= divY

        return Point(Math.rint(pivotRotate.x.toDouble()).toInt(), Math.rint(pivotRotate.y.toDouble()).toInt())
    }

    //비트맵을 기준으로 터치 위치 체크
    private fun checkClick(touchPoint: PointF): Point {
        // Hit testing the bitmap first lets an image that reaches over neighbouring tiles claim
        // the touch. The grid fallback may return a tile outside the map.
        var ret = Point()
        this.checkClickBitmap(touchPoint)?.let {
            ret = it

        } ?: run {
            ret = positionToTilePosition(touchPoint)
        }

        return ret
    }

    fun drawTest(canvas: Canvas?, pointF: PointF, color: Int) {
        canvas?.let {
            it.drawCircle(pointF.x, pointF.y, 10f, Paint().apply {
                this.color = color
            })
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            // Subtracting startPosition puts the tile math in map space, while the raw touch
            // callbacks still get view coordinates.
            val touchPoint = PointF(event.x - startPosition.x, event.y - startPosition.y)
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    callbackTouchMove?.invoke(PointF(event.x, event.y))
                    var isMoveOverLimit = false
                    firstTouch?.let {
                        if (abs(it.x - touchPoint.x) + abs(it.y - touchPoint.y) > longPressCheckSize) {
                            isMoveOverLimit = true
                            checkLongPressHandler.removeCallbacks(longPressRunnable)
                        }
                    }

                    this.focusedTilePoint?.let {
                        //focused 가 있는경우만 -> 롱클릭 다음 클릭시점이 아니면 touchmove event 받아먹지 않는다.
                        val moveTile = positionToTilePosition(touchPoint)
                        // Only in-map tiles are reported: with 10 columns, x must be 0 to 9.
                        if (moveTile.x > -1 && moveTile.y > -1 && moveTile.x < tileWidthCount && moveTile.y < tileHeightCount) {
                            callbackFocusTileMove?.invoke(moveTile)
                        }
                    } ?: kotlin.run {
                        //카메라 move 의 경우엔 리밋넘어야됨.
                        if (isMoveOverLimit) {
                            callbackTileMove?.invoke(checkClick(touchPoint))
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    callbackTouchUp?.invoke(PointF(event.x, event.y))
                    // With focus held, release only ends the focus. Otherwise a click needs the
                    // release tile to match the pressed one, so a drag that comes back to the
                    // pressed tile still clicks.
                    this.focusedTilePoint?.let {
                        callbackUnFocus?.invoke(it)
                    } ?: kotlin.run {
                        this.longPressTouchTile?.let {
                            val tile = checkClick(touchPoint)
                            if (it.x == tile.x && it.y == tile.y) {
                                callbackClick?.invoke(it)
                            }
                        }
                    }

                    // Removing the pending check here stops a quick tap from focusing its tile
                    // after the finger has lifted.
                    checkLongPressHandler.removeCallbacks(longPressRunnable)

                    this.focusedTilePoint = null
                    firstTouch = null
                }
                MotionEvent.ACTION_CANCEL -> {
                    // A parent took the gesture: no click, and no long press may fire later.
                    this.focusedTilePoint?.let {
                        callbackUnFocus?.invoke(it)
                    }
                    checkLongPressHandler.removeCallbacks(longPressRunnable)
                    this.focusedTilePoint = null
                    firstTouch = null
                }
                MotionEvent.ACTION_DOWN -> {
                    callbackTouchDown?.invoke(PointF(event.x, event.y))
                    firstTouch = PointF(touchPoint.x, touchPoint.y)

                    //비트맵을 기준으로 터치 위치 체크
                    this.longPressTouchTile = checkClick(touchPoint)

                    checkLongPressHandler.postDelayed(
                        longPressRunnable,
                        ViewConfiguration.getLongPressTimeout().toLong()
                    )
                }
            }
        }
        invalidate()
        return true
    }

    //비트맵 클릭 체크
    private fun checkClickBitmap(touchPoint: PointF): Point? {

        // Layers and display points are walked from the end of their lists. The first item with an
        // opaque pixel under the touch wins, and its tile point is returned.
        for (i in layerList.size - 1 downTo 0) {
            val layer = layerList[i] as? TileLayer
            if (layer != null && layer.touchable) {
                for (pointIndex in tileWorldMapData.displayPointList.size - 1 downTo 0) {
                    val point = tileWorldMapData.displayPointList[pointIndex]
                    val displayItem = layer.getDisplayItem(point.x, point.y)
                    displayItem?.imageData?.let {
                        if (displayItemContainPoint(displayItem, point, touchPoint)) return point
                    }
                }
            }
        }
        return null
    }

    /**
     * Builds the item's full view matrix. It then takes entries 0 and 2 of the points MatrixUtil
     * derives from it as the top-left and bottom-right of the on-screen box. The touch is moved
     * back to view space by adding startPosition and made relative to that box. A hit needs the
     * point inside the box and a non-transparent pixel.
     */
    open fun displayItemContainPoint(displayItem: DisplayItem, tilePoint: Point, touchPointF: PointF): Boolean {
        displayItem.imageData?.bitmap?.run {
            val matrix = offsetPositionMatrix(displayItem.toMatrix(), tilePoint.x, tilePoint.y)
            val matrix2View = toMatrix(matrix)
            val fs = MatrixUtil.parseMatrix(matrix2View, this.width, this.height)
            val spos = fs[0]
            val w = fs[2].x - spos.x
            val h = fs[2].y - spos.y

            val p = PointF(touchPointF.x + startPosition.x - spos.x, touchPointF.y + startPosition.y - spos.y)

            // Scales the box offset to bitmap pixels and clamps it: a 200 px wide bitmap drawn 100
            // px wide, touched 30 px in, samples pixel x 60.
            val pixelX = Math.min(Math.max((width * (p.x / w)).toInt(), 0), width - 1)
            val pixelY = Math.min(Math.max((height * (p.y / h)).toInt(), 0), height - 1)

            if (p.x > -1 && p.y > -1 && p.x < w && p.y < h && this.getPixel(pixelX, pixelY) != Color.TRANSPARENT)
                return true
        }
        return false
    }
}
