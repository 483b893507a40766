/*
 * Hands out threads named from a fixed tag and a running counter, each given the same priority, so
 * threads from one executor can be told apart and scheduled alike.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads named after the executor's tag ("tag-1", "tag-2", ...) with the given priority.
 */
public final class PriorityThreadFactory implements ThreadFactory {
    private final String tag;
    private final int priority;
    private final AtomicInteger count = new AtomicInteger();

    public PriorityThreadFactory(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet runs before the name is built, so numbering starts at 1, and the atomic
        // counter keeps names distinct when threads are created at the same time.
        Thread thread = new Thread(runnable, tag + "-" + count.incrementAndGet());
        thread.setPriority(priority);
        return thread;
    }
}
