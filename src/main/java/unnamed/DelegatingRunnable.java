package unnamed;

import ai.velmerel.sdk.thread.ThreadPool;

/**
 * Posted to the worker handler by ThreadPool.postOnPoolDelayed: once the delay is over, the task
 * is handed to the pool (kind 2).
 */
public final class DelegatingRunnable implements Runnable {
    private final Runnable task;
    private final int kind;

    public DelegatingRunnable(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        ThreadPool.runOnPool(task);
    }
}
