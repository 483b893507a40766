/*
 * Turns a list of points into a drawable stroke or shape. buildPath makes an absolute Path in
 * board coordinates, chosen by shape and point count. updatePath pads its bounds by half the
 * stroke into mRect and stores the path shifted to mRect's top-left. Moving the item changes only
 * its location, so ox and oy are the offset from where it was built. Vertex editing runs
 * setPointMoving(true), then canMovePoint, then changePoint. Width changes rescale the points
 * before the base class rescales location and size. All access to points is guarded by the list's
 * own monitor, and access to mPath by the path's.
 */
package ai.velmerel.kit.data.doodle.items

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.InternalProvider
import ai.velmerel.kit.data.doodle.SyncDoodleBean
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodleColor
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils
import ai.velmerel.kit.data.doodle.items.abs.DoodleRotatableItemBase
import ai.velmerel.kit.data.doodle.utils.DoodlePaint
import ai.velmerel.kit.data.doodle.utils.DoodlePoint
import ai.velmerel.kit.data.doodle.utils.DrawUtil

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
import kotlin.math.max

/**
 * A stroke on the board: a hand-written path (HAND_WRITE) or a shape built from its vertices.
 * The points are kept in the board coordinates they were drawn at; the drawn path is kept relative
 * to the top-left of their bounds, which is the location of the item when it was built (its origin
 * location). Moving the item moves the location only.
 */
class DoodlePath(doodle: IDoodle) : DoodleRotatableItemBase(doodle, -doodle.doodleRotation, 0f, 0f) {

    /**
     * Compared by identity (===) with the DoodleShape constants everywhere in this class.
     */
    var shape: IDoodleShape = DoodleShape.HAND_WRITE

    /**
     * DoodleStrokeStyle value: 1 solid, 2 dashed, 3 brush tip (width follows the pressure).
     */
    var linePattern: Int = DoodleStrokeStyle.NORMAL.value

    /**
     * doDraw applies FILL_AND_STROKE both before and after the colour, pen and shape configure the
     * paint.
     */
    var isFillType: Boolean = false

    /**
     * The list object is the lock; readers take a snapshot through history. copy() gives the copy
     * its own list, so the two items do not share a lock.
     */
    private var points: MutableList<DoodlePoint> = ArrayList()
    /**
     * Stored relative to mRect's top-left, the item's own coordinates, because the base draw()
     * translates the canvas to the location first.
     */
    private var mPath = Path()
    /**
     * Board bounds of the absolute path, padded by half the stroke, as of the last rebuild; its
     * left and top become the origin location.
     */
    private var mRect = Rect()
    private val mBound = RectF()
    /**
     * The very object inside points, so changePoint's set() edits the list element in place.
     */
    private var movingPoint: DoodlePoint? = null
    private var movingPointMode = false

    /**
     * A brush-tip stroke that carries the pressure of each point.
     */
    val isEmulationShape: Boolean
        get() = linePattern == DoodleStrokeStyle.EMULATION.value && shape === DoodleShape.HAND_WRITE

    /**
     * The points of the stroke, a new list holding the same points.
     */
    val history: ArrayList<DoodlePoint>
        get() = synchronized(points) { ArrayList(points) }

    fun isNotEmpty(): Boolean = synchronized(points) { points.isNotEmpty() }

    override fun getExtract(): Any = history

    // <editor-fold desc="building">

    /**
     * Adds a point while the stroke is drawn. A hand-written path grows by the point; a shape
     * takes it as its moving end point.
     */
    fun drawNextPoint(x: Float, y: Float, pressure: Int) {
        synchronized(points) {
            // Hand writing appends every point, and any shape appends its first two (start and
            // first end). After that only ARC keeps appending, since it needs the middle of the
            // gesture; other shapes keep two points.
            if (shape === DoodleShape.HAND_WRITE || points.size < 2) {
                val last = points.lastOrNull()
                // A repeated position returns before updatePath and the refresh, so a still finger
                // adds nothing.
                if (last != null && last.x == x && last.y == y) return
                points.add(DoodlePoint(x, y, pressure))
            } else if (shape === DoodleShape.ARC) {
                points.add(DoodlePoint(x, y, pressure))
            } else {
                // Replacing the last point keeps the list at start plus current end while a shape
                // is dragged.
                points[points.size - 1] = DoodlePoint(x, y, pressure)
            }
        }
        // needReset puts origin and location on the new bounds, so a stroke being drawn never has
        // an offset.
        updatePath(true)
        doodle?.refreshWithForeground()
    }

