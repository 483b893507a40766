package unnamed;

import ai.velmerel.kit.data.doodle.DoodleView;

/**
 * Retries a sync request of a DoodleView that was not ready yet; uid is the one to sync from.
 * Kind 0 retries syncFromUid(uid), any other kind syncFromUid(uid, false).
 */
public final class DoodleViewTask implements Runnable {
    public final int kind;
    public final DoodleView view;
    public final long uid;

    public DoodleViewTask(DoodleView doodleView, int kind, long uid) {
        this.kind = kind;
        this.view = doodleView;
        this.uid = uid;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.kind) {
            case 0:
                this.view.syncFromUid(this.uid);
                break;
            default:
                this.view.syncFromUid(this.uid, false);
                break;
        }
    }
}
