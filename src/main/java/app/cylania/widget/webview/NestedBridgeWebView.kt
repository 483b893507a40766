/*
 * Lets the web page share vertical drags with a nested scrolling parent. Each move is offered to
 * the parent first, the page scrolls with what is left, and what the page could not use goes back
 * to the parent. Touch events reach the page as copies shifted by nestedOffsetY, the view's own
 * movement during the gesture. All protocol calls go through one NestedScrollingChildHelper,
 * linked to the parent from the down event until the gesture ends.
 */
package app.cylania.widget.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * BridgeWebView that takes part in nested scrolling: a vertical drag is offered to the scrolling
 * parent first (e.g. a collapsing header or a refresh layout), and the page scrolls by what is left.
 */
open class NestedBridgeWebView : BridgeWebView, NestedScrollingChild {

    /**
     * Declared above the init block, so it exists when nested scrolling is switched on there.
     */
    private val childHelper = NestedScrollingChildHelper(this)

    private val scrollConsumed = IntArray(2)

    /**
     * Filled with how far this view moved in its window during a dispatch; index 1 is the vertical
     * part.
     */
    private val scrollOffset = IntArray(2)

    private var lastY = 0

    private var nestedOffsetY = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A copy, so the caller's event keeps its coordinates; it is recycled before returning.
        val motion = MotionEvent.obtain(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) nestedOffsetY = 0
        motion.offsetLocation(0f, nestedOffsetY.toFloat())
        val eventY = event.y.toInt()
        val result: Boolean
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                result = super.onTouchEvent(motion)
            }

            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up: lastY 500 and eventY 480 give 20, and if the
                // parent takes 8, then 12 remain for the page.
                var deltaY = lastY - eventY
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    motion.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                // Drops the view's own movement from the reference point, so that movement is not
                // read as a finger drag on the next move.
                lastY = eventY - scrollOffset[1]
                val oldScrollY = scrollY
                result = super.onTouchEvent(motion)
                // Measured from scrollY: for example, 12 asked and 5 scrolled leaves 7 unconsumed
                // for the parent.
                val consumedY = scrollY - oldScrollY
                if (dispatchNestedScroll(0, consumedY, 0, deltaY - consumedY, scrollOffset)) {
                    motion.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                    lastY -= scrollOffset[1]
                }
            }

            else -> {
                // Up, cancel and any other action end the nested scroll after the page has seen
                // the event.
                result = super.onTouchEvent(motion)
                stopNestedScroll()
            }
        }
        motion.recycle()
        return result
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = childHelper.stopNestedScroll()

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}