    /**
     * Ends the drawing: rectangle-like shapes take their four corners, and the item is idle.
     */
    fun endUpdate() {
        synchronized(points) {
            val expanded = expandPoints(shape, points)
            // expandPoints returns the same list when it changes nothing; clearing in that case
            // would empty the source being copied.
            if (expanded !== points) {
                points.clear()
                expanded.forEach { points.add(DoodlePoint(it)) }
            }
        }
        updatePath(true)
        // Only the creating state is ended; a deleted or undone item keeps its state.
        if (itemDrawType == STATUS_CREATING) {
            markItemCurType(STATUS_IDLE)
        }
    }

    /**
     * Replaces the points with the synced ones.
     */
    fun fixPointFs(newPoints: List<PointF>, timestamp: Long) {
        synchronized(points) {
            points.clear()
            newPoints.forEach { points.add(DoodlePoint(it)) }
        }
        // The peer's timestamp replaces the local one. updatePath(true) then puts the location on
        // the new bounds, so ox and oy become zero.
        timeStamp = timestamp
        updatePath(true)
    }

    private fun updatePath(needReset: Boolean) {
        val list = history
        // With no points the old path, bounds and location stay as they were.
        if (list.isEmpty()) return
        val absolute = buildPath(list)
        synchronized(mPath) {
            absolute.computeBounds(mBound, false)
            // Half the stroke, rounded: size 5 gives 3 and size 4 gives 2, so the round caps are
            // not clipped by the bounds.
            val half = (size / 2 + .5f).toInt()
            mRect.set(
                (mBound.left - half).toInt(), (mBound.top - half).toInt(),
                (mBound.right + half).toInt(), (mBound.bottom + half).toInt()
            )
            mPath.reset()
            mPath.addPath(absolute, -mRect.left.toFloat(), -mRect.top.toFloat())
            if (needReset) {
                // Origin and location are set to the same point, so ox and oy are zero.
                // changePivot is false because the pivot is set below.
                setOriginLocation(mRect.left.toFloat(), mRect.top.toFloat())
                setLocation(mRect.left.toFloat(), mRect.top.toFloat(), false)
                pivotX = mRect.centerX().toFloat()
                pivotY = mRect.centerY().toFloat()
            } else {
                // ox and oy are read before the origin moves, so the offset survives. With origin
                // 100 and location 130 (ox 30), and new bounds at 90, the location becomes 120 and
                // the origin 90; ox is still 30. The pivot is left alone so the rotation centre
                // does not jump.
                setLocation(mRect.left + ox, mRect.top + oy, false)
                setOriginLocation(mRect.left.toFloat(), mRect.top.toFloat())
            }
        }
        // The item's bounds become (0, 0, mRect width, mRect height), in its own coordinates.
        resetBounds(getBounds())
    }

