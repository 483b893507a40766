package unnamed;

import ai.velmerel.kit.data.doodle.DoodleView;

/**
 * Re-paths the doodle items for a new view width on the doodle's repath pipeline.
 */
public final class RePathTask implements Runnable {
    private final DoodleView view;
    private final float width;
    private final int abortFlag;

    public RePathTask(DoodleView view, float width, int abortFlag) {
        this.view = view;
        this.width = width;
        this.abortFlag = abortFlag;
    }

    @Override
    public void run() {
        view.rePathItems(abortFlag, width);
    }
}
