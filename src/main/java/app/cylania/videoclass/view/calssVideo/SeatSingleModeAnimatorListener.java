/*
 * Tells the SeatSingleModeLayout that started a slide animation when that animation has ended. It
 * calls onOpenFinish or onCloseFinish, chosen by the direction fixed when the listener was built.
 * Cancel, repeat and start events do nothing.
 */
package app.cylania.videoclass.view.calssVideo;

import android.animation.Animator;

import app.cylania.utils.LogUtils;

public final class SeatSingleModeAnimatorListener implements Animator.AnimatorListener{
    public final SeatSingleModeLayout layout;
    public final boolean isOpen;

    public SeatSingleModeAnimatorListener(SeatSingleModeLayout seatSingleModeLayout, boolean isOpen) {
        this.layout = seatSingleModeLayout;
        this.isOpen = isOpen;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        SeatSingleModeLayout seatLayout = this.layout;
        // The callback is read when the animation ends, not when it starts, so a callback set or
        // cleared during the animation decides who is told. With no callback, nothing is logged
        // either.
        if (seatLayout.callback == null) {
            return;
        }
        boolean open = this.isOpen;
        LogUtils.debugI("SeatSingleModeLayout", "startMove==== isOpen=" + open);
        if (open) {
            LogUtils.debugI("SeatSingleModeLayout", "startMove==== onOpenFinish");
            SeatSingleModeLayout.OnSingleModeSetCallback openCallback = seatLayout.callback;
            if (openCallback != null) {
                openCallback.onOpenFinish();
                return;
            }
            return;
        }
        LogUtils.debugI("SeatSingleModeLayout", "startMove==== onCloseFinish  y==" + seatLayout.getY());
        SeatSingleModeLayout.OnSingleModeSetCallback closeCallback = seatLayout.callback;
        if (closeCallback != null) {
            closeCallback.onCloseFinish();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
