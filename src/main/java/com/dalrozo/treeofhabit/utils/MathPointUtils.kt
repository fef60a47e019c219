/*
 * Rotates a point about the origin.
 */
package com.dalrozo.treeofhabit.utils

import android.graphics.PointF

import kotlin.math.cos
import kotlin.math.sin

class MathPointUtils {
    companion object {
        /**
         * 회전한 좌표 값 반환
         */
        fun rotate(radian: Double, point: PointF): PointF {
            // Standard 2D rotation matrix: (1, 0) rotated by π/2 gives about (0, 1).
            val x = cos(radian) * point.x - sin(radian) * point.y
            val y = sin(radian) * point.x + cos(radian) * point.y
            return PointF(x.toFloat(), y.toFloat())
        }
    }
}
