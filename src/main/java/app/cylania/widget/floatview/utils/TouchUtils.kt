/*
 * One TouchUtils belongs to each ActivityFloatManager, so the floats of one Activity share
 * lastRawX and lastRawY. updateFloat also keeps config.isDrag: it is cleared on down, up and
 * cancel, and set once a move actually shifts the finger.
 */
package app.cylania.widget.floatview.utils

import android.view.MotionEvent
import android.view.View
import app.cylania.widget.floatview.widget.activityfloat.AbstractDragFloatingView

/**
 * 拖动浮窗：按下时记下手指位置，移动时把浮窗移到 (x, y) 加上手指的位移，并限制在配置的范围内。
 * view 可以是浮窗本身，也可以是浮窗里的子 View（例如标题栏）。
 */
class TouchUtils {

    /**
     * Raw screen coordinates, so the finger's offset stays right while the view moves under it.
     */
    private var lastRawX = 0f

    private var lastRawY = 0f

    fun updateFloat(view: View, event: MotionEvent, x: Float, y: Float) {
        // Touches on views outside any float are ignored.
        val floatView = findFloatView(view) ?: return
        val config = floatView.config
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                // Cleared so that a tap is not taken for a drag.
                config.isDrag = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastRawX
                val dy = event.rawY - lastRawY
                // A move with no shift leaves isDrag as it was, so a tap that reports a zero move
                // stays a tap.
                if (dx == 0f && dy == 0f) return
                config.isDrag = true
                // x and y are the float's position supplied by the caller; x 100 with a finger
                // shift of 30 gives 130 before clamping.
                var newX = x + dx
                var newY = y + dy
                // E.g. mLeft 0, mRight 1080, width 200 allows x in 0..880, so 950 becomes 880; if
                // the float is wider than the range, mLeft wins because it is applied last.
                if (config.mRight > config.mLeft) {
                    newX = newX.coerceAtMost((config.mRight - floatView.width).toFloat())
                        .coerceAtLeast(config.mLeft.toFloat())
                }
                if (config.mBottom > config.mTop) {
                    newY = newY.coerceAtMost((config.mBottom - floatView.height).toFloat())
                        .coerceAtLeast(config.mTop.toFloat())
                }
                floatView.x = newX
                floatView.y = newY
                // Measured from this event, so each move adds only its own step.
                lastRawX = event.rawX
                lastRawY = event.rawY
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> config.isDrag = false
        }
    }

    /**
     * Walks up the parents until a float root is found; stops at the hierarchy's root, whose
     * parent is not a View.
     */
    private fun findFloatView(view: View): AbstractDragFloatingView? {
        var current: Any? = view
        while (current is View) {
            if (current is AbstractDragFloatingView) return current
            current = current.parent
        }
        return null
    }
}
