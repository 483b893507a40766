package ai.velmerel.sdk.thread;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.ExceptionUtils;

/**
 * Debug wrapper that ThreadPool puts around a task: a crash on a pool or worker thread loses the
 * code that posted the task, so the posting stack is kept and logged with the failure, and the
 * exception is thrown on so the crash still shows.
 */
public final class ShowExceptionRunnable implements Runnable {
    private final Runnable task;
    private final Throwable postedFrom;

    public ShowExceptionRunnable(Runnable task) {
        this.task = task;
        this.postedFrom = new Throwable("task posted from");
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (RuntimeException | Error e) {
            NeuLog.eTag("ThreadPool", "task %s failed: %s\n%s", task, ExceptionUtils.getStackTrace(e),
                    ExceptionUtils.getStackTrace(postedFrom));
            throw e;
        }
    }
}
