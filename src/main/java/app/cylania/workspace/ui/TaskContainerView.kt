/*
 * Zooms a frame of child views with a two-finger pinch and reports how the fingers' midpoint
 * moves, while single-finger touches pass through to the children. Multi-finger events are taken
 * from the children and fed to the pinch detector. Its onScale keeps a running scale on this view,
 * and the midpoint of all pointers is tracked between events to give the shifts.
 */
package app.cylania.workspace.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Holds the annotation panels of the task editor. One finger goes to the panel below; two or more
 * fingers zoom this container (between MIN_SCALE and MAX_SCALE) and their focus movement is
 * reported as horizontal and vertical shifts in pixels.
 */
class TaskContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Running product of pinch factors, kept between MIN_SCALE and MAX_SCALE by onScale.
     */
    var scaleFactor = 1F

    private var listener: ((Float) -> Unit)? = null
    private var horizontalListener: ((Float) -> Unit)? = null
    private var verticalListener: ((Float) -> Unit)? = null
    private val detector = ScaleGestureDetector(context, this)
    private var lastFocusX = 0F
    private var lastFocusY = 0F

    /**
     * Told the new scale after each zoom step.
     */
    fun setListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    fun setHorizontalListener(listener: (Float) -> Unit) {
        horizontalListener = listener
    }

    fun setVerticalListener(listener: (Float) -> Unit) {
        verticalListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // From the second finger on, events go to this view instead of the children.
        return ev.pointerCount > 1 || super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount < 2) return super.onTouchEvent(event)
        detector.onTouchEvent(event)
        val focusX = focus(event, true)
        val focusY = focus(event, false)
        // Only moves report shifts; a finger landing or lifting just resets the midpoint, so it
        // causes no jump.
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            if (focusX != lastFocusX) horizontalListener?.invoke(focusX - lastFocusX)
            if (focusY != lastFocusY) verticalListener?.invoke(focusY - lastFocusY)
        }
        lastFocusX = focusX
        lastFocusY = focusY
        return true
    }

    private fun focus(event: MotionEvent, x: Boolean): Float {
        var sum = 0F
        for (i in 0 until event.pointerCount) {
            sum += if (x) event.getX(i) else event.getY(i)
        }
        // Mean of all pointers, for example fingers at x 100 and 300 give 200.
        return sum / event.pointerCount
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // For example, 3.0 times a factor of 1.5 gives 4.5, which is clamped to 4.
        scaleFactor = (scaleFactor * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
        scaleX = scaleFactor
        scaleY = scaleFactor
        listener?.invoke(scaleFactor)
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Reports the final scale once more when the pinch ends.
        listener?.invoke(scaleFactor)
    }

    companion object {
        private const val MIN_SCALE = 1F
        private const val MAX_SCALE = 4F
    }
}
