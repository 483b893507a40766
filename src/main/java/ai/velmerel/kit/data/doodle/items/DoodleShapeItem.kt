/*
 * Models one editable geometric figure on the doodle canvas (lines, arrows, polygons, circles,
 * sectors and cube, cylinder or cone outlines) as an ordered list of vertices in canvas
 * coordinates. createShape builds default vertices or takes given ones, checks the count per shape
 * in validatePoints, and calls updatePath. updatePath turns the vertices into a solid path, and
 * for 3D shapes also a dashed path. It then translates both so the top-left of the padded bounds
 * is the origin, and moves the item's location there. Vertex editing runs canMovePoint, then
 * repeated changePoint calls, and ends with isEnd = true, which re-bases the rotation pivot.
 * changePointFromPeer applies vertices received from elsewhere through the same steps.
 */
package ai.velmerel.kit.data.doodle.items

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.InternalProvider
import ai.velmerel.kit.data.doodle.SyncDoodleBean
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils
import ai.velmerel.kit.data.doodle.items.abs.DoodleRotatableItemBase
import ai.velmerel.kit.data.doodle.utils.DoodlePaint
import ai.velmerel.kit.data.doodle.utils.DoodlePoint
import ai.velmerel.kit.data.doodle.utils.DrawUtil
import ai.velmerel.kit.data.doodle.utils.mapPoint

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@Deprecated(message = "所有的几何图形都移动到DoodlePath去啦")
class DoodleShapeItem private constructor(
    doodle: IDoodle,
) : DoodleRotatableItemBase(doodle, 0, 0f, 0f) {
    /**
     * Compared by identity against DoodleShape constants throughout; it must be set before
     * updatePath, validatePoints branches or isOpenRotate run, which createShape does.
     */
    lateinit var shape: IDoodleShape
    /**
     * Drawing copy of mAbsolutePath, translated by (-mRect.left, -mRect.top) so it is relative to
     * the item's location; updatePath rebuilds it under a lock on this object.
     */
    private var mPath = Path()
    /**
     * Outline built straight from pathPoints in canvas coordinates; resetLocationBounds measures
     * this path, so it must be rebuilt before the bounds are.
     */
    private var mAbsolutePath = Path()
    /**
     * Bounds of the vertices padded by half the stroke size, in canvas coordinates; its top-left
     * becomes the item location and its size becomes the item bounds.
     */
    private var mRect = Rect()
    /**
     * Stays null for every shape except CUBE, CYLINDER and CONE; once created it is reset and
     * refilled on each updatePath and drawn dashed after the solid path.
     */
    private var mDashPath: Path? = null
    /**
     * Reused matrix holding only the translation applied to mPath and mDashPath.
     */
    private var mPathTransform = Matrix()

    /**
     * Vertices in canvas coordinates, ordered per shape as createShape and validatePoints lay them
     * out; the index of a vertex decides which neighbours follow it in changePoint. Points with
     * canMove false get no handle and cannot be picked.
     */
    val pathPoints: MutableList<DoodlePoint> = ArrayList() // DoodlePoint 继承自 PointF
    private val mBound = RectF()
    /**
     * Vertex picked by canMovePoint; changePoint only edits points while it is non-null, and it is
     * cleared at the end of a move or when point-moving mode is left.
     */
    private var movingPoint: DoodlePoint? = null
    /**
     * Position of the dragged vertex before the current changePoint step, used for the square
     * projection and the isosceles trapezoid mirror.
     */
    private var mTempOrigin = PointF()

    /**
     * Built lazily on the first dashed draw from the size at that moment and then reused.
     */
    @Volatile
    private var dashPathEffect: DashPathEffect? = null

    private fun drawMovablePoint(
        canvas: Canvas,
        paint: Paint,
    ) {
        // Handles show only while the item is selected; each movable vertex gets a filled ring of
        // width 2 around a white disc of radius size * 2.
        if (isSelected()) {
            // Moves vertices into the canvas space of the item; in point-moving mode the vertices
            // already include (ox, oy), so only location is subtracted. Example: location (50, 40)
            // in that mode turns vertex (70, 60) into a handle at (20, 20).
            val offsetX = location.x - if (movingPointMode) 0f else ox
            val offsetY = location.y - if (movingPointMode) 0f else oy
            pathPoints.filter { it.canMove }.forEach {
                paint.style = Paint.Style.FILL
                paint.color = Color.parseColor("#aaaaaa")
                canvas.drawCircle(it.x - offsetX, it.y - offsetY, size * 2f + 2f, paint)
                paint.color = Color.WHITE
                canvas.drawCircle(it.x - offsetX, it.y - offsetY, size * 2f, paint)
            }
        }
    }

    /**
     * Recomputes mRect from the current mAbsolutePath, so updatePath must rebuild that path first;
     * with no vertices mRect keeps its old value.
     */
    private fun resetLocationBounds() {
        if (pathPoints.isEmpty()) {
            return
        }
        // Padding is half the size, rounded to the nearest whole number; size 6 gives 3. A line
        // from (10, 20) to (110, 20) then gets mRect (7, 17, 113, 23).
        val width = (size / 2 + .5f).toInt()
        // A single vertex has no path extent, so the rect is a square of side 2 * width around it.
        if (pathPoints.size == 1) {
            mRect.set(
                (pathPoints[0].x - width).toInt(),
                (pathPoints[0].y - width).toInt(),
                (pathPoints[0].x + width).toInt(),
                (pathPoints[0].y + width).toInt(),
            )
        } else {
            // Uses the fast bounds, which include curve control points, before adding padding.
            mAbsolutePath.computeBounds(mBound, false)
            mRect.set(
                (mBound.left - width).toInt(),
                (mBound.top - width).toInt(),
                (mBound.right + width).toInt(),
                (mBound.bottom + width).toInt(),
            )
            // For a sector the rect is cut down to the square that bounds the full circle.
            // Example: centre (100, 100) and radius 50 limit mRect to (50, 50, 150, 150).
            if (shape === DoodleShape.SECTOR) {
                val center = pathPoints[0]
                //半径
                val radius = MeasureUtils.distanceWithStartPoint(center, pathPoints[1]).toFloat()
                mRect.left = max(mRect.left, (center.x - radius).toInt())
                mRect.top = max(mRect.top, (center.y - radius).toInt())
                mRect.right = min(mRect.right, (center.x + radius).toInt())
                mRect.bottom = min(mRect.bottom, (center.y + radius).toInt())
            }
        }
    }

    /**
     * Rebuilds the outline from pathPoints, then under the mPath lock refreshes bounds, the
     * translated drawing paths and the location. needReset also moves the pivot to the centre of
     * the new bounds and resets the origin location; vertex edits pass false so the pivot they set
     * is kept. With no vertices nothing changes.
     */
    private fun updatePath(needReset: Boolean = true) {
        if (pathPoints.isEmpty()) {
            return
        }
        mAbsolutePath.reset()
        // Arrow reads only the first two vertices; the head length and angle are passed on to
        // DrawUtil.drawArrow.
        if (shape === DoodleShape.ARROW) {
            val startPoint = pathPoints[0]
            val endPoint = pathPoints[1]
            DrawUtil.drawArrow(mAbsolutePath, startPoint.x, startPoint.y, endPoint.x, endPoint.y, size * 3, PI.toFloat() / 6)
        } else if (shape === DoodleShape.CIRCLE) {
            // Circle: vertex 0 is the centre and the distance to vertex 1 is the radius; a
            // zero-length segment is also added at the centre.
            val center = pathPoints[0]
            //半径
            val radius = MeasureUtils.distanceWithStartPoint(center, pathPoints[1]).toFloat()
            mAbsolutePath.addCircle(center.x, center.y, radius, Path.Direction.CCW)
            mAbsolutePath.moveTo(center.x, center.y)
            mAbsolutePath.lineTo(center.x, center.y)
        } else if (shape === DoodleShape.SECTOR) {
            // Sector: vertex 0 is the centre, and vertices 1 and 2 end the two radii drawn as
            // straight lines; the radius is taken from vertex 1 only.
            val center = pathPoints[0]
            val startPoint = pathPoints[1]
            val endPoint = pathPoints[2]
            //半径
            val radius = MeasureUtils.distanceWithStartPoint(center, startPoint).toFloat()
            mAbsolutePath.moveTo(center.x, center.y)
            mAbsolutePath.lineTo(startPoint.x, startPoint.y)
            mAbsolutePath.moveTo(center.x, center.y)
            mAbsolutePath.lineTo(endPoint.x, endPoint.y)
            val startAngle = MeasureUtils.calculateRotationAngle360(startPoint, center)
            var sweepAngle = MeasureUtils.calculateRotationAngle360(endPoint, center) - startAngle
            // Any positive sweep is shifted by -360, so the arc is always added with a sweep of
            // zero or less. Example: start 30 and end 300 give 270, which becomes -90.
            if (sweepAngle > 0) {
                sweepAngle -= 360f
            }
            mAbsolutePath.addArc(
                center.x - radius,
                center.y - radius,
                center.x + radius,
                center.y + radius,
                startAngle,
                sweepAngle,
            )
        } else if (shape === DoodleShape.CUBE) {
            // Cube: vertices 0-3 are the front face and 4-7 the back face, each in order around
            // the face.
            if (mDashPath == null) {
                mDashPath = Path()
            } else {
                mDashPath!!.reset()
            }
            // Any edge that touches the point returned by getSpecialPointOfCube goes to the dashed
            // path and all others go to the solid one; matching uses PointF equality, so it
            // compares coordinates.
            val point = MeasureUtils.getSpecialPointOfCube(pathPoints)
            val size = pathPoints.size
            for (i in 0..<size) {
                val currentPoint = pathPoints[i]
                // 前后两个面各自首尾相连
                val endPoint = pathPoints[(i + 1) % 4 + if (i >= 4) 4 else 0]

                if (point == currentPoint || endPoint == point) {
                    mDashPath!!.moveTo(currentPoint.x, currentPoint.y)
                    mDashPath!!.lineTo(endPoint.x, endPoint.y)
                } else {
                    mAbsolutePath.moveTo(currentPoint.x, currentPoint.y)
                    mAbsolutePath.lineTo(endPoint.x, endPoint.y)
                }
            }
            // Adds the four edges that join front vertex i to back vertex i + 4.
            for (i in 0..3) {
                val start = pathPoints[i]
                val end = pathPoints[i + 4]
                if (point == start || end == point) {
                    mDashPath!!.moveTo(start.x, start.y)
                    mDashPath!!.lineTo(end.x, end.y)
                } else {
                    mAbsolutePath.moveTo(start.x, start.y)
                    mAbsolutePath.lineTo(end.x, end.y)
                }
            }
        } else if (shape === DoodleShape.CYLINDER) {
            if (mDashPath == null) {
                mDashPath = Path()
            } else {
                mDashPath!!.reset()
            }
            //底面宽度
            val radius = pathPoints[1].x - pathPoints[0].x
            //是否为正放，即 点1 的y坐标小于底部的y坐标
            val up: Boolean = pathPoints[0].y < pathPoints[2].y
            for (i in 0..<4) {
                val start = pathPoints[i]
                val end = pathPoints[(i + 1) % 4]
                // Edges 0 (vertex 0 to 1) and 2 (vertex 2 to 3) become ellipses; edges 1 and 3
                // stay straight sides.
                when (i) {
                    0 -> {
                        val ovalRect = MeasureUtils.calcuCorrectRect(start.x, start.y - radius / 4, end.x, start.y + radius / 4)
                        // The 0 to 180 degree half is always solid; only the opposite half can be
                        // dashed.
                        mAbsolutePath.addArc(ovalRect, 0f, 180f)
                        mAbsolutePath.moveTo(ovalRect.centerX(), ovalRect.centerY())
                        mAbsolutePath.lineTo(ovalRect.centerX(), ovalRect.centerY())
                        if (up) {
                            mAbsolutePath.addArc(ovalRect, 0f, -180f)
                        } else {
                            mDashPath!!.addArc(ovalRect, 0f, -180f)
                        }
                    }
                    2 -> {
                        val ovalRect = MeasureUtils.calcuCorrectRect(start.x, start.y - radius / 4, end.x, start.y + radius / 4)
                        mAbsolutePath.addArc(ovalRect, 0f, 180f)
                        mAbsolutePath.moveTo(ovalRect.centerX(), ovalRect.centerY())
                        mAbsolutePath.lineTo(ovalRect.centerX(), ovalRect.centerY())
                        if (up) {
                            mDashPath!!.addArc(ovalRect, 0f, -180f)
                        } else {
                            mAbsolutePath.addArc(ovalRect, 0f, -180f)
                        }
                    }
                    else -> {
                        mAbsolutePath.moveTo(start.x, start.y)
                        mAbsolutePath.lineTo(end.x, end.y)
                    }
                }
            }
        } else if (shape === DoodleShape.CONE) {
            if (mDashPath == null) {
                mDashPath = Path()
            } else {
                mDashPath!!.reset()
            }
            // Cone: vertex 0 is the apex and vertex 1 one end of the base; the other base end is
            // vertex 1 mirrored about the apex x at the same y.
            val peak = pathPoints[0]
            val bottom = pathPoints[1]
            val newPoint = PointF(peak.x - bottom.x + peak.x, bottom.y)
            mAbsolutePath.moveTo(newPoint.x, newPoint.y)
            mAbsolutePath.lineTo(peak.x, peak.y)
            mAbsolutePath.lineTo(bottom.x, bottom.y)

            val height = abs(newPoint.y - peak.y) / 2
            val width = bottom.x - peak.x
            // Ellipse height is the smaller of half the cone height and the apex-to-base x
            // distance. Example: the default cone with length 100 has height 200 and x distance
            // 50, so the ellipse is 50 high.
            val ovalHeight = if (width > height) height else width

            val ovalRect = MeasureUtils.calcuCorrectRect(newPoint.x, newPoint.y - ovalHeight / 2, bottom.x, newPoint.y + ovalHeight / 2)
            // With the apex above the base on screen, the lower half of the base ellipse is solid
            // and the upper half dashed; otherwise the halves swap.
            if (peak.y < bottom.y) {
                mAbsolutePath.addArc(ovalRect, 0f, 180f)
                mDashPath!!.addArc(ovalRect, 0f, -180f)
            } else {
                mAbsolutePath.addArc(ovalRect, 0f, -180f)
                mDashPath!!.addArc(ovalRect, 0f, 180f)
            }
            mAbsolutePath.moveTo(ovalRect.centerX(), ovalRect.centerY())
            mAbsolutePath.lineTo(ovalRect.centerX(), ovalRect.centerY())
        } else {
            // Other shapes are polylines through the vertices in order; three or more vertices are
            // closed back to the first, while two give an open line.
            for ((i, point) in pathPoints.withIndex()) {
                if (i == 0) {
                    mAbsolutePath.moveTo(point.x, point.y)
                } else if (i == pathPoints.size - 1) {
                    mAbsolutePath.lineTo(point.x, point.y)
                    if (pathPoints.size > 2) {
                        mAbsolutePath.close()
                    }
                } else {
                    mAbsolutePath.lineTo(point.x, point.y)
                }
            }
        }
        // Steps depend on order: the bounds come from the fresh mAbsolutePath, the translation
        // comes from those bounds, and the location is set last from the same rect.
        synchronized(mPath) {
            resetBounds(getBounds())
            mPath.reset()
            mPath.addPath(mAbsolutePath)
            mPathTransform.reset()
            val dx = -mRect.left.toFloat()
            val dy = -mRect.top.toFloat()
            mPathTransform.setTranslate(dx, dy)
            mPath.transform(mPathTransform)
            // The dashed path was built in canvas coordinates during this call, so it is
            // translated in place here by the same offset.
            if (mDashPath != null) {
                mDashPath!!.transform(mPathTransform)
            }
            if (needReset) {
                pivotX = mRect.centerX().toFloat()
                pivotY = mRect.centerY().toFloat()
                setOriginLocation(
                    mRect.left.toFloat(),
                    mRect.top.toFloat(),
                )
            }
            // Runs on every call, so after any rebuild the location equals the top-left of the
            // padded bounds.
            setLocation(mRect.left.toFloat(), mRect.top.toFloat(), false)
        }
    }

    /**
     * While true, pathPoints already include (ox, oy); drawMovablePoint and resetRotatedBounds
     * then skip that offset.
     */
    private var movingPointMode = false

    fun isPointMoving(): Boolean = movingPointMode

    /**
     * 标识当前是不是在顶点移动阶段
     */
    fun setPointMoving(it: Boolean) {
        // Entering the mode adds (ox, oy) to every vertex once and makes the current location the
        // origin, so calling it with true twice in a row would add the offset twice. Leaving the
        // mode only drops the picked vertex.
        movingPointMode = it
        if (movingPointMode) {
            synchronized(pathPoints) {
                pathPoints.forEach {
                    it.offset(ox, oy)
                }
                setOriginLocation(location.x, location.y)
            }
        } else if (movingPoint != null) {
            movingPoint = null
        }
    }

    /**
     * 判断该位置是不是可以移动顶点
     */
    fun canMovePoint(
        tx: Float,
        ty: Float,
    ): Boolean {
        // Maps the touch into the item's unrotated frame by rotating it by -itemRotate about the
        // pivot, then removes (ox, oy).
        mTemp = DrawUtil.rotatePoint(mTemp, -itemRotate, tx, ty, pivotX, pivotY)
        // 注意这里的mTemp相对与屏幕的，而不是在顶点移动阶段的
        mTemp.offset(-ox, -oy)
        // Picks the first movable vertex in list order within 80 units of the mapped touch, so
        // when handles overlap the lower index wins. This must run before changePoint, which edits
        // nothing without a picked vertex.
        movingPoint = pathPoints.firstOrNull { it.canMove && MeasureUtils.distanceWithStartPoint(it, mTemp) < 80 }
        return movingPoint != null
    }

    /**
     * 移动某个顶点
     */
    fun changePoint(
        cx: Float,
        cy: Float,
        isEnd: Boolean,
    ): Boolean {
        // Returns false when a constraint rejects the move. A rejection returns from the locked
        // block before the vertex is written, so the isEnd and updatePath steps below are also
        // skipped.
        var changeOk = true
        synchronized(pathPoints) {
            if (movingPoint != null) {
                val selectPoint = movingPoint!!
                val movingIndex = pathPoints.indexOf(selectPoint)
                val type = shape
                mTemp.set(selectPoint)
                // The drag target is rotated back into the unrotated frame about the pivot, the
                // same way canMovePoint maps touches.
                mTemp = DrawUtil.rotatePoint(mTemp, -itemRotate, cx, cy, pivotX, pivotY)
                mTempOrigin.set(selectPoint)
                if (type === DoodleShape.DIAMOND) {
                    // Per the code, even indices keep their y and so slide horizontally, and odd
                    // indices keep their x and slide vertically; in the default diamond 0 and 2
                    // are the left and right corners.
                    if (movingIndex % 2 == 0) { //移上点下点，只允许上下移动
                        mTemp.y = selectPoint.y
                    } else { //移动左点和右点，只允许左右移动
                        mTemp.x = selectPoint.x
                    }
                } else if (type === DoodleShape.CUBE) {
                    // A back vertex must stay at least 20 to the right of and 20 above its front
                    // partner, which is four indices lower; otherwise the move is refused.
                    if (movingIndex >= 4) {
                        // 后面的点与前面对应的点保持距离
                        val movePoint = pathPoints[(movingIndex + 4) % 8]
                        val minOffset = 20 // 不允许移动的区域
                        if (mTemp.x < movePoint.x + minOffset || mTemp.y > movePoint.y - minOffset) {
                            changeOk = false
                            return@synchronized changeOk
                        }
                    }
                    // A vertex may not cross its two face neighbours. Example: front vertex 0,
                    // bottom-left by default, is refused if it goes right of vertex 1 or above
                    // vertex 3.
                    changeOk =
                        !(
                                (
                                        if (movingIndex >= 4) { // 后面四个点，需限制左右
                                            when (movingIndex) {
                                                4 -> (mTemp.x > pathPoints[5].x) || (mTemp.y < pathPoints[7].y)
                                                5 -> (mTemp.x < pathPoints[4].x) || (mTemp.y < pathPoints[6].y)
                                                6 -> (mTemp.x < pathPoints[7].x) || (mTemp.y > pathPoints[5].y)
                                                7 -> (mTemp.x > pathPoints[6].x) || (mTemp.y > pathPoints[4].y)
                                                else -> false
                                            }
                                        } else { // 前面四个点，需限制左右
                                            when (movingIndex) {
                                                0 -> (mTemp.x > pathPoints[1].x) || (mTemp.y < pathPoints[3].y)
                                                1 -> (mTemp.x < pathPoints[0].x) || (mTemp.y < pathPoints[2].y)
                                                2 -> (mTemp.x < pathPoints[3].x) || (mTemp.y > pathPoints[1].y)
                                                3 -> (mTemp.x > pathPoints[2].x) || (mTemp.y > pathPoints[0].y)
                                                else -> false
                                            }
                                        }
                                )
                                )
                    if (!changeOk) {
                        return@synchronized changeOk
                    }
                } else if (type === DoodleShape.TRAPEZOIDAL_ISOSCELES) { //等腰梯形
                    // Keeps each of the two parallel edges from folding: the dragged end stops 2
                    // units short of the edge's current midpoint. Example: ends at x 0 and 200
                    // give midpoint 100, so dragging vertex 0 to x 150 places it at 98.
                    if (movingIndex == 0 || movingIndex == 1) {
                        val middle = (pathPoints[0].x + pathPoints[1].x) / 2
                        if (movingIndex == 0 && mTemp.x > middle - 2) {
                            mTemp.x = middle - 2
                            changeOk = true
                        }
                        if (movingIndex == 1 && mTemp.x < middle + 2) {
                            mTemp.x = middle + 2
                        }
                    } else if (movingIndex == 2 || movingIndex == 3) {
                        val middle = (pathPoints[2].x + pathPoints[3].x) / 2
                        if (movingIndex == 3 && mTemp.x > middle - 2) {
                            mTemp.x = middle - 2
                            changeOk = true
                        }
                        if (movingIndex == 2 && mTemp.x < middle + 2) {
                            mTemp.x = middle + 2
                        }
                    }
                } else if (type === DoodleShape.TRAPEZOIDAL_RIGHT) { //直角梯形
                    // Left-side vertices 0 and 3 may not pass the smaller x of 1 and 2, and
                    // right-side ones may not pass the larger x of 0 and 3; such moves are refused
                    // rather than clamped.
                    if (movingIndex == 0 || movingIndex == 3) {
                        val maxVal = min(pathPoints[1].x, pathPoints[2].x)
                        if (mTemp.x > maxVal) { //左上角点不能超过右上角点
                            changeOk = false
                            return@synchronized changeOk
                        }
                    } else {
                        val minVal = max(pathPoints[0].x, pathPoints[3].x)
                        if (mTemp.x < minVal) { //右上角点不能小于左上角点
                            changeOk = false
                            return@synchronized changeOk
                        }
                    }
                }

                // The dragged vertex is written first; the branches below move neighbours to keep
                // the shape's form, using left as the previous and right as the next index around
                // the four.
                selectPoint.set(mTemp)
                if (changeOk) {
                    if (pathPoints.size == 4) {
                        val left = pathPoints[(movingIndex + 3) % 4]
                        val right = pathPoints[(movingIndex + 1) % 4]
                        // Keeps the figure axis-aligned: an even vertex gives its y to the next
                        // vertex and its x to the previous one, and an odd vertex does the
                        // reverse. Example: rectangle 0 (0, 0), 1 (100, 0), 2 (100, 80), 3 (0, 80)
                        // with 0 moved to (10, 5) sets vertex 1's y to 5 and vertex 3's x to 10.
                        if (type === DoodleShape.CYLINDER || type === DoodleShape.QUADRILATERAL) {
                            val lockXPoint: PointF
                            val lockYPoint: PointF
                            if (movingIndex % 2 == 0) { //水平移动
                                lockXPoint = right
                                lockYPoint = left
                            } else {
                                lockXPoint = left
                                lockYPoint = right
                            }
                            lockXPoint.y = selectPoint.y
                            lockYPoint.x = selectPoint.x
                        } else if (type === DoodleShape.SQUARE) {
                            // Builds a long segment through the opposite corner along the old
                            // diagonal, extended twice the diagonal each way, and takes
                            // calculateProjection of the drag target on it as the new corner.
                            // Example: opposite (0, 0) and old corner (100, -100) give ends (-200,
                            // 200) and (200, -200). The neighbours are then aligned as for the
                            // rectangle.
                            val oppPoint = pathPoints[(movingIndex + 2) % 4]
                            val offsetX = mTempOrigin.x - oppPoint.x
                            val offsetY = mTempOrigin.y - oppPoint.y
                            val p1 =
                                PointF(oppPoint.x, oppPoint.y).apply {
                                    offset(-2 * offsetX, -2 * offsetY)
                                }
                            val p2 =
                                PointF(oppPoint.x, oppPoint.y).apply {
                                    offset(2 * offsetX, 2 * offsetY)
                                }
                            val newPoint = MeasureUtils.calculateProjection(mTemp, p1, p2)
                            selectPoint.set(newPoint)
                            if (movingIndex % 2 == 0) { //水平移动
                                right.y = selectPoint.y
                                left.x = selectPoint.x
                            } else {
                                right.x = selectPoint.x
                                left.y = selectPoint.y
                            }
                        } else if (type === DoodleShape.DIAMOND ||
                            type === DoodleShape.PARALLEL_RECT
                        ) {
                            //其对立点随动即可
                            val get = pathPoints[(movingIndex + 2) % 4]
                            // The opposite vertex is set from calcuSymmetryPoint of the moved
                            // vertex about the current pivot.
                            MeasureUtils.calcuSymmetryPoint(selectPoint, pivotX, pivotY)
                                .let { newPoint ->
                                    get.set(newPoint)
                                }
                        } else if (type === DoodleShape.TRAPEZOIDAL) {
                            // Vertices 0 and 1 keep a shared y and vertices 2 and 3 keep a shared
                            // y; dragging 0 also sets vertex 3's x, and dragging 3 also sets
                            // vertex 0's x.
                            when (movingIndex) {
                                0 -> {
                                    right.y = selectPoint.y
                                    left.x = selectPoint.x
                                }
                                1 -> {
                                    left.y = selectPoint.y
                                }
                                2 -> {
                                    right.y = selectPoint.y
                                }
                                3 -> {
                                    left.y = selectPoint.y
                                    right.x = selectPoint.x
                                }
                            }
                        } else if (type === DoodleShape.TRAPEZOIDAL_RIGHT) {
                            when (movingIndex) {
                                0 -> {
                                    right.y = selectPoint.y
                                    left.x = selectPoint.x
                                }
                                1 -> {
                                    left.y = selectPoint.y
                                }
                                2 -> {
                                    right.y = selectPoint.y
                                }
                                3 -> {
                                    left.y = selectPoint.y
                                    right.x = selectPoint.x
                                }
                            }
                        } else if (type === DoodleShape.TRAPEZOIDAL_ISOSCELES) {
                            // The partner on the same parallel edge takes the moved vertex's y,
                            // and its x comes from calcuSymmetryPoint about the x halfway between
                            // the moved vertex's start and the partner.
                            when (movingIndex) {
                                0 -> {
                                    right.x = MeasureUtils.calcuSymmetryPoint(selectPoint, (mTempOrigin.x + right.x) / 2, right.y).x
                                    right.y = selectPoint.y
                                }
                                1 -> {
                                    left.x = MeasureUtils.calcuSymmetryPoint(selectPoint, (mTempOrigin.x + left.x) / 2, left.y).x
                                    left.y = selectPoint.y
                                }
                                2 -> {
                                    right.x = MeasureUtils.calcuSymmetryPoint(selectPoint, (mTempOrigin.x + right.x) / 2, right.y).x
                                    right.y = selectPoint.y
                                }
                                3 -> {
                                    left.x = MeasureUtils.calcuSymmetryPoint(selectPoint, (mTempOrigin.x + left.x) / 2, left.y).x
                                    left.y = selectPoint.y
                                }
                            }
                        }
                    } else if (pathPoints.size == 3) {
                        // For three vertices, previous is index + 2 and next is index + 1,
                        // wrapping modulo 3.
                        val previous = pathPoints[(movingIndex + 2) % 3]
                        val next = pathPoints[(movingIndex + 1) % 3]
                        if (DoodleShape.TRIANGLE === type) {
                            // 任意三角形，其余顶点不随动
                        } else if (DoodleShape.TRIANGLE_RIGHT === type) {
                            // The neighbour to rebuild is computed by calcuTrianglePoint from the
                            // other two vertices, with 60 degrees when vertex 0 or 1 moves and -30
                            // when vertex 2 moves.
                            if (movingIndex == 0) {
                                val point = MeasureUtils.calcuTrianglePoint(next, selectPoint, 60f)
                                previous.set(point)
                            } else if (movingIndex == 1) {
                                val point = MeasureUtils.calcuTrianglePoint(selectPoint, previous, 60f)
                                next.set(point)
                            } else {
                                val point = MeasureUtils.calcuTrianglePoint(selectPoint, next, -30f)
                                previous.set(point)
                            }
                        } else if (DoodleShape.TRIANGLE_ISOSCELES === type) {
                            // The apex, vertex 2, fixes the axis of symmetry: a moved base vertex
                            // puts the other at its mirror x with the same y. Example: apex x 50
                            // with vertex 0 dragged to x 10 puts vertex 1 at x 90. Moving the apex
                            // to x 60 with vertex 0 at x 0 puts vertex 1 at x 120.
                            if (movingIndex == 0) {
                                next.x = previous.x - (selectPoint.x - previous.x)
                                next.y = selectPoint.y
                            } else if (movingIndex == 1) {
                                previous.x = next.x - (selectPoint.x - next.x)
                                previous.y = selectPoint.y
                            } else {
                                previous.x = selectPoint.x + (selectPoint.x - next.x)
                            }
                        } else if (DoodleShape.TRIANGLE_ISOSCELES_RIGHT === type) {
                            // One neighbour is recomputed with a 90 degree rotatePoint from the
                            // moved vertex and the other neighbour; the sign depends on which
                            // vertex moved.
                            if (movingIndex == 0) {
                                MeasureUtils.rotatePoint(previous, -90f, next.x, next.y, selectPoint.x, selectPoint.y)
                            } else if (movingIndex == 1) {
                                MeasureUtils.rotatePoint(next, -90f, selectPoint.x, selectPoint.y, previous.x, previous.y)
                            } else {
                                MeasureUtils.rotatePoint(previous, 90f, selectPoint.x, selectPoint.y, next.x, next.y)
                            }
                        } else if (DoodleShape.TRIANGLE_EQUILATERAL === type) {
                            // Vertex next is rebuilt from previous and the moved vertex by
                            // calcuEquilateralTrianglePoint.
                            val newP2 = MeasureUtils.calcuEquilateralTrianglePoint(previous, selectPoint)
                            next.set(newP2)
                        } else if (type === DoodleShape.SECTOR) {
                            // The centre has canMove false, so only vertices 1 and 2 arrive here.
                            // Moving 1 sets the radius and snaps vertex 2 onto that circle; moving
                            // 2 snaps vertex 1 onto the circle through the new vertex 2.
                            val center = pathPoints[0]
                            if (movingIndex == 1) {
                                next.set(MeasureUtils.snapToCircle(next, center, MeasureUtils.distanceWithStartPoint(center, selectPoint).toFloat()))
                            } else {
                                previous.set(MeasureUtils.snapToCircle(previous, next, MeasureUtils.distanceWithStartPoint(next, selectPoint).toFloat()))
                            }
                        }
                    } else if (pathPoints.size == 2) {
                        // 直线，只需更新移动的那个点
                    } else if (pathPoints.size == 8) {
                        if (type === DoodleShape.CUBE) {
                            if (movingIndex < 4) {
                                // Front vertex moved: the other front vertices are aligned as for
                                // a rectangle, and each back vertex is set to its front partner
                                // plus the back offset. The offset is read from the opposite
                                // corner pair before anything changes.
                                val injured = pathPoints[(movingIndex + 1) % 4]
                                val oppoIn = pathPoints[(movingIndex + 3) % 4]
                                val injured1 = pathPoints[(movingIndex + 2) % 4]
                                val oppoIn1 = pathPoints[(movingIndex + 1) % 4 + 4]
                                val injured2 = pathPoints[(movingIndex + 3) % 4 + 4]
                                val oppoIn2 = pathPoints[(movingIndex + 2) % 4 + 4]
                                val injured3 = pathPoints[movingIndex + 4]
                                val curFactor = oppoIn2.x - injured1.x
                                val curFactor1 = oppoIn2.y - injured1.y
                                if (movingIndex % 2 == 0) { //同一平面的水平移动
                                    injured.y = selectPoint.y
                                    oppoIn.x = selectPoint.x
                                } else {
                                    injured.x = selectPoint.x
                                    oppoIn.y = selectPoint.y
                                }
                                injured3.set(selectPoint.x + curFactor, selectPoint.y + curFactor1)
                                oppoIn1.set(injured.x + curFactor, injured.y + curFactor1)
                                injured2.set(oppoIn.x + curFactor, oppoIn.y + curFactor1)
                            } else {
                                // Back vertex moved: the back face is aligned as for a rectangle,
                                // and the offset from the moved vertex's own front partner is used
                                // to place the other three front vertices. That front partner
                                // itself is left where it is.
                                val injured = pathPoints[4 + (movingIndex + 1) % 4]
                                val opposite = pathPoints[4 + (movingIndex + 2) % 4]
                                val oppoIn = pathPoints[4 + (movingIndex + 3) % 4]
                                val injured1 = pathPoints[(movingIndex + 1) % 4]
                                val opposite1 = pathPoints[(movingIndex + 2) % 4]
                                val oppoIn1 = pathPoints[(movingIndex + 3) % 4]
                                val selected1 = pathPoints[movingIndex % 4]
                                val curFactor = selectPoint.x - selected1.x
                                val curFactor1 = selectPoint.y - selected1.y
                                if (movingIndex % 2 == 0) { //水平移动
                                    injured.y = selectPoint.y
                                    oppoIn.x = selectPoint.x
                                } else {
                                    injured.x = selectPoint.x
                                    oppoIn.y = selectPoint.y
                                }
                                injured1.set(injured.x - curFactor, injured.y - curFactor1)
                                oppoIn1.set(oppoIn.x - curFactor, oppoIn.y - curFactor1)
                                opposite1.set(opposite.x - curFactor, opposite.y - curFactor1)
                            }
                        }
                    }
                }
            }
            // At the end of a move the vertices are re-based: copies rotated by itemRotate about
            // the old pivot give the visible bounding rect. Each vertex is then rotated by
            // -itemRotate about that rect's centre, so the visible shape stays put while the pivot
            // changes.
            if (isEnd) {
                // 先将原始rect转正，然后计算得到新的crrr矩形，然后基于crrr矩形的中心点旋转即可
                movingPoint = null
                movingPointMeasureList.clear()
                movingPointMeasureList.addAll(pathPoints.map { DoodlePoint(it) })
                // 将顶点列表旋转到正向
                movingPointMeasureList.forEach { point ->
                    DrawUtil.rotatePoint(point, itemRotate, point.x, point.y, pivotX, pivotY)
                }
                pointMeasureRect.set(DrawUtil.getRectFromPoints(movingPointMeasureList))

                pointMeasureRect.let {
                    val centerX = it.centerX()
                    val centerY = it.centerY()
                    pathPoints.forEachIndexed { index, point ->
                        val checkPoint = movingPointMeasureList[index]
                        DrawUtil.rotatePoint(point, -itemRotate, checkPoint.x, checkPoint.y, centerX, centerY)
                    }
                }
            } else {
                // During the drag only onMatrixValueChanged runs; the re-basing waits for the
                // final step.
                onMatrixValueChanged()
            }
            // needReset is false so the pivot is not moved to the bounds centre; at the end it is
            // set from pointMeasureRect instead.
            updatePath(false)
            if (isEnd) {
                pointMeasureRect.let {
                    val centerX = it.centerX()
                    val centerY = it.centerY()
                    setOriginLocation(location.x, location.y)
                    pivot.set(centerX, centerY)
                }
            }
            changeOk
        }
        return changeOk
    }

    /**
     * 根据远端同步的顶点更新图形
     */
    fun changePointFromPeer(
        points: List<PointF>?,
        isEnd: Boolean,
    ) {
        // Remote updates use the same point-moving mode as local drags, entering it first if
        // needed.
        if (!movingPointMode) {
            setPointMoving(true)
            setOriginLocation(location.x, location.y)
        }
        synchronized(pathPoints) {
            // The current vertices are re-based about the visible bounding centre exactly as at
            // the end of changePoint, before any new vertices replace them.
            if (isEnd) {
                movingPointMeasureList.clear()
                movingPointMeasureList.addAll(pathPoints.map { DoodlePoint(it) })
                // 将顶点列表旋转到正向
                movingPointMeasureList.forEach { point ->
                    DrawUtil.rotatePoint(point, itemRotate, point.x, point.y, pivotX, pivotY)
                }
                pointMeasureRect.set(DrawUtil.getRectFromPoints(movingPointMeasureList))

                pointMeasureRect.let {
                    val centerX = it.centerX()
                    val centerY = it.centerY()
                    pathPoints.forEachIndexed { index, point ->
                        val checkPoint = movingPointMeasureList[index]
                        DrawUtil.rotatePoint(point, -itemRotate, checkPoint.x, checkPoint.y, centerX, centerY)
                    }
                }
            }
            // New vertices replace the whole list after passing validatePoints, so a wrong count
            // throws IllegalArgumentException. Two points for HOLLOW_RECT, SQUARE or QUADRILATERAL
            // are expanded to four.
            if (points != null) {
                pathPoints.clear()
                pathPoints.addAll(validatePoints(shape, points).map { DoodlePoint(it) })
            }
            updatePath(false)
            if (isEnd) {
                pointMeasureRect.let {
                    val centerX = it.centerX()
                    val centerY = it.centerY()
                    setOriginLocation(location.x, location.y)
                    pivot.set(centerX, centerY)
                }
                // Called while the pathPoints lock is held; JVM monitors are reentrant, so its own
                // lock on pathPoints does not block.
                setPointMoving(false)
            }
        }
    }

    /**
     * Scratch state for the end-of-move re-basing, shared by changePoint and changePointFromPeer:
     * the visible bounds and the vertices rotated into view.
     */
    private val pointMeasureRect = RectF()
    private val movingPointMeasureList = mutableListOf<DoodlePoint>()

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    override fun doDraw(canvas: Canvas) {
        // A pooled paint, reset and returned with recycle at the end; the solid stroke is twice
        // the size with round caps. Example: size 4 gives a stroke of 8.
        val paint = DoodlePaint.obtain()
        paint.reset()
        paint.strokeWidth = size.toFloat() * 2
        paint.strokeCap = Paint.Cap.ROUND
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        pen.config(this, paint)
        color.config(this, paint)

        canvas.drawPath(mPath, paint)

        // The dashed path is stroked at the size itself with dashes of 3 * size and gaps of 3.5 *
        // size; for size 4 that is a stroke of 4 with dashes of 12 and gaps of 14.
        if (mDashPath != null) {
            paint.strokeWidth = size.toFloat()
            if (dashPathEffect == null) {
                dashPathEffect = DashPathEffect(floatArrayOf(3 * size.toFloat(), 3.5f * size.toFloat()), 0f)
            }
            paint.setPathEffect(dashPathEffect)
            canvas.drawPath(mDashPath!!, paint)
        }
        drawMovablePoint(canvas, paint)
        paint.recycle()
    }

    override fun getExtract(): Any = history

    /**
     * A new list on each read that holds the same DoodlePoint objects, so later vertex edits still
     * show through it.
     */
    val history: ArrayList<DoodlePoint>
        get() = ArrayList(pathPoints)

    override fun getSyncDoodleBean(): SyncDoodleBean {
        // Adds the colour and a reference box to the base bean; the cast throws ClassCastException
        // if doodle is not a DoodleView.
        val bean = super.getSyncDoodleBean()
        bean.color = color.color.toLong()
        // <editor-fold defaultstate="collapsed" desc="bounds，rotate参考值">
        val doodleView = doodle as DoodleView
        // The box starts 10 before the origin location, or the location when no origin is set, and
        // its size is the absolute rect plus 10; each value goes through the view's getUnionComm
        // conversion.
        val origin = originLocation ?: location
        bean.rx = doodleView.getUnionCommX(origin.x - 10)
        bean.ry = doodleView.getUnionCommY(origin.y - 10)
        bean.rw = doodleView.getUnionCommX((absoluteRect.width() + 10).toFloat())
        bean.rh = doodleView.getUnionCommY((absoluteRect.height() + 10).toFloat())

        // </editor-fold>
        return bean
    }

    /**
     * Rotation is turned off for circle, sector, cube, cylinder and cone.
     */
    override fun isOpenRotate(): Boolean =
        when (shape) {
            DoodleShape.CIRCLE, DoodleShape.SECTOR, DoodleShape.CUBE, DoodleShape.CYLINDER, DoodleShape.CONE -> false
            else -> true
        }

    /**
     * Always refreshes mRect; a non-null rect receives only the size, placed at (0, 0).
     */
    override fun resetBounds(rect: Rect?) {
        resetLocationBounds()
        if (rect != null) {
            rect.set(0, 0, mRect.width(), mRect.height())
        }
    }

    override fun resetRotatedBounds(rect: Rect) {
        // With no vertices the given rect keeps its current value.
        if (pathPoints.isEmpty()) return

        // These four shapes use the base rotated bounds; all others are measured from their
        // vertices.
        if (shape === DoodleShape.CIRCLE ||
            shape === DoodleShape.SECTOR ||
            shape === DoodleShape.CYLINDER ||
            shape === DoodleShape.CONE
        ) {
            super.resetRotatedBounds(rect)
            return
        }

        val matrix = matrix
        synchronized(pathPoints) {
            // 没有RotateAndScale需要考虑偏移量(ox, oy)
            val offsetX = if (movingPointMode) 0f else ox
            val offsetY = if (movingPointMode) 0f else oy
            // Each vertex is mapped through the item matrix with the same offset rule as
            // drawMovablePoint, and the box around the mapped points is truncated to whole
            // numbers.
            val rectFromPoints = DrawUtil.getRectFromPoints(pathPoints.map { matrix.mapPoint(it, offsetX, offsetY) })
            rect.set(
                rectFromPoints.left.toInt(),
                rectFromPoints.top.toInt(),
                rectFromPoints.right.toInt(),
                rectFromPoints.bottom.toInt(),
            )
        }
    }

    companion object {
        /**
         * Checks the vertex count for each shape and throws IllegalArgumentException on a mismatch
         * or on an unlisted or null shape. QUADRILATERAL with four points is returned as given.
         */
        private fun validatePoints(
            shape: IDoodleShape?,
            points: List<PointF>,
        ): List<PointF> {
            if (
                shape === DoodleShape.LINE ||
                shape === DoodleShape.ARROW ||
                shape === DoodleShape.CIRCLE ||
                shape === DoodleShape.CONE
            ) {
                if (points.size != 2) {
                    throw IllegalArgumentException("this shape must only 2 points")
                }
            } else if (shape === DoodleShape.QUADRILATERAL ||
                shape === DoodleShape.HOLLOW_RECT ||
                shape === DoodleShape.SQUARE
            ) {
                if (shape === DoodleShape.QUADRILATERAL && points.size == 4) {
                    return points
                }
                if (points.size != 2) {
                    throw IllegalArgumentException("this shape must only 2 points")
                }
                // 从左上开始，顺时针，包含主动点
                val point1 = points[0]
                val point3 = points[1]
                val point2 = PointF(point3.x, point1.y)
                val point4 = PointF(point1.x, point3.y)
                return listOf(point1, point2, point3, point4)
            } else if (
                shape === DoodleShape.TRIANGLE ||
                shape === DoodleShape.TRIANGLE_RIGHT ||
                shape === DoodleShape.TRIANGLE_ISOSCELES ||
                shape === DoodleShape.TRIANGLE_ISOSCELES_RIGHT ||
                shape === DoodleShape.TRIANGLE_EQUILATERAL ||
                shape === DoodleShape.SECTOR
            ) {
                if (points.size != 3) {
                    throw IllegalArgumentException("this shape must only 3 points")
                }
            } else if (
                shape === DoodleShape.DIAMOND ||
                shape === DoodleShape.PARALLEL_RECT ||
                shape === DoodleShape.TRAPEZOIDAL ||
                shape === DoodleShape.TRAPEZOIDAL_RIGHT ||
                shape === DoodleShape.TRAPEZOIDAL_ISOSCELES ||
                shape === DoodleShape.CYLINDER
            ) {
                if (points.size != 4) {
                    throw IllegalArgumentException("this shape must only 4 points")
                }
            } else if (shape === DoodleShape.CUBE) {
                if (points.size != 8) {
                    throw IllegalArgumentException("this shape must only 2 points")
                }
            } else {
                throw IllegalArgumentException("unknown type")
            }
            return points
        }

        fun createShape(
            doodle: IDoodle,
            type: IDoodleShape,
            length: Int = 100,
            x: Float = 0f,
            y: Float = 0f,
        ): DoodleShapeItem {
            // Default vertices grow right from (x, y) and upward on screen, to negative y. length
            // is an Int, so divisions such as length / 8 drop the remainder. A type with no branch
            // leaves the list empty and validatePoints throws.
            val points = ArrayList<PointF>()
            if (type === DoodleShape.LINE ||
                type === DoodleShape.ARROW
            ) {
                // 横线
                points.add(PointF(x, y))
                points.add(PointF(x + length, y))
            } else if (type === DoodleShape.TRIANGLE) {
                points.add(PointF(x, y))
                points.add(PointF(x + length, y))
                val thirdY = y - length
                points.add(PointF((length / 2).toFloat() + x, thirdY))
            } else if (type === DoodleShape.TRIANGLE_RIGHT) {
                val point1 = DoodlePoint(x, y)
                val point2 = DoodlePoint(x + length, y)
                val point3 = MeasureUtils.calcuTrianglePoint(point2, point1, 60f)
                points.add(point1)
                points.add(point2)
                points.add(point3)
            } else if (type === DoodleShape.TRIANGLE_ISOSCELES) {
                points.add(PointF(x, y))
                points.add(PointF(x + length, y))
                val thirdY = y - length
                points.add(PointF((length / 2).toFloat() + x, thirdY))
            } else if (type === DoodleShape.TRIANGLE_ISOSCELES_RIGHT) {
                points.add(DoodlePoint(x, y))
                points.add(DoodlePoint(x + length, y))
                val thirdY = y - length
                points.add(DoodlePoint(x, thirdY))
            } else if (type === DoodleShape.TRIANGLE_EQUILATERAL) {
                // 底边中点在竖直方向上而已
                val point1 = DoodlePoint(x, y)
                val point2 = DoodlePoint(x + length, y)
                val point3 = MeasureUtils.calcuEquilateralTrianglePoint(point1, point2)
                points.add(point1)
                points.add(point2)
                points.add(point3)
            } else if (type === DoodleShape.HOLLOW_RECT) {
                points.add(PointF(x, y))
                val thirdY = y - length
                points.add(PointF(x + length + length / 3, thirdY))
            } else if (type === DoodleShape.QUADRILATERAL) {
                points.add(PointF(x, y))
                points.add(PointF(x + length + length / 2, y))
                val thirdY = y - length
                points.add(PointF(x + length + length / 2, thirdY))
                val fourthY = y - 3 * (length / 4)
                points.add(PointF((length / 4).toFloat() + x, fourthY))
            } else if (type === DoodleShape.SQUARE) {
                points.add(PointF(x, y))
                val thirdX = x + length
                val thirdY = y - length
                points.add(PointF(thirdX, thirdY))
            } else if (type === DoodleShape.DIAMOND) {
                val secondX = x + length
                val secondY = y - length
                val forthX = x + 2 * length
                points.add(PointF(x, y))
                points.add(PointF(secondX, secondY))
                points.add(PointF(forthX, y))
                points.add(PointF(secondX, y + length))
            } else if (type === DoodleShape.PARALLEL_RECT) {
                val secondX = x + 2 * length
                val thirdY = y - length
                points.add(PointF(x, y))
                points.add(PointF(secondX, y))
                points.add(PointF(secondX + length, thirdY))
                points.add(PointF(length + x, thirdY))
            } else if (type === DoodleShape.TRAPEZOIDAL) {
                val secondX = x + 2 * length
                val thirdY = y - length
                // With length 100 and x 0 the trapezoid is (0, 0), (200, 0), (60, -100), (12,
                // -100), since 100 / 8 is 12.
                val thirdX = x + 5 * (length / 8)
                points.add(PointF(x, y))
                points.add(PointF(secondX, y))
                points.add(PointF(thirdX, thirdY))
                points.add(PointF(x + length / 8, thirdY))
            } else if (type === DoodleShape.TRAPEZOIDAL_RIGHT) {
                val secondX = x + 2 * length
                val thirdY = y - length
                val thirdX = x + 3 * (length / 4)
                points.add(PointF(x, y))
                points.add(PointF(secondX, y))
                points.add(PointF(thirdX, thirdY))
                points.add(PointF(x, thirdY))
            } else if (type === DoodleShape.TRAPEZOIDAL_ISOSCELES) {
                val secondX = x + 2 * length
                val thirdY = y - length
                // With length 100 and x 0 the top edge spans x 25 to 175, centred over the bottom
                // edge from 0 to 200.
                val thirdX = x + 7 * (length / 4)
                val forthX = x + length / 4
                points.add(PointF(x, y))
                points.add(PointF(secondX, y))
                points.add(PointF(thirdX, thirdY))
                points.add(PointF(forthX, thirdY))
            } else if (type === DoodleShape.CIRCLE) {
                // The centre is created with canMove false, so it gets no handle and canMovePoint
                // never picks it.
                points.add(DoodlePoint(x, y).apply { canMove = false })
                points.add(PointF(x + length, y))
            } else if (type === DoodleShape.SECTOR) {
                points.add(DoodlePoint(x, y).apply { canMove = false })
                points.add(PointF(x + length, y))
                points.add(PointF(x, y - length))
            } else if (type === DoodleShape.CUBE) { //正方体
                points.add(DoodlePoint(x, y))
                points.add(DoodlePoint(x + length, y))
                points.add(DoodlePoint(x + length, y - length))
                points.add(DoodlePoint(x, y - length))

                // 以第一个点为中心旋转45度，得到后面四个点的偏移量
                val point51 = PointF(x + length / 2, y)
                // Turns a point half the length to the right of (x, y) by 45 degrees about (x, y).
                // Each component of the resulting offset is about 35.4 in size for length 100. The
                // back face is the front face shifted by that x offset and by minus that y offset.
                MeasureUtils.rotatePoint(point51, 45f, point51.x, point51.y, x, y)
                val offsetX1 = point51.x - x
                val offsetY1 = point51.y - y
                val actionPoint11 = DoodlePoint(x + offsetX1, y - offsetY1)
                val actionPoint21 = DoodlePoint(x + length + offsetX1, y - offsetY1)
                val actionPoint31 = DoodlePoint(x + length + offsetX1, y - length - offsetY1)
                val actionPoint41 = DoodlePoint(x + offsetX1, y - length - offsetY1)

                points.add(actionPoint11) // 整体向右上移动
                points.add(actionPoint21)
                points.add(actionPoint31)
                points.add(actionPoint41)
            } else if (type === DoodleShape.CYLINDER) {
//                正立的圆柱：需要指定x,y坐标，另外一个坐标用开个默认值，比如100px(你当然可以传值指定)
                points.add(DoodlePoint(x, y))
                points.add(DoodlePoint(x + length, y))
                points.add(DoodlePoint(x + length, y - 2 * length))
                points.add(DoodlePoint(x, y - 2 * length))
            } else if (type === DoodleShape.CONE) {
                points.add(DoodlePoint(x + length / 2, y - 2 * length))
                points.add(DoodlePoint(x + length, y))
            }
            return createShape(doodle, type, points)
        }

        fun createShape(
            doodle: IDoodle,
            type: IDoodleShape,
            points: List<PointF>,
        ): DoodleShapeItem {
            // Given DoodlePoint objects are kept as they are, not copied, so the caller's objects
            // become the live vertices; other PointF values are wrapped in new DoodlePoint
            // objects.
            val left = validatePoints(type, points)
            val item = DoodleShapeItem(doodle)

            item.shape = type
            item.pen = DoodlePen.BRUSH
            item.setColor(doodle.settings().color)
            item.belongId = InternalProvider.getSelfUid()
            item.doodleWidth = doodle.unificationWidth
            item.originSize = doodle.settings().size

            item.pathPoints.clear()
            item.pathPoints.addAll(
                left.map {
                    if (it is DoodlePoint) {
                        it
                    } else {
                        DoodlePoint(it)
                    }
                },
            )
            // Runs with needReset true, which places the item at its padded bounds and puts the
            // pivot at their centre.
            item.updatePath()
            item.markItemCurType(1)
            return item
        }
    }
}
