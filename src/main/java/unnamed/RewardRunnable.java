/*
 * Runnable carrying one of two deferred tasks, chosen by which constructor built it. Both tasks
 * keep their arguments in the same untyped fields, and run casts them back by type. One forwards a
 * failed token refresh to a callback; the other computes the offset from a container's center to a
 * target view's center and starts the reward animation with it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.cylania.videoclass.view.reward.RewardLayout;

import com.velmerel.account.entity.AccountEntry;
import com.velmerel.account.interf.IRefreshTokenStatus;

// Type 0 reports a failed token refresh, type 1 starts the reward animation
public final class RewardRunnable implements Runnable {
    public final int type;
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final int number;

    /**
     * Builds type 1: owner is the layout, firstArg the container whose center is the start point,
     * secondArg the target view, number the count.
     */
    public RewardRunnable(RewardLayout rewardLayout, ViewGroup viewGroup, View view, int i, int count) {
        this.type = 1;
        this.owner = rewardLayout;
        this.firstArg = viewGroup;
        this.secondArg = view;
        this.number = count;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        int number = this.number;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object owner = this.owner;
        switch (type) {
            case 0:
                IRefreshTokenStatus iRefreshTokenStatus = (IRefreshTokenStatus) owner;
                // A null callback makes the task do nothing.
                if (iRefreshTokenStatus != null) {
                    iRefreshTokenStatus.onRefreshTokenFailed(number, (String) firstArg, (AccountEntry) secondArg);
                    return;
                }
                return;
            default:
                final RewardLayout rewardLayout = (RewardLayout) owner;
                final int rewardType = RewardLayout.REWARD_TYPE_ALL;
                Rect rect = new Rect();
                ((ViewGroup) firstArg).getGlobalVisibleRect(rect);
                int centerX = rect.centerX();
                int centerY = rect.centerY();
                Rect targetRect = new Rect();
                View view = (View) secondArg;
                // Without a target view the rect stays empty at the origin, so the offset is minus
                // the start center: a start center of (300, 500) gives setAnim(-300, -500,
                // number).
                if (view != null) {
                    view.getGlobalVisibleRect(targetRect);
                }
                int targetCenterX = targetRect.centerX();
                int targetCenterY = targetRect.centerY();
                // The count is set on the layout before the animation starts.
                rewardLayout.updateCupNum(number);
                rewardLayout.setAnim(targetCenterX - centerX, targetCenterY - centerY, number);
                return;
        }
    }

    public RewardRunnable(IRefreshTokenStatus iRefreshTokenStatus, int code, String msg, AccountEntry accountEntry) {
        this.type = 0;
        this.owner = iRefreshTokenStatus;
        this.number = code;
        this.firstArg = msg;
        this.secondArg = accountEntry;
    }
}
