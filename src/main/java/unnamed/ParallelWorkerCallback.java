/*
 * Scheduler callback that has the parent ParallelRunOn build the subscriber for index i on each
 * worker the scheduler hands out, passing both subscriber arrays along.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.operators.parallel.ParallelRunOn;
import io.reactivex.internal.schedulers.SchedulerMultiWorkerSupport;

import org.reactivestreams.Subscriber;

public final class ParallelWorkerCallback implements SchedulerMultiWorkerSupport.WorkerCallback {

    public final Subscriber[] firstSubscribers;

    public final Subscriber[] secondSubscribers;

    public final ParallelRunOn parent;

    public ParallelWorkerCallback(
        ParallelRunOn parent,
        Subscriber[] firstSubscribers,
        Subscriber[] secondSubscribers) {
        this.parent = parent;
        this.firstSubscribers = firstSubscribers;
        this.secondSubscribers = secondSubscribers;
    }

    /**
     * Receives one call per index from the scheduler's worker creation; the arrays are forwarded
     * unchanged.
     */
    @Override
    public final void onWorker(int i, Scheduler.Worker w) {
        parent.createSubscriber(i, firstSubscribers, secondSubscribers, w);
    }
}
