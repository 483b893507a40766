package unnamed;

import ai.velmerel.kit.data.doodle.DoodleView;

/**
 * Posts work for one page to a DoodleView. Kind 0 refreshes the page; any other kind releases it.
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
                this.view.refreshPage(this.pageId);
                break;
            default:
                this.view.releasePage(this.pageId);
                break;
        }
    }
}
