/*
 * Builds ObjectAnimators that animate one float property of a view, named by a string, from a
 * start value to an end value. Each create method returns null for a null view. Otherwise it
 * returns an animator that is set up but not started, so the caller sets a duration and calls
 * start. An optional IAnimationListener is wrapped by addAnimatorListener into a platform
 * listener, and the CHOOSE_ constants supply the property names passed as direction.
 */
package app.cylania.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

object AnimationUtils {
    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface IAnimationListener {
        fun onAnimationStart(animation: Animator?) {
        }
        fun onAnimationEnd(animation: Animator?) {
        }

        fun onAnimationCancel(animation: Animator?) {
        }

        fun onAnimationRepeat(animation: Animator?) {
        }
    }

    /**@param animator Non-null objects are required, otherwise they cannot be set without knowing which object it is.
     */
    fun addAnimatorListener(animator: ObjectAnimator, listener: IAnimationListener? = null) {
        if (listener == null) animator.addListener(null)
        else animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                listener.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                listener.onAnimationEnd(animation)
            }

            override fun onAnimationCancel(animation: Animator) {
                listener.onAnimationCancel(animation)
            }

            override fun onAnimationRepeat(animation: Animator) {
                listener.onAnimationRepeat(animation)
            }
        })
    }

    /**alpha, null to return.
     */
    fun createAlpha(view: View?, start: Float, end: Float, listener: IAnimationListener? = null): ObjectAnimator? {
        var objectAnimator: ObjectAnimator? = null
        if (view != null) {
            // ObjectAnimator resolves the property name to the view's setter, here setAlpha;
            // createAlpha(view, 0f, 1f) fades the view in.
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end)
            if (listener != null) addAnimatorListener(objectAnimator, listener)
        }
        return objectAnimator
    }

    /**rotation, null to return.
     */
    fun createRotation(view: View?, start: Float, end: Float, listener: IAnimationListener? = null,
                       direction: String = CHOOSE_ROTATION_Z): ObjectAnimator? {
        var objectAnimator: ObjectAnimator? = null
        if (view != null) {
            // direction is resolved to a view setter at run time, so the compiler does not catch a
            // misspelled name.
            objectAnimator = ObjectAnimator.ofFloat(view, direction, start, end)
            if (listener != null) addAnimatorListener(objectAnimator, listener)
        }
        return objectAnimator
    }

    val CHOOSE_ROTATION_X = "rotationX"

    val CHOOSE_ROTATION_Y = "rotationY"

    /**
     * "rotation" turns the view in the screen plane about its pivot, while rotationX and rotationY
     * tilt it around the horizontal and vertical axes.
     */
    val CHOOSE_ROTATION_Z = "rotation"

    /**
     * Scale values are factors: a start of 1f and an end of 0.5f halve the view along the chosen
     * axis, around its pivot.
     */
    fun createScale(view: View?, start: Float, end: Float, listener: IAnimationListener? = null, direction: String = CHOOSE_SCALE_X): ObjectAnimator? {
        var objectAnimator: ObjectAnimator? = null
        if (view != null) {
            objectAnimator = ObjectAnimator.ofFloat(view, direction, start, end)
            if (listener != null) addAnimatorListener(objectAnimator, listener)
        }
        return objectAnimator
    }

    val CHOOSE_SCALE_X = "scaleX"

    val CHOOSE_SCALE_Y = "scaleY"

    /**
     * Translation values are pixel offsets from the view's layout position; an end of
     * view.dp2px(16f) moves the view 16 dp.
     */
    fun createTranslation(view: View?, start: Float, end: Float, listener: IAnimationListener? = null,
                          direction: String = CHOOSE_TRANSLATION_X): ObjectAnimator? {
        var objectAnimator: ObjectAnimator? = null
        if (view != null) {
            objectAnimator = ObjectAnimator.ofFloat(view, direction, start, end)
            if (listener != null) addAnimatorListener(objectAnimator, listener)
        }
        return objectAnimator
    }

    val CHOOSE_TRANSLATION_X = "translationX"

    val CHOOSE_TRANSLATION_Y = "translationY"
}
