/*
 * Closes the floating class window when its close button is clicked, by calling dismissWindow on
 * the SuspensionView it was built with.
 */
package unnamed;

import android.view.View;

import app.cylania.floatwindow.SuspensionView;

/**
 * The close button of the floating class window.
 */
public final class SuspensionViewClickListener implements View.OnClickListener {
    private final SuspensionView suspensionView;

    public SuspensionViewClickListener(SuspensionView suspensionView) {
        this.suspensionView = suspensionView;
    }

    @Override
    public void onClick(View v) {
        suspensionView.dismissWindow();
    }
}