    private fun buildPath(list: List<DoodlePoint>): Path {
        val path = Path()
        val first = list.first()
        val last = list.last()
        val type = shape
        when {
            type === DoodleShape.HAND_WRITE -> {
                path.moveTo(first.x, first.y)
                // A single point becomes a zero-length line, which the round cap draws as a dot.
                if (list.size == 1) {
                    path.lineTo(first.x, first.y)
                }
                // each segment ends half way to the next point, with the point itself as control
                for (i in 1 until list.size) {
                    // For A, B, C the path goes from A along quad(A, midpoint AB), then quad(B,
                    // C), so the curve is smooth and still ends on the last point.
                    val p = list[i - 1]
                    val q = list[i]
                    if (i == list.size - 1) {
                        path.quadTo(p.x, p.y, q.x, q.y)
                    } else {
                        path.quadTo(p.x, p.y, (p.x + q.x) / 2, (p.y + q.y) / 2)
                    }
                }
            }
            type === DoodleShape.LINE -> {
                path.moveTo(first.x, first.y)
                path.lineTo(last.x, last.y)
            }
            type === DoodleShape.ARROW -> {
                // The head is max(size × 3, 10) long at PI/6: 10 for size 2 and 15 for size 5.
                DrawUtil.drawArrow(path, first.x, first.y, last.x, last.y, max(size * 3, 10f), PI.toFloat() / 6)
            }
            type === DoodleShape.ARC -> {
                path.moveTo(first.x, first.y)
                // The middle of the appended points: index 2 of 5.
                val control = list[list.size / 2]
                // the curve passes through the middle point: its control lies twice as far out
                path.quadTo(2 * control.x - (first.x + last.x) / 2, 2 * control.y - (first.y + last.y) / 2, last.x, last.y)
            }
            type === DoodleShape.OVAL_CIRCLE || type === DoodleShape.FILL_CIRCLE -> {
                path.addOval(MeasureUtils.calcuCorrectRect(first.x, first.y, last.x, last.y), Path.Direction.CCW)
            }
            (type === DoodleShape.HOLLOW_RECT || type === DoodleShape.FILL_RECT) && list.size == 2 -> {
                path.addRect(MeasureUtils.calcuCorrectRect(first.x, first.y, last.x, last.y), Path.Direction.CCW)
            }
            type === DoodleShape.CIRCLE && list.size >= 2 -> {
                // The centre is the first point and the radius is its distance to the second;
                // createShape makes the centre immovable.
                val radius = MeasureUtils.distanceWithStartPoint(first, list[1]).toFloat()
                path.addCircle(first.x, first.y, radius, Path.Direction.CCW)
            }
            type === DoodleShape.SECTOR && list.size >= 3 -> {
                val center = list[0]
                val radius = MeasureUtils.distanceWithStartPoint(center, list[1]).toFloat()
                path.moveTo(center.x, center.y)
                path.lineTo(list[1].x, list[1].y)
                path.moveTo(center.x, center.y)
                path.lineTo(list[2].x, list[2].y)
                val startAngle = MeasureUtils.calculateRotationAngle360(list[1], center)
                var sweepAngle = MeasureUtils.calculateRotationAngle360(list[2], center) - startAngle
                // The sweep is kept non-positive: start 30 and end 120 give 90, which becomes
                // −270. A sweep of 0 stays 0. The arc radius comes from list[1] only.
                if (sweepAngle > 0) sweepAngle -= 360f
                path.addArc(center.x - radius, center.y - radius, center.x + radius, center.y + radius, startAngle, sweepAngle)
            }
            type === DoodleShape.CUBE && list.size == 8 -> {
                // front face 0..3, back face 4..7, and the edges joining them
                for (i in 0 until 8) {
                    val a = list[i]
                    // The next vertex wraps within each face: i = 3 pairs with 0 and i = 7 pairs
                    // with 4.
                    val b = list[(i + 1) % 4 + if (i >= 4) 4 else 0]
                    path.moveTo(a.x, a.y)
                    path.lineTo(b.x, b.y)
                }
                for (i in 0..3) {
                    path.moveTo(list[i].x, list[i].y)
                    // Joins each front vertex i with back vertex i + 4.
                    path.lineTo(list[i + 4].x, list[i + 4].y)
                }
            }
            type === DoodleShape.CYLINDER && list.size == 4 -> {
                // The x distance from point 0 to point 1 sets each ellipse's height to half of it:
                // x 0 and 100 give ellipses from y − 25 to y + 25.
                val radius = list[1].x - list[0].x
                path.addOval(MeasureUtils.calcuCorrectRect(list[0].x, list[0].y - radius / 4, list[1].x, list[0].y + radius / 4), Path.Direction.CCW)
                path.addOval(MeasureUtils.calcuCorrectRect(list[3].x, list[3].y - radius / 4, list[2].x, list[3].y + radius / 4), Path.Direction.CCW)
                path.moveTo(list[1].x, list[1].y)
                path.lineTo(list[2].x, list[2].y)
                path.moveTo(list[3].x, list[3].y)
                // The sides join 1 to 2 and 3 to 0; the ellipses sit at the heights of points 0
                // and 3.
                path.lineTo(list[0].x, list[0].y)
            }
            type === DoodleShape.CONE && list.size == 2 -> {
                val peak = list[0]
                val bottom = list[1]
                // The left base corner mirrors the right one about the peak: peak x 50 and bottom
                // x 80 give 20.
                val leftX = 2 * peak.x - bottom.x
                path.moveTo(leftX, bottom.y)
                path.lineTo(peak.x, peak.y)
                path.lineTo(bottom.x, bottom.y)
                // Half the height, capped at the half-width: peak (50,0) and bottom (80,100) give
                // min(50, 30) = 30, an ellipse from y 85 to 115.
                val ovalHeight = minOf(kotlin.math.abs(bottom.y - peak.y) / 2, bottom.x - peak.x)
                path.addOval(MeasureUtils.calcuCorrectRect(leftX, bottom.y - ovalHeight / 2, bottom.x, bottom.y + ovalHeight / 2), Path.Direction.CCW)
            }
            else -> {
                // a polygon through the vertices, closed from three points on
                path.moveTo(first.x, first.y)
                for (i in 1 until list.size) {
                    path.lineTo(list[i].x, list[i].y)
                }
                // Also catches shapes whose point count matched no branch above, such as a
                // rectangle with four points or a cube without eight.
                if (list.size > 2) path.close()
            }
        }
        return path
    }

