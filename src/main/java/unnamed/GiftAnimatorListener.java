package unnamed;

import android.animation.Animator;

import app.cylania.videoclass.view.gift.GiftLayout;

public final class GiftAnimatorListener implements Animator.AnimatorListener {
    public final GiftLayout giftLayout;

    public GiftAnimatorListener(GiftLayout giftLayout) {
        this.giftLayout = giftLayout;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Visibility 4 is View.INVISIBLE. Both cancel and end hide the layout, so it never stays
        // shown after the animation.
        this.giftLayout.cupNumLayout.setVisibility(4);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.giftLayout.cupNumLayout.setVisibility(4);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        // Visibility 0 is View.VISIBLE, so the layout appears only while the animation runs.
        this.giftLayout.cupNumLayout.setVisibility(0);
    }
}
