/*
 * Exposes a fixed-size ThreadPoolExecutor through the ExecutorService interface, passing each call
 * straight to it. The pool has exactly size threads, made by PriorityThreadFactory with the given
 * tag and priority. The wrapper keeps its own reference to the work queue so getBlockingSize can
 * report how many tasks are waiting. Only the single-argument submit wraps the task before handing
 * it on; every other method delegates unchanged.
 */
package ai.velmerel.sdk.sdwan.executors;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.DispatchRunnable7;
import unnamed.PriorityThreadFactory;

public class SingleThreadExecutors implements ExecutorService {
    public final ThreadPoolExecutor executor;
    public final LinkedBlockingQueue queue;

    public SingleThreadExecutors(String tag, int size) {
        // Defaults the worker priority to Thread.NORM_PRIORITY.
        this(tag, size, Thread.NORM_PRIORITY);
    }

    public SingleThreadExecutors(String tag, int size, int priority) {
        this.queue = new LinkedBlockingQueue();
        // Core and maximum size are equal, the keep-alive is zero and the queue is unbounded, so
        // the pool never grows past size and extra tasks wait in FIFO order.
        this.executor = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS, this.queue, new PriorityThreadFactory(tag, priority));
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.executor.awaitTermination(timeout, unit);
    }

    @Override
    public void execute(Runnable command) {
        this.executor.execute(command);
    }

    /**
     * Counts only tasks still queued; tasks already running on a worker are not included.
     */
    public int getBlockingSize() {
        return this.queue.size();
    }

    public BlockingQueue<Runnable> getQueue() {
        // The executor's queue is the same object as the queue field, so this and getBlockingSize
        // look at the same tasks.
        return this.executor.getQueue();
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return this.executor.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return this.executor.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return this.executor.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return this.executor.invokeAny(tasks, timeout, unit);
    }

    @Override
    public boolean isShutdown() {
        return this.executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return this.executor.isTerminated();
    }

    @Override
    public void shutdown() {
        // Already queued tasks still run after shutdown, and new tasks are rejected.
        this.executor.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        // Interrupts running workers and returns the tasks that never started.
        return this.executor.shutdownNow();
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return this.executor.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return this.executor.submit(task, result);
    }

    /**
     * Only this overload wraps the task in DispatchRunnable7; execute and the other submit
     * overloads pass tasks through unwrapped.
     */
    @Override
    public Future<?> submit(Runnable command) {
        return this.executor.submit(new DispatchRunnable7(9, this, command));
    }
}
