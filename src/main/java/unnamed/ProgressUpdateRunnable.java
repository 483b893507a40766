package unnamed;

import app.cylania.widget.exo.base.NeuExoPlayerControlView;

/**
 * The player control view's periodic progress refresh ({@code updateProgressAction}): posted by
 * {@link NeuExoPlayerControlView#updateProgress()} itself while playing.
 */
public final class ProgressUpdateRunnable implements Runnable {
    private final NeuExoPlayerControlView view;
    private final int kind;

    public ProgressUpdateRunnable(NeuExoPlayerControlView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.updateProgress();
    }
}
