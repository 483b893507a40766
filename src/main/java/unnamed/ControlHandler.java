package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.cylania.widget.exo.base.NeuExoPlayerControlView;

/**
 * Delayed single tap of the player control view (a second tap within 200 ms cancels it as a double
 * tap): shows or hides the bottom bar.
 */
public final class ControlHandler extends Handler {
    private final NeuExoPlayerControlView view;
    private final int kind;

    public ControlHandler(NeuExoPlayerControlView view, Looper looper, int kind) {
        super(looper);
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what != NeuExoPlayerControlView.HANDLER_WHAT_CLICK) {
            return;
        }
        if (view.bottomBarShown) {
            view.bottomBarShown = false;
            view.hideBottomBar();
        } else {
            view.bottomBarShown = true;
            view.showBottomBar();
        }
    }
}
