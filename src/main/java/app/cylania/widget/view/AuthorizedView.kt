/*
 * Shows an authorization icon, set as the image on pads and as the background elsewhere. It relays
 * start and stop signals to an optional callback: start is posted when the view attaches to a
 * window, and stop whenever stopAnimation is called.
 */
package app.cylania.widget.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.cylania.R
import app.cylania.utils.PhoneDataManager

/**
 * Icon shown while authorized; pads use a dedicated image.
 */
class AuthorizedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface OnAnimationCallback {
        fun onStartAnimation() {}
        fun onStopAnimation() {}
    }

    var animationCallback: OnAnimationCallback? = null
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Reads animationCallback when it runs, so a callback replaced later still receives the stop.
     */
    internal val animationRunnable = Runnable { animationCallback?.onStopAnimation() }

    init {
        if (PhoneDataManager.isPad(context)) {
            setImageResource(R.drawable.authorized_icon_pad)
        } else {
            setBackgroundResource(R.drawable.authorized_icon)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val runnable = Runnable { animationCallback?.onStartAnimation() }
        post(runnable)
    }

    /**
     * Removing first leaves at most one pending stop on the main-thread handler, so repeated calls
     * collapse into one.
     */
    fun stopAnimation() {
        handler.removeCallbacks(animationRunnable)
        handler.post(animationRunnable)
    }
}
