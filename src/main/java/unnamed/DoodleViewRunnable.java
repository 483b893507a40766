/*
 * Runnable that notifies a doodle view when it runs, usually after being posted to a thread.
 * Variant 0 reports a page change, variant 1 a sync status change, and any other value triggers a
 * full refresh.
 */
package unnamed;

import ai.velmerel.kit.data.doodle.DoodleView;

public final class DoodleViewRunnable implements Runnable {
    public final int variant;
    public final DoodleView view;

    public DoodleViewRunnable(DoodleView doodleView, int variant) {
        this.variant = variant;
        this.view = doodleView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                this.view.notifyPageChanged();
                return;
            case 1:
                this.view.notifySyncStatusChanged();
                return;
            default:
                this.view.refreshAll();
                return;
        }
    }
}
