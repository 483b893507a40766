/*
 * Passes each frame of a ValueAnimator to a NeuMedia3ControlViewLayoutManager as an alpha value.
 * Modes 0 and 1 set that alpha on the layout's three views, skipping any that are null. Mode 2 and
 * every other mode hand it to updateAlpha.
 */
package unnamed

import android.animation.ValueAnimator

import app.cylania.widget.exo.base.NeuMedia3ControlViewLayoutManager

class AnimationAlphaListener(
    private val mLayout: NeuMedia3ControlViewLayoutManager,
    private val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when(mode){
            0->{
                // The animator must emit Float values, as ofFloat does; any other value type makes
                // this cast throw.
                val alpha = valueAnimator.animatedValue as Float
                mLayout.firstView?.alpha = alpha
                mLayout.secondView?.alpha = alpha
                mLayout.thirdView?.alpha = alpha
            }
            1->{
                val alpha = valueAnimator.animatedValue as Float
                mLayout.firstView?.alpha = alpha
                mLayout.secondView?.alpha = alpha
                mLayout.thirdView?.alpha = alpha
            }
            2->{
                val alpha = valueAnimator.animatedValue as Float
                mLayout.updateAlpha(alpha)
            }
            else->{
                val alpha = valueAnimator.animatedValue as Float
                mLayout.updateAlpha(alpha)
            }
        }
    }
}
