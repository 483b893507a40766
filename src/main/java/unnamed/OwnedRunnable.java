/*
 * Wraps an OwnedTask as a Runnable whose run does nothing. It exists to record an exclusive owner
 * thread through AbstractOwnableSynchronizer and to report the task's text via toString.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedRunnable extends AbstractOwnableSynchronizer implements Runnable {

    public final OwnedTask task;

    public OwnedRunnable(OwnedTask task) {
        this.task = task;
    }

    // 设置该 Runnable 记录的独占持有线程
    public static void setOwner(OwnedRunnable runnable, final Thread thread) {
        // Passing null clears the recorded owner.
        runnable.setExclusiveOwnerThread(thread);
    }

    @Override
    public void run() { /* noop，不直接执行 */ }

    @Override
    public String toString() {
        return task.toString();
    }
}
