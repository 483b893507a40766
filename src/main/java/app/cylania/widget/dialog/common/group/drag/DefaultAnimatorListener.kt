/*
 * Lets animation listeners override only the Animator callbacks they need, since each of the four
 * callbacks has an empty default body.
 */
package app.cylania.widget.dialog.common.group.drag

import android.animation.Animator

interface DefaultAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