    // </editor-fold>

    // <editor-fold desc="vertices">

    fun isPointMoving(): Boolean = movingPointMode

    /**
     * Entering the vertex mode moves the points by the offset of the item, so they stand where
     * they are seen.
     */
    fun setPointMoving(moving: Boolean) {
        if (moving == movingPointMode) return
        if (moving) {
            synchronized(points) {
                val dx = ox
                val dy = oy
                // Puts the points where they are seen. The origin then takes the location, so ox
                // and oy are zero and the offset is not applied twice.
                points.forEach { it.offset(dx, dy) }
            }
            setOriginLocation(location.x, location.y)
        } else {
            // Leaving keeps the points in their shifted coordinates; only the picked vertex is
            // dropped.
            movingPoint = null
        }
        movingPointMode = moving
    }

    /**
     * Whether a vertex lies under (tx, ty); it becomes the vertex to move. Hand-written paths
     * have no vertices.
     */
    fun canMovePoint(tx: Float, ty: Float): Boolean {
        if (shape === DoodleShape.HAND_WRITE || !doodle.settings().isDragPathPointOpened) return false
        // The touch is rotated back around the pivot and then shifted by the offset, to match the
        // frame of the stored points.
        mTemp = DrawUtil.rotatePoint(mTemp, -itemRotate, tx, ty, pivotX, pivotY)
        val touchX = mTemp.x - ox
        val touchY = mTemp.y - oy
        // The touch range is never below 20, whatever the settings say.
        val range = max(doodle.settings().shapeTouchRegionSize, 20f)
        movingPoint = synchronized(points) {
            // Locked points are skipped; when vertices overlap, the first one in list order wins.
            points.firstOrNull { it.canMove && MeasureUtils.distanceWithStartPoint(it.x, it.y, touchX, touchY) < range }
        }
        return movingPoint != null
    }

    /**
     * Moves the vertex picked by canMovePoint to (cx, cy).
     */
    fun changePoint(cx: Float, cy: Float, isEnd: Boolean): Boolean {
        val point = movingPoint ?: return false
        // No offset is subtracted here: after setPointMoving(true) the origin equals the location,
        // and updatePath(false) keeps that zero offset.
        mTemp = DrawUtil.rotatePoint(mTemp, -itemRotate, cx, cy, pivotX, pivotY)
        synchronized(points) {
            point.set(mTemp.x, mTemp.y)
        }
        // false keeps the offset and the pivot, so the shape neither jumps nor turns around a new
        // centre while a vertex moves.
        updatePath(false)
        if (isEnd) {
            movingPoint = null
        }
        return true
    }

