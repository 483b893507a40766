package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of the SDK pools and video executors: threads are named after the pool ("name-N");
 * a pool that is not kept alive gets daemon threads.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String j_name;
    private final boolean keepAlive;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this(name, true);
    }

    public NamedThreadFactory(String name, boolean keepAlive) {
        this.j_name = name;
        this.keepAlive = keepAlive;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, j_name + "-" + count.incrementAndGet());
        thread.setDaemon(!keepAlive);
        return thread;
    }
}
