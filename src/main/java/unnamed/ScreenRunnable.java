package unnamed;

import android.view.View;

import app.cylania.videoclass.view.srceen.ScreenLayout;

/**
 * A shared screen frame was drawn: kind 0 ends the loading state of the overlay, kind 1 hides the
 * placeholder background behind the video.
 */
public final class ScreenRunnable implements Runnable {
    private final ScreenLayout layout;
    private final int kind;

    public ScreenRunnable(ScreenLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            if (layout.minWindowLayout != null) {
                layout.minWindowLayout.hideLoading();
            }
        } else if (layout.backgroundView != null) {
            layout.backgroundView.setVisibility(View.GONE);
        }
    }
}
