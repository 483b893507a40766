/*
 * Handles a popup closing: it clears the selected state of the image view tied to it, dismisses
 * the controls view's popup window, and animates the controls view's alpha from its normalAlpha
 * back to 1.0 with a duration argument of 300.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.PopupWindow;

import app.cylania.videoclass.view.setting.ControlsView;

public final class ControlsDismissListener implements PopupWindow.OnDismissListener {
    public final ControlsView controlsView;
    public final ImageView imageView;

    public ControlsDismissListener(ControlsView controlsView, ImageView imageView) {
        this.controlsView = controlsView;
        this.imageView = imageView;
    }

    @Override
    public final void onDismiss() {
        ControlsView controlsView = this.controlsView;
        ImageView imageView = this.imageView;
        imageView.setSelected(false);
        controlsView.popupWindow.dismiss();
        controlsView.animateAlpha(controlsView.normalAlpha, 1.0f, 300);
    }
}
