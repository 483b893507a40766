/*
 * Runnable that holds an exception and an image-save listener and, when run, passes that exception
 * to the listener's onSaveFailed. Capturing both at construction lets the failure be reported
 * later, on whichever thread runs it. The exception is forwarded exactly as given.
 */
package unnamed;

import ai.velmerel.kit.data.doodle.DoodleInterface;
import ai.velmerel.kit.data.doodle.DoodleView;

public final class DoodleSaveRunnable
implements Runnable {
    public final int kind;
    public final DoodleView view;
    public final Exception exception;
    public final DoodleInterface.ImageSaveListener listener;

    public DoodleSaveRunnable(DoodleView doodleView, Exception exception, DoodleInterface.ImageSaveListener listener, int kind) {
        this.kind = kind;
        this.view = doodleView;
        this.exception = exception;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Kind 0 reports a failure. Every other value, not only 1, reports a save error. Both reach
        // the listener's onSaveFailed.
        switch (this.kind) {
            default: {
                this.listener.onSaveFailed(this.exception);
                break;
            }
            case 0: {
                this.listener.onSaveFailed(this.exception);
            }
        }
    }
}
