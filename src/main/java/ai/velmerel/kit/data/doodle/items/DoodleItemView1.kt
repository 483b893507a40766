/*
 * Wraps an Android View as a selectable doodle item. The View draws itself, and the item moves and
 * resizes it by editing FrameLayout layout params rather than through a canvas matrix. The init
 * block sizes the params from the doodle: a third of a DoodleView's size, otherwise a quarter of
 * the screen. It places the View by its margins and, for a DoodleView, adds the View as child 0.
 * setLocation and setScale write margins and size back to srcView. mDstRect tracks the current
 * size, and hit-testing, the selection frame and getAbsoluteRect all read it. onRemove detaches
 * the View.
 */
package ai.velmerel.kit.data.doodle.items

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase
import ai.velmerel.kit.data.doodle.utils.DrawUtil
import ai.velmerel.kit.data.doodle.util.Util
import ai.velmerel.sdk.utils.logD
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.velmerel.base.App

// 用 item 来操作 View，显示由 View 实现
class DoodleItemView1 constructor(
    doodle: IDoodle,
    private val srcView: View,
    x: Float,
    y: Float
) : DoodleSelectableItemBase(
    doodle,
    -doodle.doodleRotation,
    x, y
) {

    private val mSrcRect = Rect()
    private val mDstRect = Rect()
    private val mInitRect = Rect()
    private val mTmpRect = Rect()
    private var mTemp = PointF()
    private val rect = Rect()
    private val paint = Paint()
    private val mPaint = Paint()
    private var mScale = 1.0f   // 缩放因子
    /**
     * The starting size is kept so that setScale multiplies it and scales never compound: from a
     * width of 300, setScale(2) gives 600, and a later setScale(0.5) gives 150.
     */
    private val mOriginHeight: Int
    private val mOriginWidth: Int

    /**
     * 使用布局作为参数来操作 itemView，而非用矩阵操作
     */
    private val layoutParams: FrameLayout.LayoutParams

    init {

        if (doodle is DoodleView) {
            layoutParams = FrameLayout.LayoutParams(
                doodle.width / 3,
                doodle.height / 3
            )
        } else {
            layoutParams = FrameLayout.LayoutParams(
                Util.getScreenWidth(App.getAppContext()) / 4,
                Util.getScreenHeight(App.getAppContext()) / 4
            )
        }
        mOriginWidth = layoutParams.width
        mOriginHeight = layoutParams.height
        layoutParams.leftMargin = x.toInt()
        layoutParams.topMargin = y.toInt()

        if (doodle is DoodleView) {
            // The View is marked as drawing nothing itself, so the framework may skip its onDraw.
            // Any child views still draw.
            srcView.setWillNotDraw(true)
            rect.right = layoutParams.width
            rect.bottom = layoutParams.height
            // Index 0 puts the View first among DoodleView's children, so children added later
            // draw over it.
            doodle.addView(srcView, 0, layoutParams)
        }

        // The pivot is the given top-left point, not a centre. Because mInitRect is empty,
        // location also ends up equal to (x, y).
        pivotX = x
        pivotY = y

        mSrcRect.set(0, 0, layoutParams.width, layoutParams.height)
        // mDstRect is empty until after setLocation, so the offset below is zero and location
        // equals (x, y).
        mDstRect.set(0, 0, 0, 0)
        mInitRect.set(mDstRect)

        setLocation(pivotX - mInitRect.width() / 2, pivotY - mInitRect.height() / 2, false)
        setOriginLocation(PointF(location.x, location.y))
        mDstRect.set(mSrcRect)
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any = super.clone()

    /**
     * Moves the touch into item-local coordinates, undoes the item rotation about the pivot, and
     * then tests it against mDstRect grown by 3 unitSize on each side. With unitSize 2 and a size
     * of 300x200, x from -6 to 306 hits.
     */
    override fun contains(resX: Float, resY: Float): Boolean {
        val location = location
        val x = resX - location.x
        val y = resY - location.y
        mTemp = DrawUtil.rotatePoint(mTemp, -itemRotate, x, y, pivotX - location.x, pivotY - location.y)
        mTmpRect.set(mDstRect)
        val unitSize = doodle.unitSize
        mTmpRect.left -= (3 * unitSize).toInt()
        mTmpRect.top -= (3 * unitSize).toInt()
        mTmpRect.right += (3 * unitSize).toInt()
        mTmpRect.bottom += (3 * unitSize).toInt()
        return mTmpRect.contains(mTemp.x.toInt(), mTemp.y.toInt())
    }

    /**
     * Margins are truncated, so 10.9 becomes 10. Reassigning layoutParams makes the View lay
     * itself out again at the new position.
     */
    override fun setLocation(x: Float, y: Float) {
        super.setLocation(x, y)
        layoutParams?.let {
            it.leftMargin = x.toInt()
            it.topMargin = y.toInt()
            srcView.layoutParams = it
        }
    }

    override fun doDraw(canvas: Canvas?) {
        if (null == canvas) {
            logD("canvas is null!")
            return
        }

        // 无需绘制
    }

    /**
     * Runs only while the item is selected. It pads the rectangle the same way contains does, so
     * the outline matches the touch area, then strokes a wide translucent white frame with a
     * thinner grey one over it.
     */
    override fun doDrawAtTheTop(canvas: Canvas) {
        if (isSelected()) {
            canvas.save()
            mTmpRect.set(mDstRect)
            val unitSize = doodle.unitSize
            mTmpRect.left -= (3 * unitSize).toInt()
            mTmpRect.top -= (3 * unitSize).toInt()
            mTmpRect.right += (3 * unitSize).toInt()
            mTmpRect.bottom += (3 * unitSize).toInt()
            mPaint.shader = null
            mPaint.color = 0x00888888
            mPaint.style = Paint.Style.FILL
            mPaint.strokeWidth = 1f
            canvas.drawRect(mTmpRect, mPaint)
            mPaint.color = 0x88FFFFFF.toInt()
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = unitSize * 2
            canvas.drawRect(mTmpRect, mPaint)
            mPaint.color = 0x44888888
            mPaint.strokeWidth = unitSize * .8f
            canvas.drawRect(mTmpRect, mPaint)
            canvas.restore()
        }
    }

    /**
     * restoreToCount undoes the translation to location, so it does not leak into later drawing.
     */
    override fun drawAtTheTop(canvas: Canvas?) {
        if (null == canvas) return
        val layerId = canvas.save()
        val location = location
        canvas.translate(location.x, location.y)
        doDrawAtTheTop(canvas)
        canvas.restoreToCount(layerId)
    }

    override fun drawBefore(canvas: Canvas?) {
        drawAtTheTop(canvas)
    }

    override fun getRelativeRect(): Rect = mDstRect
    /**
     * Returns the shared rect field, which the next call overwrites, so callers must copy it to
     * keep the value.
     */
    override fun getAbsoluteRect(): Rect {
            val x = location.x
            val y = location.y
            rect.setEmpty()
            rect.left = (x + mDstRect.left).toInt()
            rect.right = (x + mDstRect.right).toInt()
            rect.top = (y + mDstRect.top).toInt()
            rect.bottom = (y + mDstRect.bottom).toInt()
            return rect
    }

    /**
     * 根据 mScale 更新 `srcView` 显示大小
     */
    override fun setScale(scale: Float) {
        // Clamps the scale: 0.1 becomes 0.2, and 7 becomes 5.
        if (scale <= MIN_SCALE) mScale = MIN_SCALE
        else if (scale > MAX_SCALE) mScale = MAX_SCALE
        else mScale = scale
        // The new size is the starting size times the scale, truncated, so 360 × 1.5 gives 540.
        // mDstRect follows it, keeping hits and the outline in step.
        layoutParams.width = (mOriginWidth * mScale).toInt()
        layoutParams.height = (mOriginHeight * mScale).toInt()
        mDstRect.set(0, 0, layoutParams.width, layoutParams.height)
        srcView.layoutParams = layoutParams
    }

    override fun getExtract(): Any = Unit

    /**
     * The bounds come only from setScale, so the given rectangle is ignored.
     */
    override fun resetBounds(rect: Rect) {}

    override fun onRemove() {
        super.onRemove()
        // The View is removed only when the doodle is a DoodleView, matching init, which added it
        // only in that case.
        if (doodle is DoodleView) (doodle as DoodleView).removeView(srcView)
    }

    override fun onAdd() {
        super.onAdd()
    }

    companion object {
        val MIN_SCALE = .2f
        val MAX_SCALE = 5f
    }
}
