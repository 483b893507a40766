/*
 * Runs one request for a CallSignal on a background thread and waits briefly for the SessionEntity
 * it yields.
 */
package ai.velmerel.kit.session;

import ai.velmerel.kit.call.CallSignal;
import ai.velmerel.kit.session.entity.SessionEntity;
import ai.velmerel.sdk.debug.NeuLog;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.HttpSignalCallable;

public class HttpSignalTask {
    public final CallSignal callSignal;
    public FutureTask future;

    public HttpSignalTask(final CallSignal callSignal) {
        this.callSignal = callSignal;
    }

    /**
     * Blocks the caller for at most 3000 ms, returning null after logging on timeout, interruption
     * or a failure inside the callable. A new single-thread executor is made per call and shut
     * down right after submit. shutdown still lets the queued task run, and the thread ends once
     * the task finishes. On timeout the future is not cancelled, so the task can keep running
     * after null is returned.
     */
    public SessionEntity start() {
        future = new FutureTask<>(new HttpSignalCallable(this, 1));
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(future);
        executorService.shutdown();
        try {
            return (SessionEntity) future.get(3000, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException throwable) {
            NeuLog.wTag("HttpSignalTask", throwable);
            return null;
        }
    }
}
