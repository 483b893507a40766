/*
 * Each method casts target to the role it needs. The animation callbacks treat it as an
 * IRewardListener and forward to it. A shadow tap treats it as a ChatInteractionManager and
 * dismisses its announcement dialog.
 */
package unnamed;

import app.cylania.im.ChatInteractionManager;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.reward.IRewardListener;
import app.cylania.widget.dialog.base.OnLayerResultCallback;

/**
 * Kind 9 hands the animation events of a full-screen gift on to the gift listener. Kind 8 is the
 * result callback of the chat announcement dialog: a tap on its shadow closes it.
 */
public final class RewardListenerCallback implements IRewardListener, OnLayerResultCallback {
    /**
     * Held untyped because it is either an IRewardListener or a ChatInteractionManager.
     */
    private final Object target;
    private final int kind;

    public RewardListenerCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(int code) {
        // With a null target, the event is dropped.
        if (target != null) {
            ((IRewardListener) target).onAnimationStart(code);
        }
    }

    @Override
    public void onAnimationEnd(int code) {
        if (target != null) {
            ((IRewardListener) target).onAnimationEnd(code);
        }
    }

    @Override
    public void onAnimationCancel(int code) {
        if (target != null) {
            ((IRewardListener) target).onAnimationCancel(code);
        }
    }

    @Override
    public void onBeyondScreenMove(int moveX, int moveY) {
    }

    @Override
    public void onClickBackgroundShadow() {
        ChatInteractionManager manager = (ChatInteractionManager) target;
        if (manager.mChatAnnouncementDialog != null) {
            // The dialog is dismissed with its own dismiss type.
            manager.mChatAnnouncementDialog.dismiss(manager.mChatAnnouncementDialog.getIsDismissType());
        }
    }

    @Override
    public void onDismiss(int dismissType) {
        // Only logs the type the dialog was closed with.
        LogUtils.i("ChatInteractionManager", "chat announcement dismiss: " + dismissType);
    }

    @Override
    public void onViewSize(int viewWidth, int viewHeight, int screenWidth, int screenHeight, int popWidth, int popHeight) {
    }
}
