/*
 * Shows a looping microphone animation that hides itself. onStar makes the view visible, restarts
 * the frame animation and arms an RxTimer for three seconds, and the timer's action calls onStop.
 * onStop halts the animation, hides the view and cancels the timer. Detaching also calls onStop,
 * so the animation and timer are ended along with the view.
 */
package app.cylania.videoclass.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import app.cylania.R
import app.cylania.videoclass.view.timer.RxTimer

import java.util.concurrent.TimeUnit

class MicAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RxTimer.RxAction {

    private var animationDrawable: AnimationDrawable? = null
    private val micImageView: ImageView? = LayoutInflater.from(context).inflate(
        R.layout.view_open_mic_layout,
        this
    ).findViewById(R.id.ivMicList)
    private val rxTimer: RxTimer? = RxTimer()

    override fun action(number: Long) {
        onStop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onStop()
    }

    fun onStar() {
        visibility = View.VISIBLE
        if (animationDrawable == null) {
            // The drawable is loaded once and reused by later calls.
            animationDrawable = resources?.getDrawable(R.drawable.mic_animation_list) as AnimationDrawable?
        }
        micImageView?.setImageDrawable(animationDrawable)
        animationDrawable?.apply {
            isOneShot = false
            // start does nothing while the animation is already running, so stopping first makes
            // it replay from the first frame.
            if (isRunning) {
                stop()
            }
            start()
        }
        rxTimer?.timer(3, TimeUnit.SECONDS, this)
    }

    fun onStop() {
        animationDrawable?.stop()
        visibility = View.GONE
        rxTimer?.cancel()
    }

    companion object {
        const val TAG = "MicAnimationView"
    }
}
