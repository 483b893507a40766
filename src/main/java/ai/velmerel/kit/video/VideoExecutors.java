/*
 * Wraps a ThreadPoolExecutor with one core and one maximum thread and an unbounded queue, so tasks
 * run one at a time in the order they were queued. Most ExecutorService methods delegate directly.
 * submit(Runnable) is the exception: it wraps the task in a DispatchRunnable7 and returns null
 * once the pool is shut down.
 */
package ai.velmerel.kit.video;

import ai.velmerel.sdk.debug.NeuLog;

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
import unnamed.NamedThreadFactory;

public class VideoExecutors implements ExecutorService{

    public final ThreadPoolExecutor executor;
    /**
     * This same queue is handed to the pool, so getBlockingSize and getQueue report the same
     * pending tasks.
     */
    public final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    public VideoExecutors(String name) {
        // Zero keep-alive has no effect here, because the single thread is a core thread.
        executor = new ThreadPoolExecutor(1,1, 0, TimeUnit.MILLISECONDS, queue,new NamedThreadFactory(name));
    }




    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public int getBlockingSize() {
        return queue.size();
    }


    public BlockingQueue<Runnable> getQueue() {
        return executor.getQueue();
    }

    @Override
    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return executor.submit(task, result);
    }

    @Override
    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    /**
     * After shutdown this returns null instead of throwing, so callers must not assume a Future. A
     * shutdown that races this check can still make the underlying submit throw
     * RejectedExecutionException.
     */
    @Override
    public Future<?> submit(Runnable runnable) {
        if (executor.isShutdown()) {
            NeuLog.wTag("VideoExecutors", "executor is shutdown,cannot submit");
            return null;
        }
       return executor.submit(new DispatchRunnable7(25, this, runnable));
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return executor.invokeAll(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return executor.invokeAny(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return executor.invokeAll(tasks, timeout,unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return executor.invokeAny(tasks, timeout, unit);
    }


}