    /**
     * Takes the vertices another user moved; a null list keeps the current ones.
     */
    fun changePointFromPeer(newPoints: List<PointF>?, isEnd: Boolean) {
        if (!movingPointMode) {
            // Entering vertex mode puts the local points in the frame of the peer's list before it
            // replaces them.
            setPointMoving(true)
        }
        if (newPoints != null) {
            synchronized(points) {
                points.clear()
                newPoints.forEach { points.add(DoodlePoint(it)) }
            }
        }
        // Also runs when the list is null, rebuilding the path and bounds from the current points.
        updatePath(false)
        if (isEnd) {
            setPointMoving(false)
        }
    }

    // </editor-fold>

    // <editor-fold desc="drawing">

    override fun doDraw(canvas: Canvas) {
        // The paint is pooled; reset() clears what the last user left, and recycle() at the end
        // returns it.
        val paint = DoodlePaint.obtain()
        paint.reset()
        paint.isAntiAlias = true
        paint.strokeWidth = size
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.style = if (isFillType) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
        color?.config(this, paint)
        pen?.config(this, paint)
        shape.config(this, paint)
        // Fill is applied again after the configs so none of them can turn a filled shape back
        // into an outline.
        if (isFillType) paint.style = Paint.Style.FILL_AND_STROKE
        if (linePattern == DoodleStrokeStyle.DASH.value) {
            // Dashes are 3 × size on and 2 × size off: size 4 gives 12 and 8.
            paint.pathEffect = DashPathEffect(floatArrayOf(size * 3, size * 2), 0f)
        }
        if (isEmulationShape) {
            drawWithPressure(canvas, paint)
        } else {
            synchronized(mPath) { canvas.drawPath(mPath, paint) }
        }
        // drawVertices returns unless the item is selected, so vertex mode alone draws no handles.
        if (movingPointMode || isSelected()) {
            drawVertices(canvas, paint)
        }
        paint.recycle()
    }

    /**
     * Brush tip: each segment is as wide as the pressure of its end point says (100 = full size).
     */
    private fun drawWithPressure(canvas: Canvas, paint: Paint) {
        val list = history
        // The same shift that mPath got, into item coordinates; the location offset comes from the
        // canvas translation.
        val dx = -mRect.left.toFloat()
        val dy = -mRect.top.toFloat()
        if (list.size == 1) {
            canvas.drawPoint(list[0].x + dx, list[0].y + dy, paint)
            return
        }
        for (i in 1 until list.size) {
            val a = list[i - 1]
            val b = list[i]
            // Pressure 100 gives the full size: size 10 at pressure 40 gives 4, and the width
            // never drops below 1.
            paint.strokeWidth = max(size * b.pressure / 100f, 1f)
            canvas.drawLine(a.x + dx, a.y + dy, b.x + dx, b.y + dy, paint)
        }
    }

    private fun drawVertices(canvas: Canvas, paint: Paint) {
        if (shape === DoodleShape.HAND_WRITE || !isSelected()) return
        val settings = doodle.settings()
        if (!settings.isDragPathPointOpened) return
        val dx = -mRect.left.toFloat()
        val dy = -mRect.top.toFloat()
        // The dash is cleared so the handles are solid. The border ring is size × 2 + 2 and the
        // fill size × 2: 8 and 6 for size 3.
        paint.pathEffect = null
        paint.style = Paint.Style.FILL
        for (point in history) {
            if (!point.canMove) continue
            paint.color = settings.doodlePathBorderColor
            canvas.drawCircle(point.x + dx, point.y + dy, size * 2f + 2f, paint)
            paint.color = settings.doodlePathFillColor
            canvas.drawCircle(point.x + dx, point.y + dy, size * 2f, paint)
        }
    }

    override fun resetBounds(rect: Rect?) {
        rect?.set(0, 0, mRect.width(), mRect.height())
    }

    override fun getRelativeRect(): Rect = getBounds()

    // </editor-fold>

    // <editor-fold desc="board width">

    override fun changeRePath(width: Float) {
        // The points are scaled first, because super updates doodleWidth; in the other order the
        // widths would already match and the points would stay unscaled.
        scalePoints(width)
        super.changeRePath(width)
    }

