/*
 * Builds a fixed list of single-thread executors and maps a long key to one of them by modulo, so
 * all work for the same key runs in submission order on the same thread. Each executor records its
 * worker thread with a first task, which lets callers ask whether they already run on that thread.
 * The thread factory names the threads and forces them to be non-daemon and normal priority. close
 * shuts every executor down.
 */
package ai.velmerel.sdk.sdwan.executors;

import ai.velmerel.sdk.debug.NeuLog;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BindedExecutors {

    public final int size;

    public final ArrayList<SingleThreadBindedExec> executors;

    /**
     * size must be positive, because getBy takes the key modulo size.
     */
    public BindedExecutors(int size) {
        this.size = size;
        executors = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            SingleThreadBindedExec exec = new SingleThreadBindedExec(i + "");
            executors.add(exec);
        }
    }

    public void close() {
        for (SingleThreadBindedExec exec : executors) exec.shutdown();
    }

    public SingleThreadBindedExec getBy(long key) {
        // The key is cut to its low 32 bits before abs; Math.abs(Integer.MIN_VALUE) stays
        // negative, and the second abs after the modulo brings that case back into range. Example:
        // key 7 or -7 with size 4 both give index 3, and Integer.MIN_VALUE with size 3 gives 2.
        int index = Math.abs((int) key);
        return executors.get(Math.abs(index % size));
    }

    public interface BindedExec {
        boolean isInEventLoop();
    }

    public static class SingleThreadBindedExec extends ThreadPoolExecutor implements BindedExec {
        public Thread thread;

        public SingleThreadBindedExec(String tag) {
            // One core and one maximum thread with an unbounded queue, so tasks run one at a time
            // in FIFO order and never get rejected for lack of room.
            super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("Trans_"));
            // remember the single worker thread so isInEventLoop can compare against it
            submit(() -> {
                thread = Thread.currentThread();
            });
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            // Tasks given through submit are wrapped in a FutureTask that captures their
            // exception, so t is null for them; only runnables passed to execute arrive here with
            // a throwable.
            if (t != null) {
                NeuLog.eTag(this, "Exec failed to run task %s", t);
            }
        }

        @Override
        public boolean isInEventLoop() {
            return thread == Thread.currentThread();
        }

        @Override
        public Future<?> submit(Runnable command) {
            return super.submit(command);
        }
    }


    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so the pool number rises across every factory instance in the process.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            group = (s == null) ? Thread.currentThread().getThreadGroup() : s.getThreadGroup();
            // Example: the third factory created with "Trans_" names its first thread
            // "Trans_pool-3-thread-1".
            namePrefix = new StringBuilder()
                    .append(name)
                    .append("pool-")
                    .append(poolNumber.getAndIncrement())
                    .append("-thread-").toString();
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the thread that creates them;
            // these resets make every pool thread non-daemon at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
