package unnamed;

import ai.velmerel.kit.data.doodle.DoodleView;

/**
 * Retries a sync request of a DoodleView that was not ready yet; pageId is the uid to sync from.
 * Kind 0 retries syncFromUid(uid), any other kind syncFromUid(uid, false).
 */
public final class DoodleViewTask implements Runnable {
    public final int kind;
    public final DoodleView view;
    public final long pageId;

    public DoodleViewTask(DoodleView doodleView, int i, long j) {
        this.kind = i;
        this.view = doodleView;
        this.pageId = j;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.kind) {
            case 0:
                this.view.syncFromUid(this.pageId);
                break;
            default:
                this.view.syncFromUid(this.pageId, false);
                break;
        }
    }
}