    override fun rePath() {
        scalePoints(doodle.unificationWidth)
        super.rePath()
    }

    private fun scalePoints(width: Float) {
        val oldWidth = doodleWidth
        // The ratio is new width over old: 1000 to 1500 gives 1.5, and (200,100) becomes
        // (300,150). Location, origin, pivot and size are scaled afterwards by the base class.
        if (oldWidth <= 0 || width <= 0 || oldWidth == width) return
        val ratio = width / oldWidth
        synchronized(points) {
            points.forEach { it.set(it.x * ratio, it.y * ratio) }
        }
        val list = history
        if (list.isNotEmpty()) {
            val absolute = buildPath(list)
            synchronized(mPath) {
                absolute.computeBounds(mBound, false)
                // size × ratio predicts the size the base class sets next, so the padding fits the
                // scaled stroke.
                val half = (size * ratio / 2 + .5f).toInt()
                mRect.set(
                    (mBound.left - half).toInt(), (mBound.top - half).toInt(),
                    (mBound.right + half).toInt(), (mBound.bottom + half).toInt()
                )
                mPath.reset()
                mPath.addPath(absolute, -mRect.left.toFloat(), -mRect.top.toFloat())
            }
            resetBounds(getBounds())
        }
    }

    // </editor-fold>

    override fun getSyncDoodleBean(): SyncDoodleBean {
        val bean = super.getSyncDoodleBean()
        val type = shape
        // A shape that is not a DoodleShape is sent as hand writing.
        bean.cmdType = if (type is DoodleShape) type.type else DoodleShape.HAND_WRITE.type
        bean.pattern = linePattern
        bean.isFill = isFillType
        // Falls back to the location when no origin was set.
        val origin = originLocation ?: location
        val view = doodle as? DoodleView
        if (view != null) {
            bean.rx = view.getUnionCommX(origin.x)
            bean.ry = view.getUnionCommY(origin.y)
            bean.rw = view.getUnionCommX(mRect.width().toFloat())
            bean.rh = view.getUnionCommY(mRect.height().toFloat())
            // Pressures go in the bean only for brush-tip strokes, and only when the settings do
            // not send them in EData.
            if (isEmulationShape && !view.settings().sendPressureDataInEData()) {
                bean.pressures = history.map { it.pressure }.toMutableList()
            }
        }
        return bean
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    override fun copy(): IDoodleItem {
        val copy = super.copy() as DoodlePath
        // the copy gets its own points and path, so moving a vertex of one leaves the other
        copy.points = history.map { DoodlePoint(it) }.toMutableList()
        copy.mPath = Path(mPath)
        copy.mRect = Rect(mRect)
        copy.movingPoint = null
        return copy
    }

    override fun toString(): String = "DoodlePath(shape=$shape)${super.toString()}"

    companion object {

        /**
         * Rectangle-like shapes given by two opposite corners take all four corners, clockwise
         * from the first; other lists are kept.
         */
        private fun <T : PointF> expandPoints(shape: IDoodleShape, list: List<T>): List<PointF> {
            if (list.size == 2 && (shape === DoodleShape.QUADRILATERAL || shape === DoodleShape.SQUARE)) {
                val p1 = list[0]
                val p3 = list[1]
                // Corners (0,0) and (10,20) give (0,0), (10,0), (10,20), (0,20).
                return listOf(DoodlePoint(p1), DoodlePoint(p3.x, p1.y), DoodlePoint(p3), DoodlePoint(p1.x, p3.y))
            }
            // Unchanged lists are returned as the same object, which endUpdate detects by
            // identity.
            @Suppress("UNCHECKED_CAST")
            return list as List<PointF>
        }

        private fun newPath(doodle: IDoodle, shape: IDoodleShape): DoodlePath {
            val path = DoodlePath(doodle)
            path.shape = shape
            path.pen = DoodlePen.BRUSH
            val settings = doodle.settings()
            path.setColor(settings.color ?: DoodleColor(Color.RED))
            // originSize keeps the unscaled setting, so scaleTo can derive the size again for a
            // new width.
            path.originSize = settings.size
            path.size = DrawUtil.getYCKUniteSize(settings.size, doodle.unificationWidth)
            path.linePattern = settings.strokeStyle?.value ?: DoodleStrokeStyle.NORMAL.value
            path.isFillType = settings.isFillShape
            path.belongId = InternalProvider.getSelfUid()
            // Records the width the points are taken at, for later rescaling.
            path.doodleWidth = doodle.unificationWidth
            return path
        }

        /**
         * A hand-written path starting at (x, y).
         */
        @JvmStatic
        fun toPath(doodle: IDoodle, x: Float, y: Float, pressure: Int): DoodlePath {
            val path = newPath(doodle, DoodleShape.HAND_WRITE)
            path.markItemCurType(STATUS_CREATING)
            // The state stays creating until endUpdate or forceEndCreate.
            path.drawNextPoint(x, y, pressure)
            return path
        }

        /**
         * A hand-written path through the points.
         */
        @JvmStatic
        fun toPath(doodle: IDoodle, points: List<PointF>): DoodlePath {
            val path = newPath(doodle, DoodleShape.HAND_WRITE)
            path.markItemCurType(STATUS_CREATING)
            synchronized(path.points) {
                // Unlike drawNextPoint, repeated points are not filtered here.
                points.forEach { path.points.add(DoodlePoint(it)) }
            }
            path.updatePath(true)
            return path
        }

        /**
         * A shape being drawn from the points (its start and current end).
         */
        @JvmStatic
        fun toShape(doodle: IDoodle, shape: IDoodleShape, points: List<PointF>): DoodlePath {
            val path = newPath(doodle, shape)
            path.markItemCurType(STATUS_CREATING)
            synchronized(path.points) {
                // The points are taken as given; rectangle-like shapes get their four corners only
                // at endUpdate.
                points.forEach { path.points.add(DoodlePoint(it)) }
            }
            path.updatePath(true)
            return path
        }

        @JvmStatic
        fun toShape(doodle: IDoodle, shape: IDoodleShape, sx: Float, sy: Float, ex: Float, ey: Float): DoodlePath =
            toShape(doodle, shape, listOf(PointF(sx, sy), PointF(ex, ey)))

        /**
         * A finished shape from its vertices.
         */
        @JvmStatic
        @JvmOverloads
        fun createShape(doodle: IDoodle, shape: IDoodleShape, points: List<PointF>, isFill: Boolean = false): DoodlePath {
            val path = newPath(doodle, shape)
            path.isFillType = isFill
            synchronized(path.points) {
                expandPoints(shape, points).forEach { path.points.add(DoodlePoint(it)) }
                if (shape === DoodleShape.CIRCLE || shape === DoodleShape.SECTOR) {
                    // The centre of a circle or sector is locked, so canMovePoint never picks it.
                    path.points.firstOrNull()?.canMove = false
                }
            }
            path.updatePath(true)
            // Built finished, so the item is idle at once rather than creating.
            path.markItemCurType(STATUS_IDLE)
            return path
        }

        /**
         * A shape of the default size (100 board units), centred on (centerX, centerY).
         */
        @JvmStatic
        fun createShape(doodle: IDoodle, shape: DoodleShape, color: Int, centerX: Float, centerY: Float): DoodlePath {
            // The template is built at the origin with size 100; its vertices are then shifted so
            // their rect's centre lands on (centerX, centerY).
            val template = DoodleShapeItem.createShape(doodle, shape, 100, 0f, 0f)
            val vertices = template.pathPoints
            val rect = DrawUtil.getRectFromPoints(vertices)
            val dx = centerX - rect.centerX()
            val dy = centerY - rect.centerY()
            // New points are made, so each lock flag is copied over.
            val path = createShape(doodle, shape, vertices.map { DoodlePoint(it.x + dx, it.y + dy).apply { canMove = it.canMove } })
            path.setColor(DoodleColor(color))
            return path
        }

        @JvmStatic
        fun createDefaultPath(): Path = Path()

        @JvmStatic
        fun createDefaultPaint(): Paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        @JvmStatic
        fun createDefaultMatrix(): Matrix = Matrix()
    }
}
