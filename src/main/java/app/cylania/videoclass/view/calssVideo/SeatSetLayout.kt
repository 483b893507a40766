/*
 * Positions the seat views passed to addViewToList inside this FrameLayout, using one of four
 * arrangements chosen by the row flag in CalculateCourseUtils and by PhoneDataManager.isPad.
 * addViewToList arms haveMeasure. The next onLayout sums the visible children's measured heights,
 * then places each listed child in order, and the helpers carry cursor fields from one child to
 * the next. That pass clears haveMeasure, so later passes leave the children in place until
 * addViewToList runs again. Except in phone row mode, teacher roles spread children over the free
 * space, while other roles use a fixed 4dp gap.
 */
package app.cylania.videoclass.view.calssVideo

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils

class SeatSetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the views that onLayout places. Each addViewToList call replaces the whole list and
     * skips nulls.
     */
    private val childViews = ArrayList<View>()
    /**
     * True only between addViewToList and the next onLayout, which resets it.
     */
    private var haveMeasure = false
    private var gapX: Int = 0
    private var gapY: Int = 0
    /**
     * Sum of the visible children's measured heights when not in row mode. The horizontal helpers
     * subtract it from the width.
     */
    private var accumulatedHeight = 0 //累计高度
    /**
     * Sum of the visible children's measured heights in row mode. The vertical helpers subtract it
     * from the height.
     */
    private var accumulatedRowHeight = 0 //累计行高度

    /**
     * Cursor carried from one child's placement to the next within a pass. It is zeroed at the
     * start of each onLayout.
     */
    private var childLeft: Int = 0
    private var childTop: Int = 0
    private var childRight: Int = 0
    private var childBottom: Int = 0


    fun addViewToList(vararg views: View?) {
        childViews.clear()
        for (view in views) {
            if (view != null) {
                childViews.add(view)
                view.visibility = VISIBLE
            }
        }
        haveMeasure = true
    }

    fun clearList() {
        childViews.clear()
    }

    fun getRect(): Rect {
        val rect = Rect()
        getGlobalVisibleRect(rect)
        return rect
    }

    /**
     * Only changes visibility. The views stay in childViews and haveMeasure is not re-armed, so
     * onLayout does not reposition the remaining children.
     */
    fun hideViewList(vararg views: View?) {
        for (view in views) {
            if (view != null) {
                view.visibility = GONE
            }
        }
    }

    /**
     * super.onLayout is not called, so only views in childViews get positioned here.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!haveMeasure) {
            return
        }
        val count = childViews.size
        LogUtils.debugI(
            TAG,
            "onLayout count:%d ,left:%d ,top:%d ,right:%d ,bottom:%d",
            count, left, top, right, bottom
        )

        accumulatedHeight = 0
        accumulatedRowHeight = 0
        childLeft = 0
        childTop = 0
        childRight = 0
        childBottom = 0

        for (i in 0 until count) {
            val view = childViews[i]
            if (view.visibility == VISIBLE) {
                if (CalculateCourseUtils.getInstance().isRow) {
                    accumulatedHeight = 0
                    accumulatedRowHeight += view.measuredHeight
                } else {
                    accumulatedHeight += view.measuredHeight
                    accumulatedRowHeight = 0
                }
            }
        }
        // Every listed child is placed, including ones that are not VISIBLE, although only VISIBLE
        // ones entered the sums.
        for (i in 0 until count) {
            val child = childViews[i]
            if (CalculateCourseUtils.getInstance().isRow) {
                if (PhoneDataManager.isPad(context)) {
                    LogUtils.debugI(TAG, "onLayout A")
                    onPadRowLayout(i, childViews.size, child.measuredWidth, child.measuredHeight, child)
                } else {
                    LogUtils.debugI(TAG, "onLayout B")
                    onCameraLayout(child.measuredWidth, child.measuredHeight, child)
                }
            } else {
                if (PhoneDataManager.isPad(context)) {
                    LogUtils.debugI(TAG, "onLayout C")
                    onPadLayout(i, count, child.measuredWidth, child.measuredHeight, child)
                } else {
                    LogUtils.debugI(TAG, "onLayout D")
                    onPhoneLayout(count, child.measuredWidth, child.measuredHeight, child)
                }
            }
        }
        haveMeasure = false
    }

    private fun onCameraLayout(width: Int, height: Int, child: View) {
        val w = getWidth()
        val h = getHeight()
        gapX = (w - width) / 2
        // E.g. height 600 and two children of 200 give gapY = 200 / 3 = 66.
        gapY = (h - accumulatedRowHeight) / (childViews.size + 1)
        childLeft = gapX
        // Stacks downward from the previous child's bottom, which is 0 for the first child.
        childTop = childBottom + gapY
        childRight = gapX + width
        childBottom = childTop + height
        child.layout(childLeft, childTop, childRight, childBottom)
    }

    private fun onPadRowLayout(index: Int, count: Int, width: Int, height: Int, child: View) {
        val w = getWidth()
        val h = getHeight()
        gapX = (w - width) / 2
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            // childBottom also advances by gapY after each child, so neighbours sit 2*gapY apart.
            // For example, h 600 and two children of 100 give gapY = 400 / 4 = 100, tops at 100
            // and 400, and bottoms at 200 and 500.
            gapY = (h - accumulatedRowHeight) / (count + 2)
        } else {
            gapY = UIUtils.dp2px(context, 4f)
        }
        LogUtils.debugI(
            TAG,
            "onPadRowLayout x:%d ,y:%d ,childWidth:%d, childHeight:%d",
            gapX,
            gapY,
            width,
            height
        )

        childLeft = gapX
        childTop = childBottom + gapY
        childRight = gapX + width
        childBottom = childTop + height
        child.layout(childLeft, childTop, childRight, childBottom)
        LogUtils.debugI(
            TAG,
            "onPadRowLayout l:%d ,t:%d ,r:%d,b:%d",
            childLeft,
            childTop,
            childRight,
            childBottom
        )
        childBottom += gapY
    }

    private fun onPhoneLayout(count: Int, width: Int, height: Int, child: View) {
        val w = getWidth()
        val h = getHeight()
        // For example, a teacher with w 1000 and two 200x200 children gets gapX = 600 / 4 = 150.
        // The children span 150..350 and 650..850, leaving 2*gapX between them and gapX at each
        // edge.
        gapX = if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            (w - accumulatedHeight) / (count * 2)
        } else {
            UIUtils.dp2px(context, 4f)
        }
        gapY = (h - height) / 2

        childLeft += gapX
        childTop = gapY
        childRight = childLeft + width
        childBottom = height + gapY
        child.layout(childLeft, gapY, childRight, childBottom)
        childLeft = childRight + gapX
    }

    private fun onPadLayout(index: Int, count: Int, width: Int, height: Int, child: View) {
        var gap = UIUtils.dp2px(context, 4f)
        val w = getWidth()
        val h = getHeight()
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            // Free space per child, capped at 4dp by the next check.
            gapX = (w - accumulatedHeight) / count
            if (gap < gapX) {
                gapX = gap
            }
            // The last child is right-aligned gapX from the edge. For example, w 1000, width 200
            // and gapX 8 give left 792 and right 992. A single child lands here.
            if ((index + 1) == count) {
                gapX = (w - width) - (gapX)
                childLeft = gapX
            } else {
                // Earlier children pack from the left. childRight already includes one gapX, so
                // neighbours sit 2*gapX apart.
                childLeft = childRight + gapX
            }
        } else {
            gapX = gap
            childLeft = childRight + gapX
        }
        gapY = (h - height) / 2
        childTop = gapY
        childRight = childLeft + width
        childBottom = height + gapY
        child.layout(childLeft, gapY, childRight, childBottom)
        childRight += gapX
    }

    companion object {
        const val TAG = "SeatSetLayout"
    }
}
