/*
 * Shows a background image with an icon stacked on top, and plays a reward reveal on it. The whole
 * view fades and scales in, then later scales back out, while the background alone keeps spinning.
 * onStartAnimator builds every animator fresh and keeps them in nullable fields, and
 * onStopAnimator cancels and clears them all. When the sequence ends on its own it calls
 * onStopAnimator, which is what halts the endless spin. A registered OnSoundPlayCallback is told
 * when the sequence starts and when it ends or is cancelled.
 */
package app.cylania.widget.dialog.common.setting

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.ImageUtils
import app.cylania.videoclass.view.reward.OnSoundPlayCallback

class PreviewBonusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var scaleXAnimator: ObjectAnimator? = null
    private var scaleYAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null
    private var rotationAnimator: ObjectAnimator? = null
    private var showSet: AnimatorSet? = null
    private var cycleSet: AnimatorSet? = null
    private var scaleXExitAnimator: ObjectAnimator? = null
    private var scaleYExitAnimator: ObjectAnimator? = null
    private var exitSet: AnimatorSet? = null
    private var soundPlayCallback: OnSoundPlayCallback? = null

    private var backgroundView: ImageView? = null
    private var iconView: ImageView? = null

    /**
     * The background is added first, so the FrameLayout draws the icon over it.
     */
    init {
        if (backgroundView == null) {
            backgroundView = ImageView(context)
        }
        if (backgroundView?.parent == null) {
            addView(backgroundView)
        }
        if (iconView == null) {
            iconView = ImageView(context)
        }
        if (iconView?.parent == null) {
            addView(iconView)
        }
    }

    /**
     * Does nothing if the view is missing; ImageUtils loads resId with its options passed through
     * unchanged.
     */
    fun addBackground(resId: Any) {
        val view = backgroundView ?: return
        ImageUtils.loadImage(view, resId) { options -> options }
    }

    override fun detachAllViewsFromParent() {
        super.detachAllViewsFromParent()
    }

    // 开始执行动画
    fun onStartAnimator() {
        // Cancels any previous run first; if that run was still playing, its listener gets
        // onAnimationCancel and ends its sound before the new run starts.
        onStopAnimator()
        val isTeacher = ConstantUtils.isTeach(ClassConfigManager.roleType)
        // For the teacher role the show and exit phases last 400 ms each; for any other role they
        // last 1000 ms each.
        val times = if (isTeacher) 400L else 1000L
        // 放大动画
        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.0F, 1F)
        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.0F, 1F)
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0F, 1F)
        // The spin is not part of cycleSet and repeats forever at one turn per 3000 ms, so only
        // onStopAnimator stops it.
        rotationAnimator = ObjectAnimator.ofFloat(backgroundView, "rotation", 0F, 360F)
        rotationAnimator?.repeatMode = ValueAnimator.RESTART
        rotationAnimator?.duration = 3000L // 3秒转一圈
        rotationAnimator?.repeatCount = ValueAnimator.INFINITE
        rotationAnimator?.interpolator = LinearInterpolator() // 匀速转动
        rotationAnimator?.start()

        showSet = AnimatorSet().apply {
            play(alphaAnimator)?.with(scaleXAnimator)?.with(scaleYAnimator)
            interpolator = DecelerateInterpolator()
            duration = times
        }
        // 放大后收缩动画
        cycleSet = AnimatorSet().apply { play(showSet) }
        scaleXExitAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1F, 0.0F)
        scaleYExitAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1F, 0.0F)
        exitSet = AnimatorSet().apply {
            play(scaleXExitAnimator)?.with(scaleYExitAnimator)
            duration = if (isTeacher) times else times
            interpolator = DecelerateInterpolator()
        }

        // after(delay) times the exit from the start of cycleSet, not from the end of showSet.
        // Teacher: the show runs 0–400 ms and the exit runs 200–600 ms. Otherwise: the show runs
        // 0–1000 ms and the exit runs 1000–2000 ms.
        cycleSet?.play(exitSet)?.after(if (isTeacher) 200L else times)
        cycleSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                soundPlayCallback?.startSoundPlay(-1)
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                soundPlayCallback?.endSoundPlay()
            }

            // On a natural end, clears every animator, including the endless background spin, and
            // then ends the sound.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                onStopAnimator()
                soundPlayCallback?.endSoundPlay()
            }
        })
        cycleSet?.start()
    }

    // 清空动画对象
    fun onStopAnimator() {
        // cancel leaves each property at its current value, so the view keeps whatever scale,
        // alpha and rotation it had reached.
        scaleXAnimator?.cancel()
        scaleYAnimator?.cancel()
        alphaAnimator?.cancel()
        rotationAnimator?.cancel()
        showSet?.cancel()
        cycleSet?.cancel()
        scaleXExitAnimator?.cancel()
        scaleYExitAnimator?.cancel()
        exitSet?.cancel()
        // Clearing the fields makes the next onStartAnimator build new animators; calling this
        // again with nothing running has no effect.
        scaleXAnimator = null
        scaleYAnimator = null
        alphaAnimator = null
        rotationAnimator = null
        showSet = null
        cycleSet = null
        scaleXExitAnimator = null
        scaleYExitAnimator = null
        exitSet = null
    }

    /**
     * Only the cycleSet listener reads this field, so set it before onStartAnimator or that run's
     * start is not reported.
     */
    fun setOnSoundPlayCallback(callback: OnSoundPlayCallback) {
        soundPlayCallback = callback
    }

    /**
     * Uses the same loading path as addBackground, but targets the icon view.
     */
    fun updateIcon(resId: Any) {
        val view = iconView ?: return
        ImageUtils.loadImage(view, resId) { options -> options }
    }

    companion object {
        const val TAG = "PreviewBonusView"
    }

}
