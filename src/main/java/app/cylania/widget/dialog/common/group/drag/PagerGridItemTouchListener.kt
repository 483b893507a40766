/*
 * Tracks one active pointer and, from its displacement, tells the RecyclerView's parent whether it
 * may take over the gesture. It never intercepts the event itself, so the list's own scrolling is
 * untouched.
 */
package app.cylania.widget.dialog.common.group.drag

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * 父类禁止拦截事件
 *
 */
class PagerGridItemTouchListener(private val recyclerView: RecyclerView) : RecyclerView.SimpleOnItemTouchListener() {
    private var activePointerId = 0
    private var lastTouchX = 0
    private var lastTouchY = 0

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val layoutManager = rv.layoutManager
        if (layoutManager == null) {
            return false
        }

        val action = e.actionMasked
        val actionIndex = e.actionIndex
        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                activePointerId = e.getPointerId(actionIndex)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel: 10.6 gives 11.
                lastTouchX = (e.getX(actionIndex) + 0.5f).toInt()
                lastTouchY = (e.getY(actionIndex) + 0.5f).toInt()
                recyclerView.parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(activePointerId)
                if (index < 0) {
                    return false
                }
                val x = (e.getX(index) + 0.5f).toInt()
                val y = (e.getY(index) + 0.5f).toInt()
                // lastTouch is not updated on move, so these are offsets from the down or
                // hand-over point.
                val dx = x - lastTouchX
                val dy = y - lastTouchY
                // The parent stays blocked only while the list can still scroll against the
                // finger. Dragging right by 30 checks canScrollHorizontally(-30), which is false
                // at the start edge and so frees the parent. When both axes can scroll, the
                // vertical result wins because it runs last.
                if (layoutManager?.canScrollHorizontally() == true) {
                    recyclerView.parent.requestDisallowInterceptTouchEvent(recyclerView.canScrollHorizontally(-dx))
                }
                if (layoutManager?.canScrollVertically() == true) {
                    recyclerView.parent.requestDisallowInterceptTouchEvent(recyclerView.canScrollVertically(-dy))
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                if (e.getPointerId(actionIndex) == activePointerId) {
                    // If the active pointer lifts, tracking moves to index 1 when the lifted one
                    // was 0, and otherwise to index 0.
                    val newIndex = if (actionIndex == 0) 1 else 0
                    activePointerId = e.getPointerId(newIndex)
                    lastTouchX = (e.getX(newIndex) + 0.5f).toInt()
                    lastTouchY = (e.getY(newIndex) + 0.5f).toInt()
                }
            }
        }
        return false
    }
}
