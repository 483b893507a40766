/*
 * Stateless geometry helpers for the doodle layer. They take points or coordinates and return new
 * PointF, RectF, angle or distance values, except rotatePoint, which writes into the PointF it is
 * given. In Android's y-down canvas coordinates, positive angles from atan2 and rotatePoint turn
 * clockwise on screen. Some helpers build on others: the oval bound uses the float distance
 * overload and falls back to getRectFromPoints, the cube search uses calcuCorrectRect, and the
 * PointF getAngle delegates to the coordinate version. The object has no fields, so no state is
 * kept between calls.
 */
package ai.velmerel.kit.data.doodle.geometry.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object MeasureUtils {

    /**
     * 计算旋转吸附后的角度
     * @param rotate 旋转后的角度值
     * @return 吸附后的角度值
     */
    fun calcuAdsorptionAngle(rotate: Float):Float{
        // Kotlin % keeps the sign of the dividend, so negative input stays negative here and the
        // next branch adds 360. For example, -364 gives -4, then 356, which lies within 5 of 360
        // and snaps to 0.
        var originRotate = rotate % 360;
        if (originRotate > 360) {
            originRotate -= 360;
        }else if (originRotate < 0){
            originRotate += 360;
        }
        // The snapping tolerance is 5 degrees inclusive on either side of each right angle: 93 and
        // 95 return 90, while 96 is returned unchanged. Values near 360 fold to 0, so the result
        // stays in [0, 360).
        return if (abs(originRotate - 0) <= 5 || abs(originRotate - 360) <= 5) {
            0f
        } else if (abs(originRotate - 90) <= 5){
            90f
        }else if (abs(originRotate - 180) <= 5) {
            180f
        } else if (abs(originRotate - 270) <= 5){
            270f
        } else originRotate;

    }

    /**
     * 计算纠正后的矩形
     * @param left,top,right,bottom 给定的四个值
     * @return 纠正后的区域
     */
    fun calcuCorrectRect(left:Float,top:Float,right:Float,bottom:Float):RectF{
        // Returns a new rect with sorted edges, so left <= right and top <= bottom whatever order
        // the corners came in. For example, (10, 5, 2, 1) becomes (2, 1, 10, 5).
        val resultRect=RectF();
        if(left>right){
            resultRect.left=right;
            resultRect.right=left;
        }else{
            resultRect.left=left;
            resultRect.right=right;
        }
        if(top>bottom){
            resultRect.top=bottom;
            resultRect.bottom=top;
        }else{
            resultRect.top=top;
            resultRect.bottom=bottom;
        }
        return resultRect;
    }


    /**
     * 计算等边三角形的第三个点
     * @param a 顺时针旋转顶点
     * @param b 逆时针旋转顶点
     * @return 等边三角形的第三点
     */
    fun calcuEquilateralTrianglePoint(a:PointF,b:PointF):PointF{
        var x1=a.x.toDouble();
        var y1=a.y.toDouble();
        var x2=b.x.toDouble();
        var y2=b.y.toDouble();

        val squareSum =Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0);
        val sideLength = Math.sqrt(squareSum);
        // Turns the vector a→b by -60 degrees about a and keeps its length, which gives the apex
        // of an equilateral triangle on side ab. For example, a (0, 0) and b (2, 0) give (1,
        // -1.732); swapping a and b gives (1, 1.732), on the other side of the line.
        val angle = atan2(y2 - y1, x2 - x1);
        var offset = Math.toRadians(-60.0);
        val x = x1 + sideLength * cos(angle + offset);
        val y = y1 + sideLength * sin(angle + offset);
        return PointF(x.toFloat(),y.toFloat());
    }

    /**
     * 计算旋转椭圆的外接矩形区域
     * @param points 旋转的椭圆上的点 需要等于2 或者4 否则按矩形返回
     * @param itemRotate 旋转角度
     * @return 旋转椭圆周长的外接矩形
     */
    fun calcuRotatedOvalBound(points: List<PointF>,itemRotate:Int): RectF {
        var ovalWidth:Float=0.0f;
        var ovalHeight:Float=0.0f;
        var centerX=0.0f;
        var centerY=0.0f;
        // The angle is negated, so the sampled ellipse ends up rotated by -itemRotate around its
        // centre.
        val rotate:Float= Math.toRadians(itemRotate.toDouble()).toFloat();
        val cosA:Float= cos(-rotate);
        val sinA:Float= sin(-rotate);
        // Four points are read as two axis pairs: 0 and 2 span the width and fix the centre, while
        // 1 and 3 span the height. With two points only the centre is set and both radii stay 0.
        // Any other count returns the plain bounding box of the points.
        when(points.size){
            2->{
                centerX=(points[0].x+points[1].x)/2f;
                centerY=(points[0].y+points[1].y)/2f;
            }
            4->{
                centerX=(points[0].x+points[2].x)/2f;
                centerY=(points[0].y+points[2].y)/2f;
                ovalWidth= distanceWithStartPoint(points[0].x,points[0].y,points[2].x,points[2].y).toFloat();
                ovalHeight= distanceWithStartPoint(points[1].x,points[1].y,points[3].x,points[3].y).toFloat();
            }
            else ->{
                return getRectFromPoints(points);
            }
        }
        val rx=ovalWidth/2;
        val ry=ovalHeight/2;

        val ovalArray=ArrayList<PointF>();
        // Samples 24 points, one every 15 degrees, and returns their bounding box. For example, rx
        // 10 and ry 0 with no rotation give samples from -10 to 10 around the centre, so the box
        // is 20 wide and 0 high.
        val step:Int=24;
        for(i in 0 until step){
            var angle=2*PI*i/step;
            val nox=rx*cos(angle);
            val noy=ry*sin(angle);
            // Rotates the axis-aligned ellipse point (nox, noy) by the negated angle, then shifts
            // it to the centre. oy writes out the same products as nox*sinA + noy*cosA.
            val ox=(nox*cosA+centerX-noy*sinA).toFloat();
            val oy=(rx*cos(angle).toDouble()*sinA+centerY+ry*sin(angle).toDouble()*cosA).toFloat();
            ovalArray.add(PointF(ox,oy));

        }
        // Starting from the extreme float values lets the first sample set all four bounds.
        var minX=Float.MAX_VALUE;
        var maxX=-Float.MAX_VALUE;
        var minY=Float.MAX_VALUE;
        var maxY=-Float.MAX_VALUE;

        ovalArray.forEach{
            point->
            if(point.x<minX){
                minX=point.x;
            }
            if(point.x>maxX){
                maxX=point.x;
            }
            if(point.y<minY){
                minY=point.y;
            }
            if(point.y>maxY){
                maxY=point.y;
            }
        }

        val rect=RectF();
        rect.set(minX,minY,maxX,maxY);
        return rect;
    }

    /**
     * Always returns 2p - origin, the mirror of origin through (px, py). The four branches only
     * choose the signs of the absolute deltas. For example, origin (0, 0) and p (3, 4) give (6,
     * 8).
     */
    fun calcuSymmetryPoint(origin: PointF, px: Float, py: Float): PointF {
        val deltaX = Math.abs(origin.x - px);
        val deltaY = Math.abs(origin.y - py);
        val resultPoint = PointF(px, py);
        if (origin.x >= px && origin.y <= py) {
            resultPoint.offset(-deltaX, deltaY);
        } else if (origin.x < px && origin.y <= py) {
            resultPoint.offset(deltaX, deltaY);
        } else if (origin.x < px && origin.y > py) {
            resultPoint.offset(deltaX, -deltaY);
        } else if (origin.x >= px && origin.y > py) {
            resultPoint.offset(-deltaX, -deltaY);
        }
        return resultPoint;
    }

    fun calcuTrianglePoint(a: PointF, origin: PointF, al: Float): PointF {
        val x1 = a.x.toDouble()
        val y1 = a.y.toDouble()
        val x2 = origin.x.toDouble()
        val y2 = origin.y.toDouble()
        // Turns the direction a→origin by al degrees and stretches the length by 1/cos(al), so the
        // triangle a, origin, result has a right angle at origin. For example, a (0, 0), origin
        // (1, 0) and al 45 give (1, 1). Near 90 degrees the cosine approaches zero and the length
        // grows without bound.
        val alRadian = Math.toRadians(al.toDouble())
        val sideLong = Math.sqrt(Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0)) / cos(alRadian)
        val angle = atan2(y2 - y1, x2 - x1) + alRadian
        val x = x1 + sideLong * cos(angle)
        val y = y1 + sideLong * sin(angle)
        return PointF(x.toFloat(), y.toFloat())
    }

    /**
     * 计算[point]点在以[start]点和[end]点构成的线段上的垂足点
     */
    fun calculateProjection(point: PointF, start: PointF, end: PointF): PointF {
        val segmentVector = PointF(end.x - start.x, end.y - start.y)
        val pointToStartVector = PointF(point.x - start.x, point.y - start.y)
        // t is the scaled dot product, which places the foot along start→end with 0 at start and 1
        // at end. If start equals end, the denominator is 0 and t is NaN.
        val t =
            (pointToStartVector.x * segmentVector.x + pointToStartVector.y * segmentVector.y) /
                    (segmentVector.x * segmentVector.x + segmentVector.y * segmentVector.y)

        // Clamping keeps the result on the segment. For example, start (0, 0), end (10, 0) and
        // point (15, 3) give t = 1.5, clamped to 1, which returns (10, 0).
        val clampedT = if (t < 0) {
            0f
        } else if (t > 1) {
            1f
        } else {
            t
        }
        return PointF(
            start.x + clampedT * segmentVector.x,
            start.y + clampedT * segmentVector.y
        )
    }

    fun calculateRotationAngle(point: PointF, center: PointF, allXX: Boolean = false): Float {
        // atan2 converted to degrees lies in (-180, 180], measured from +x toward +y.
        var atan2 = atan2((point.y - center.y).toDouble(), (point.x - center.x).toDouble())
        atan2 = Math.toDegrees(atan2)
        // With allXX, points with larger y than center and x off the centre column get 360 minus
        // their positive angle, so relative (1, 1) turns 45 into 315. All other points keep their
        // raw value, negatives included.
        if (allXX) {
            atan2 = if (point.x > center.x && point.y > center.y) {
                360 - atan2
            } else if (point.x < center.x && point.y > center.y) {
                360 - atan2
            } else {
                atan2
            }
        }
        return atan2.toFloat()
    }

    /**
     * 计算以[center]为圆心，起点为[point]的点的角度值
     */
    fun calculateRotationAngle360(point: PointF, center: PointF, allXX: Boolean = false): Float {
        var atan2 = atan2((point.y - center.y).toDouble(), (point.x - center.x).toDouble())
        atan2 = Math.toDegrees(atan2)
        // Normalises to [0, 360) before the allXX step, so relative (0, -1) gives 270 instead of
        // -90.
        if (atan2 <0) {
            atan2 += 360
        }
        // Relative (1, 1) maps from 45 to 315 here, while (1, -1) is already 315 after normalising
        // and is kept, so both give 315.
        if (allXX) {
            atan2 = if (point.x > center.x && point.y > center.y) {
                360 - atan2
            } else if (point.x < center.x && point.y > center.y) {
                360 - atan2
            } else {
                atan2
            }
        }
        return atan2.toFloat()
    }

    /**
     * 计算以[point]为起点，[center]为终点的向量的角度值
     */
    fun computeAngle(point: PointF, center: PointF): Float {
        val x = point.x
        val y = point.y
        val x2 = center.x
        val y2 = center.y
        // atan of the slope only spans (-90, 90) degrees, so the when below picks the quadrant by
        // comparing point with center. When x equals the center x, the slope is infinite and atan
        // gives ±90; when the two points coincide, the result is NaN.
        var touchedAngle: Float = (atan(((y2 - y) / (x2 - x)).toDouble()).toFloat() / (2 * Math.PI) * 360).toFloat()
        // A point right of and below center returns 0, left and below returns -180, and left and
        // above subtracts 180; any other case keeps the raw value. For example, point (0, 0) and
        // center (1, 1) give slope 1, which is 45 degrees and then -135.
        touchedAngle = when {
            x > x2 && y > y2 -> 0f
            x < x2 && y > y2 -> -180f
            else -> if (x < x2 && y < y2) touchedAngle - 180 else touchedAngle
        }
        return touchedAngle
    }

    /**
     * 计算两点距离
     */
    fun distanceWithStartPoint(a: PointF, b: PointF): Double {
        return sqrt(((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y)).toDouble())
    }

    /**
     * 计算一个点到贝塞尔曲线的最短距离点
     */
    fun findNearestPointOnPath(point: PointF, path: Path): PointF {
        // PathMeasure starts on the first contour of path, and only that contour is searched here.
        val pathMeasure = PathMeasure(path, false)
        val pathLength = pathMeasure.length

        val nearestPoint = PointF()
        var minDistance = Float.MAX_VALUE

        val position = FloatArray(2)
        val tan = FloatArray(2)

        // 沿路径每隔0.1的长度取样
        var distanceAlongPath = 0f
        // Samples every 0.1 path units and compares squared distances, which avoids the square
        // root; the work grows with path length. An empty or zero-length path skips the loop and
        // returns (0, 0).
        while (distanceAlongPath < pathLength) {
            pathMeasure.getPosTan(distanceAlongPath, position, tan)
            val distance = (position[0] - point.x) * (position[0] - point.x) +
                    (position[1] - point.y) * (position[1] - point.y)
            if (distance < minDistance) {
                minDistance = distance
                nearestPoint.set(position[0], position[1])
            }
            distanceAlongPath += 0.1f
        }
        return nearestPoint
    }

    fun getAngle(lastX: Float, lastY: Float, newX: Float, newY: Float, originX: Float, originY: Float): Float {
        val from = Math.toDegrees(atan2((lastY - originY).toDouble(), (lastX - originX).toDouble()))
        val to = Math.toDegrees(atan2((newY - originY).toDouble(), (newX - originX).toDouble()))
        // Wraps the difference into [-180, 180] so that crossing the ±180 seam takes the short
        // way. For example, going from 170 to -170 gives -340, which wraps to +20.
        var angle = to - from
        if (angle < -180) {
            angle += 360
        } else if (angle > 180) {
            angle -= 360
        }
        return angle.toFloat()
    }

    fun getBitmap(context: Context, @DrawableRes resId: Int): Bitmap? {
        // Returns null when no drawable is returned for resId.
        val drawable = ContextCompat.getDrawable(context, resId) ?: return null
        val canvas = Canvas()
        // The bitmap takes the drawable's intrinsic size. Drawables that report -1, such as plain
        // colours, make createBitmap throw.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    fun <T : PointF> getRectFromPoints(points: List<T>): RectF {
        val rect = RectF()
        // An empty list gives an all-zero rect.
        if (points.isEmpty()) {
            return rect
        }
        // The first point seeds a zero-size rect, and each later point can only widen it.
        points.forEachIndexed { index, t ->
            if (index == 0) {
                rect.set(t.x, t.y, t.x, t.y)
            } else {
                if (rect.left > t.x) {
                    rect.left = t.x
                }
                if (rect.right < t.x) {
                    rect.right = t.x
                }
                if (rect.top > t.y) {
                    rect.top = t.y
                }
                if (rect.bottom < t.y) {
                    rect.bottom = t.y
                }
            }
        }
        return rect
    }

    fun getSpecialPointOfCube(points: List<PointF>): PointF? {
        // Expects exactly 8 points, read as two groups of four: indices 0-3 and 4-7. Any other
        // size returns null.
        if (points.size != 8) {
            return null
        }

        // 计算矩形的上下左右边界值
        if (points[0].y > points[4].y) { //数学坐标系
            // The edges are sorted because RectF.contains needs left < right and top < bottom, and
            // it counts the right and bottom edges as outside.
            val rect = calcuCorrectRect(points[0].x, points[2].y, points[2].x, points[0].y)
            for (i in points.size / 2 until points.size) {
                val p = points[i]
                // 寻找上下边的点
                if (rect.contains(p.x, p.y)) {
                    return p
                }
            }
        } else {
            val rect = calcuCorrectRect(points[4].x, points[6].y, points[6].x, points[4].y)
            for (i in 0 until points.size / 2) {
                val p = points[i]
                // 寻找上下边的点
                if (rect.contains(p.x, p.y)) {
                    return p
                }
            }
        }

        // Falls back to the first point of the second group when no point lies inside the box.
        return points[4]
    }

    fun rotatePoint(
        coords: PointF,
        degree: Float,
        x: Float,
        y: Float,
        px: Float,
        py: Float
    ): PointF {
        // coords is overwritten and returned in both branches rather than a new point being made;
        // a whole multiple of 360 just copies x and y.
        return if (degree % 360 == 0f) {
            coords.x = x
            coords.y = y
            coords
        } else {
            // Rotates about (px, py) with the standard rotation matrix. For example, (1, 0)
            // rotated about (0, 0) by 90 becomes about (0, 1).
            val radians = (degree * Math.PI / 180).toFloat().toDouble()
            val cos = cos(radians)
            val sin = sin(radians)
            val newX = cos * (x - px) - sin * (y - py) + px
            val newY = sin * (x - px) + cos * (y - py) + py
            coords.x = newX.toFloat()
            coords.y = newY.toFloat()
            coords
        }
    }

    fun rotationAngleWithCenterI(center: PointF, start: PointF, end: PointF): Double {
        val ca = PointF(end.x - center.x, end.y - center.y)
        val ba = PointF(start.x - center.x, start.y - center.y)
        // The 2D cross product divided by both lengths is the sine of the turn from start to end,
        // so asin yields signed degrees in [-90, 90]. Larger turns fold back: start (1, 0) and end
        // (-1, 1) around the origin give 45. A zero-length vector gives NaN.
        val angle = Math.asin(
            (ba.x * ca.y - ba.y * ca.x) / (sqrt((ba.x * ba.x + ba.y * ba.y).toDouble()) * sqrt((ca.x * ca.x + ca.y * ca.y).toDouble()))
        ) * 180 / Math.PI
        return angle
    }


    /**
     * 把[point]点吸附到[center]点为圆心，[radius]为半径的圆上
     */
    fun snapToCircle(point: PointF,center: PointF,radius: Float): PointF {
        val vector = PointF(point.x - center.x, point.y - center.y)
        val vectorLength = sqrt(vector.x * vector.x + vector.y * vector.y)
        // A point at the centre has no direction, so it snaps to the rightmost point of the
        // circle.
        return if (vectorLength == 0f) {
            PointF(center.x + radius, center.y)
        } else {
            // Otherwise the unit vector from center is scaled to radius. For example, center (0,
            // 0), point (3, 4) and radius 10 give (6, 8).
            PointF(
                center.x + radius * (vector.x / vectorLength),
                center.y + radius * (vector.y / vectorLength)
            )
        }
    }


    /**
     * Gives the same distance as the PointF overload; calcuRotatedOvalBound uses it to size the
     * axes.
     */
    fun distanceWithStartPoint(ax: Float, ay: Float, bx: Float, by: Float): Double {
        return sqrt(((ax - bx) * (ax - bx) + (ay - by) * (ay - by)).toDouble())
    }

    // 中心点center，三角形的角边两点b,c
    fun getAngle(center: Point, b: Point, c: Point): Double {
        // ca is the length center→b and cb is center→c, while ab is the opposite side b→c. The
        // result is unsigned, in [0, 180].
        val ca = sqrt(Math.pow((b.y - center.y).toDouble(), 2.0) + Math.pow((b.x - center.x).toDouble(), 2.0))
        val ab = sqrt(Math.pow((b.y - c.y).toDouble(), 2.0) + Math.pow((b.x - c.x).toDouble(), 2.0))
        val cb = sqrt(Math.pow((c.y - center.y).toDouble(), 2.0) + Math.pow((c.x - center.x).toDouble(), 2.0))
        // By the law of cosines this is the angle at center, between center→b and center→c.
        // Coincident points give NaN.
        val pa = (ca * ca + cb * cb - ab * ab) / (2 * ca * cb)
        val angleA = Math.acos(pa)

        // 将弧度转换为角度degree
        val degreeA = Math.toDegrees(angleA)
        return degreeA
    }

    /**
     * Delegates to the coordinate overload, so the result is the same signed sweep wrapped to
     * [-180, 180].
     */
    fun getAngle(lastP: PointF, newP: PointF, origin: PointF): Float {
        return getAngle(lastP.x, lastP.y, newP.x, newP.y, origin.x, origin.y)
    }

}
