package unnamed;

import android.view.View;

import app.cylania.videoclass.view.setting.ControlsView;

/**
 * Items of the classroom controls popup: 0 sends everyone back to their seats, 1 takes back all
 * pens, 2 mutes everyone. The popup closes, then the controls callback gets the choice.
 */
public final class ControlsClickListener implements View.OnClickListener {
    private final ControlsView view;
    private final int kind;

    public ControlsClickListener(ControlsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        view.hideDialog();
        if (view.controlsCallback == null) {
            return;
        }
        if (kind == 0) {
            view.controlsCallback.onBackToSeat();
        } else if (kind == 1) {
            view.controlsCallback.onCancelAllPen();
        } else {
            view.controlsCallback.onAllMute();
        }
    }
}
