/*
 * An inner RxJava subscriber that requests a fixed prefetch up front and hands each signal to its
 * InnerDispatcher parent. It requests more in batches as replenish reports consumption. The object
 * is itself the AtomicReference that holds the upstream Subscription, which is set once in
 * onSubscribe.
 */
package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.internal.fuseable.SimplePlainQueue;
import io.reactivex.rxjava3.internal.queue.SpscArrayQueue;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class PrefetchSubscriber extends AtomicReference implements FlowableSubscriber {
    private static final long serialVersionUID = 8410034718427740355L;
    /**
     * Counts items consumed since the last request, and only replenish changes it.
     */
    public long produced;
    public volatile SpscArrayQueue queue;
    public final InnerDispatcher parent;
    public final int prefetch;
    /**
     * Three quarters of prefetch, rounded up: prefetch 128 gives 128 - 32 = 96, prefetch 10 gives
     * 8, and prefetch 1 gives 1.
     */
    public final int limit;

    public final SimplePlainQueue getQueue() {
        SpscArrayQueue spscArrayQueue;
        spscArrayQueue = this.queue;
        // The queue is created on first use, with capacity prefetch.
        if (spscArrayQueue == null) {
            spscArrayQueue = new SpscArrayQueue(this.prefetch);
            this.queue = spscArrayQueue;
        }
        return spscArrayQueue;
    }

    @Override
    public final void onComplete() {
        this.parent.innerComplete();
    }

    @Override
    public final void onError(Throwable t) {
        this.parent.innerError(t);
    }

    @Override
    public final void onNext(Object t) {
        InnerDispatcher parentRunnable = this.parent;
        parentRunnable.innerNext(this, t);
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // setOnce stores s and requests prefetch items; a second subscription is cancelled rather
        // than replacing the first.
        SubscriptionHelper.setOnce(this, s, this.prefetch);
    }

    public final void replenish() {
        long l = this.produced + 1;
        // With a limit of 96, the 96th call requests 96 more and resets the count to 0.
        if (l == this.limit) {
            this.produced = 0;
            ((Subscription) get()).request(l);
            return;
        }
        this.produced = l;
    }

    public PrefetchSubscriber(InnerDispatcher parent, int prefetch) {
        this.parent = parent;
        this.prefetch = prefetch;
        this.limit = prefetch - (prefetch >> 2);
    }
}
