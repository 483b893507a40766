package app.cylania.widget

import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import unnamed.DispatchRunnable5

/**
 * Pinch-zoom and pan of rootView between minScale and maxScale. The view is scaled about its
 * centre and may be moved only as far as its scaled content still covers clipRect.
 */
class RootViewGestureDetector(val rootView: View, val minScale: Float, val maxScale: Float) {

    interface OnGestureCallbackListener {
        fun onScale(scaleRatio: Float, minScale: Float, maxScale: Float)
        fun onScaleEnd(scale: Float, isMin: Boolean, isMax: Boolean)
        fun onScaleBegin()
    }

    /**
     * The content area of rootView (its size less the padding), refreshed after each layout.
     */
    val clipRect = RectF()

    /**
     * A copy of clipRect taken at the last layout.
     */
    val initRect = RectF()

    var listener: OnGestureCallbackListener? = null

    var scale = 1f
        private set

    private val scaleDetector = ScaleGestureDetector(rootView.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            listener?.onScaleBegin()
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = (scale * detector.scaleFactor).coerceIn(minScale, maxScale)
            apply(rootView.translationX, rootView.translationY)
            listener?.onScale(scale, minScale, maxScale)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            listener?.onScaleEnd(scale, scale <= minScale, scale >= maxScale)
        }
    })

    private val panDetector = GestureDetector(rootView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= minScale) return false
            apply(rootView.translationX - distanceX, rootView.translationY - distanceY)
            return true
        }
    })

    init {
        rootView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> view.post(DispatchRunnable5(this, 14)) }
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        val scaled = scaleDetector.onTouchEvent(event)
        val panned = !scaleDetector.isInProgress && panDetector.onTouchEvent(event)
        return scaled || panned || scaleDetector.isInProgress
    }

    fun isScaled(): Boolean = scale > minScale

    /**
     * Back to scale 1 and no translation.
     */
    fun reset() {
        scale = 1f
        apply(0f, 0f)
    }

    private fun apply(translationX: Float, translationY: Float) {
        rootView.scaleX = scale
        rootView.scaleY = scale
        // Scaled about the centre, so the content may move half of the extra size each way.
        val maxX = (clipRect.width() * (scale - 1f) / 2f).coerceAtLeast(0f)
        val maxY = (clipRect.height() * (scale - 1f) / 2f).coerceAtLeast(0f)
        rootView.translationX = translationX.coerceIn(-maxX, maxX)
        rootView.translationY = translationY.coerceIn(-maxY, maxY)
    }
}
