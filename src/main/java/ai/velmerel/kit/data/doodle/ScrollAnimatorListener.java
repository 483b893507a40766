/*
 * Sets the doodle's scrolling flag to true when the animation starts and back to false when it
 * ends or is cancelled.
 */
package ai.velmerel.kit.data.doodle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps the doodle's scrolling state in step with the animation.
 */
public final class ScrollAnimatorListener extends AnimatorListenerAdapter {

    public final DoodleOnTouchGestureListener listener;

    public ScrollAnimatorListener(DoodleOnTouchGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        listener.doodleView.settings().setDoodleScrolling(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.doodleView.settings().setDoodleScrolling(false);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        listener.doodleView.settings().setDoodleScrolling(true);
    }
}
