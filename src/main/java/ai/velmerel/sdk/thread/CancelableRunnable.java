/*
 * Runnable base with a volatile cancel flag; subclasses must check it inside run themselves.
 */
package ai.velmerel.sdk.thread;

public abstract class CancelableRunnable implements Runnable{

    protected volatile boolean mIsCancelled = false;

    public boolean isCancelled() {
        return mIsCancelled;
    }

    public void setCancelled(boolean cancelled) {
        mIsCancelled = cancelled;
    }
}
