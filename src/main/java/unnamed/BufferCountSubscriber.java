/*
 * Cuts the upstream items into collections of exactly count items each. Each full collection goes
 * downstream as soon as it fills, and any non-empty remainder goes out just before completion.
 * Collections come lazily from bufferSupplier, one per group, so nothing is allocated until an
 * item arrives. It also serves as the downstream's Subscription: a request for n collections
 * becomes a request for n times count upstream items.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class BufferCountSubscriber implements FlowableSubscriber, Subscription {
    public Collection buffer;
    public final Callable bufferSupplier;
    public final int count;
    public final Subscriber downstream;
    /**
     * Number of items already added to the current buffer; set back to 0 whenever a full buffer is
     * emitted.
     */
    public int index;
    public boolean done;
    public Subscription upstream;

    public BufferCountSubscriber(Subscriber subscriber, int count, Callable callable) {
        this.downstream = subscriber;
        this.count = count;
        this.bufferSupplier = callable;
    }

    @Override
    public final void cancel() {
        this.upstream.cancel();
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        Collection collection = this.buffer;
        Subscriber subscriber = this.downstream;
        // A partial last group is emitted, but a null or empty buffer is skipped, so completing
        // right after a full group sends only onComplete.
        if (collection != null && !collection.isEmpty()) {
            subscriber.onNext(collection);
        }
        subscriber.onComplete();
    }

    @Override
    public final void onError(Throwable throwable) {
        if (this.done) {
            RxJavaPlugins.onError(throwable);
            return;
        }
        this.done = true;
        this.downstream.onError(throwable);
    }

    @Override
    public final void onNext(Object object) {
        if (this.done) {
            return;
        }
        Collection collection = this.buffer;
        if (collection == null) {
            try {
                collection = (Collection)ObjectHelper.requireNonNull(this.bufferSupplier.call(), "The bufferSupplier returned a null buffer");
            }
            catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                // The upstream is cancelled before the error is reported, and onError sets done,
                // so any later items are dropped.
                this.cancel();
                this.onError(throwable);
                return;
            }
            this.buffer = collection;
        }
        collection.add(object);
        int next = this.index + 1;
        // With count 3, items a and b move index to 1 and then 2; the third add makes next 3, so
        // [a, b, c] goes downstream and the following item starts a new buffer.
        if (next == this.count) {
            this.index = 0;
            this.buffer = null;
            this.downstream.onNext(collection);
        } else {
            this.index = next;
        }
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            this.downstream.onSubscribe((Subscription)this);
        }
    }

    @Override
    public final void request(long l) {
        if (SubscriptionHelper.validate(l)) {
            // Non-positive requests are rejected by validate; a request of 5 with count 4 asks
            // upstream for 20 items, and multiplyCap saturates at Long.MAX_VALUE instead of
            // overflowing.
            this.upstream.request(BackpressureHelper.multiplyCap(l, this.count));
        }
    }
}
