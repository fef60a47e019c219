/*
 * Stateless plane-geometry helpers on PointF: segment intersection, Euclidean distance, direction
 * angle in degrees, and a point found from a radian angle and a length.
 */
package com.dalrozo.editlibrary

import android.graphics.PointF
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class MathPointUtil {
    companion object {
        //        교차점 찾기
        fun cross(ap1: PointF, ap2: PointF, bp1: PointF, bp2: PointF): PointF? {
            // The denominator is the cross product of the two direction vectors; zero means the
            // segments are parallel or collinear, so there is no single crossing.
            var denominator = ((bp2.y - bp1.y) * (ap2.x - ap1.x) - (bp2.x - bp1.x) * (ap2.y - ap1.y))
            if (denominator == 0f) return null
            var numeratorA = ((bp2.x - bp1.x) * (ap1.y - bp1.y) - (bp2.y - bp1.y) * (ap1.x - bp1.x))
            var numeratorB = ((ap2.x - ap1.x) * (ap1.y - bp1.y) - (ap2.y - ap1.y) * (ap1.x - bp1.x))
            val ua = numeratorA / denominator
            val ub = numeratorB / denominator
            // ua and ub are positions along each segment, with 0 at its first point and 1 at its
            // second. For a (0,0)-(2,2) and b (0,2)-(2,0): denominator -8, both numerators -4, ua
            // = ub = 0.5, so the result is (1,1).
            if (ua < 0 || ua > 1 || ub < 0 || ub > 1) return null
            // With a nonzero denominator, both numerators at zero means ua = ub = 0, so ap1 and
            // bp1 coincide; that touching start point is not reported.
            if (numeratorA == 0f && numeratorB == 0f) return null
            return PointF(ap1.x + (ua * (ap2.x - ap1.x)), ap1.y + (ua * (ap2.y - ap1.y)))
        }

        //        거리 구하기
        fun distance(
            ap: PointF,
            bp: PointF,
        ): Double {
            return sqrt(
                (abs(bp.x - ap.x)).toDouble().pow(2.0) + (abs(bp.y - ap.y)).toDouble().pow(2.0)
            )
        }

        //        각도 구하기
        fun angle(
            ap: PointF,
            bp: PointF,
        ): Double {
            // The result is in degrees, within -180..180. For (0,0) to (0,1) it is 90, which
            // points down the screen in Android's y-down coordinates.
            return atan2((bp.y - ap.y).toDouble(), (bp.x - ap.x).toDouble()) * 180 / PI
        }

        //        라디안과, 길이로 좌표찾기
        fun findPointF(
            radian: Float,
            distance: Float,
            startPoint: PointF = PointF(0f, 0f),
        ): PointF {
            // Unlike angle, this takes radians. For PI/2 and length 10 from (0,0), the result is
            // about (0,10).
            return PointF(
                startPoint.x + (cos(radian) * distance),
                startPoint.y + (distance * sin(radian))
            )
        }
    }
}
