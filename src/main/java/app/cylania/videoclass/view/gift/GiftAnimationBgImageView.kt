/*
 * Shows a gift background image that slides across the classroom for three seconds and then
 * removes itself from its parent. loadBg loads the image and sets scaling and rotation from the
 * gift code. It then builds an animator from the display mode, with offsets sized from the
 * classroom dimensions. The animator field is shared by the listener and onDetachedFromWindow.
 */
package app.cylania.videoclass.view.gift

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.cylania.utils.ImageUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData
import unnamed.RequestActionHandler
import kotlin.math.sqrt

class GiftAnimationBgImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Holds the animator from the last loadBg call so onDetachedFromWindow can cancel it; it is
     * null before loading and after detach.
     */
    private var animator: Animator? = null

    init {
        // Stays hidden until loadBg starts an animation; a mode with no animation removes the view
        // without ever showing it.
        visibility = INVISIBLE
    }

    fun loadBg(data: GiftSendListData){
        val classInfo = CalculateCourseUtils.getInstance().classInfo
        ImageUtils.loadImage(this, data.opUrl, RequestActionHandler(16))
        // Gift codes other than 1003 and 1004 keep the view's current scale type and rotation.
        when(data.giftCode){
            1003->{
                scaleType = ScaleType.FIT_XY
            }
            1004->{
                scaleType = ScaleType.FIT_XY
                rotation = -60f
            }
        }
        // Offsets are fractions of the classroom size: with height 900, mode 2 starts at
        // translationY 297 and rises to 0, while mode 5 starts at -297 and drops to 0.
        when(data.opMode){
            2->{
                animator = ObjectAnimator.ofFloat(
                    this,
                    "translationY",
                    classInfo.classroomHeight * 0.33f,
                    0f
                )
            }
            3 ->{
                animator = ObjectAnimator.ofFloat(this, "translationX", 0f, -classInfo.classroomWidth * 0.33f)
            }
            4->{
                // With width 300 and height 400 the diagonal is 500, so X and Y both run from -50
                // to 50.
                val maxDistance = sqrt((classInfo.classroomWidth * classInfo.classroomWidth + classInfo.classroomHeight * classInfo.classroomHeight).toFloat())
                val endX = -maxDistance * 0.1f
                val translationXAnim = ObjectAnimator.ofFloat(this, "translationX", endX, maxDistance * 0.1f)
                val translationYAnim = ObjectAnimator.ofFloat(this, "translationY", endX, maxDistance * 0.1f)
                animator = AnimatorSet().apply {
                    play(translationXAnim).with(translationYAnim)
                }
            }
            5->{
                animator = ObjectAnimator.ofFloat(
                    this,
                    "translationY",
                    -classInfo.classroomHeight * 0.33f,
                    0f
                )
            }
            else->{
                (parent as? ViewGroup)?.removeView(this)
                return
            }
        }
        // 设置动画时长
        animator?.duration = 3000L
        animator?.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                // Removal is queued with post and runs after this callback returns.
                post { removeThis() }
            }

            override fun onAnimationCancel(animator: Animator) {
                post { removeThis() }
            }

            override fun onAnimationRepeat(animator: Animator) {}
        })
        visibility = VISIBLE
        animator?.start()
    }

    private fun removeThis() {
        (parent as? ViewGroup)?.removeView(this)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A running animation is cancelled when the view leaves the window.
        animator?.run {
            // 如果动画正在进行，取消动画
            if(isRunning) cancel()
        }
        animator = null
    }


    companion object {
        const val DEFAULT_VISIBILITY = 0
    }
}
