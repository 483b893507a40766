package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.cylania.videoclass.view.reward.RewardLayout;

/**
 * The cup animation of one reward: the reward sound plays while it runs; at the end the
 * animators are stopped and the cup view leaves its container.
 */
public final class RewardAnimatorListener extends AnimatorListenerAdapter {
    private final RewardLayout rewardLayout;
    private final int cupNumber;
    private boolean ended;

    public RewardAnimatorListener(RewardLayout rewardLayout, int cupNumber) {
        this.rewardLayout = rewardLayout;
        this.cupNumber = cupNumber;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (rewardLayout.soundPlayCallback != null) {
            rewardLayout.soundPlayCallback.startSoundPlay(cupNumber);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (ended) {
            return;
        }
        ended = true;
        rewardLayout.stopAnim();
        rewardLayout.setVisibility(View.GONE);
        if (rewardLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) rewardLayout.getParent()).removeView(rewardLayout);
        }
        if (rewardLayout.soundPlayCallback != null) {
            rewardLayout.soundPlayCallback.endSoundPlay();
        }
    }
}
