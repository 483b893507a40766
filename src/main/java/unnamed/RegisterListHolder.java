/*
 * Consumer for the throttled click stream of one of the roster footer's bulk buttons. Each
 * instance keeps the view id it was built for and, on each emission, calls the matching
 * OnRegisterCallback method.
 */
package unnamed;

import app.cylania.R;
import app.cylania.videoclass.view.register.BaseRegisterListLayout;
import app.cylania.videoclass.view.register.OnRegisterCallback;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;

/**
 * Throttled clicks on the roster footer's bulk buttons, told apart by the view id.
 */
public final class RegisterListHolder implements Consumer<Unit> {
    private final BaseRegisterListLayout layout;
    private final int viewId;

    public RegisterListHolder(BaseRegisterListLayout layout, int viewId) {
        this.layout = layout;
        this.viewId = viewId;
    }

    @Override
    public void accept(Unit unit) {
        // Looked up on each click; with no callback set the click is dropped. An id other than the
        // five checked below is ignored as well.
        OnRegisterCallback callback = layout.mOnRegisterCallback;
        if (callback == null) {
            return;
        }
        if (viewId == R.id.tvRegisterAllMute) {
            callback.onAllMuteClick();
        } else if (viewId == R.id.tvRegisterGiveAllBrush) {
            callback.onGiveAllBrushClick();
        } else if (viewId == R.id.tvRegisterCancelAllBrush) {
            callback.onCancelAllBrushClick();
        } else if (viewId == R.id.tvRegisterAllReward) {
            callback.onAllRewardClick();
        } else if (viewId == R.id.tvRegisterAllRefresh) {
            callback.onAllRefreshClick();
        }
    }
}
