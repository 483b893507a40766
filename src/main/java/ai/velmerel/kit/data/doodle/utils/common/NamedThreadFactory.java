/*
 * Builds non-daemon threads whose names join a prefix, a process-wide pool number taken once per
 * factory, and a per-factory thread number. The factory is itself its own AtomicLong counter,
 * starting at 0, and each newThread call takes the next value from it.
 */
package ai.velmerel.kit.data.doodle.utils.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.StringUtils2;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {
    private static final long serialVersionUID = -9209200509960368598L;

    public static final AtomicInteger poolCounter = new AtomicInteger(1);
    public final String namePrefix;
    public final int priority;

    public NamedThreadFactory(String prefix, int threadPriority) {
        // poolCounter is static, so each factory built claims one pool number for good, even if it
        // never makes a thread.
        this.namePrefix = new StringBuilder(StringUtils2.concat(prefix, "-pool-"))
                .append(poolCounter.getAndIncrement())
                .append("-thread-")
                .toString();
        this.priority = threadPriority;
    }

    @Override
    public final Thread newThread(Runnable r) {
        // The first thread gets namePrefix plus 0 and the second gets namePrefix plus 1, because
        // getAndIncrement returns the value before adding one.
        Thread thread = new ai.velmerel.sdk.thread.BackgroundThread(r, namePrefix + getAndIncrement());
        thread.setDaemon(false);
        thread.setUncaughtExceptionHandler(new unnamed.UncaughtHandlerWrapper(null));
        thread.setPriority(priority);
        return thread;
    }
}
