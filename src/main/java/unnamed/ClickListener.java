package unnamed;

import android.view.View;

import app.cylania.widget.exo.base.NeuExoPlayerControlView;

/**
 * The loop button of the player control view (kind 27): switches between playing once and
 * repeating.
 */
public final class ClickListener implements View.OnClickListener {
    private final NeuExoPlayerControlView view;
    private final int kind;

    public ClickListener(NeuExoPlayerControlView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        NeuExoPlayerControlView.toggleRepeatMode(view);
    }
}
