/*
 * When the hand-up popup closes and dimming is enabled, animates the window from dimAlpha back to
 * full alpha over 300 ms.
 */
package app.cylania.videoclass.view.handup;

import android.widget.PopupWindow;

public final class HandupMenuDismissListener implements PopupWindow.OnDismissListener {

    public final HandupMenu menu;

    public HandupMenuDismissListener(HandupMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onDismiss() {
        if (menu.builder.dimEnabled) {
            menu.animateDim(menu.dimAlpha, 1.0f, 300);
        }
    }
}
