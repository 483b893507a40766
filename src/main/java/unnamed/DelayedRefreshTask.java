package unnamed;

import ai.velmerel.kit.data.doodle.IOperationListener;
import ai.velmerel.kit.data.doodle.StackSizeForwarder;
import app.cylania.course.ui.MainFragment;

/**
 * A deferred step: either the board's undo/redo stack sizes handed on to the operation listener
 * (posted on the board view), or the delayed join of a room from the home page.
 */
public final class DelayedRefreshTask implements Runnable {
    private final StackSizeForwarder forwarder;
    private final IOperationListener listener;
    private final int undoSize;
    private final int redoSize;
    private final MainFragment fragment;
    private final String homeId;

    public DelayedRefreshTask(StackSizeForwarder forwarder, IOperationListener listener, int undoSize, int redoSize) {
        this.forwarder = forwarder;
        this.listener = listener;
        this.undoSize = undoSize;
        this.redoSize = redoSize;
        this.fragment = null;
        this.homeId = null;
    }

    public DelayedRefreshTask(int sourceType, int sourceIndex, MainFragment fragment, String homeId) {
        this.forwarder = null;
        this.listener = null;
        this.undoSize = sourceType;
        this.redoSize = sourceIndex;
        this.fragment = fragment;
        this.homeId = homeId;
    }

    @Override
    public void run() {
        if (fragment != null) {
            fragment.checkPermissionsAndJoin(undoSize, redoSize, homeId);
        } else if (listener != null) {
            forwarder.notifyStackSizeChanged(listener, undoSize, redoSize);
        }
    }
}
