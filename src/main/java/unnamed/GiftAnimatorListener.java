package unnamed;

import android.animation.Animator;
import android.view.View;

import app.cylania.videoclass.view.gift.GiftLayout;

public final class GiftAnimatorListener implements Animator.AnimatorListener {
    public final GiftLayout giftLayout;

    public GiftAnimatorListener(GiftLayout giftLayout) {
        this.giftLayout = giftLayout;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Both cancel and end hide the layout, so it never stays shown after the animation.
        this.giftLayout.cupNumLayout.setVisibility(View.INVISIBLE);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.giftLayout.cupNumLayout.setVisibility(View.INVISIBLE);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        // The layout appears only while the animation runs.
        this.giftLayout.cupNumLayout.setVisibility(View.VISIBLE);
    }
}
