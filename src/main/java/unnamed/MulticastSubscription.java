/*
 * One subscriber's subscription to a MulticastProcessor. The AtomicLong value holds the
 * outstanding requested count. Long.MIN_VALUE marks the subscription as cancelled and
 * Long.MAX_VALUE means unbounded demand.
 */
package unnamed;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.BackpressureHelper;
import io.reactivex.rxjava3.processors.MulticastProcessor;

import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class MulticastSubscription extends AtomicLong implements Subscription {

    private static final long serialVersionUID = -363282618957264509L;

    public long delivered;

    public final Subscriber downstream;

    public final MulticastProcessor processor;

    public MulticastSubscription(Subscriber downstream, MulticastProcessor parent) {
        this.downstream = downstream;
        this.processor = parent;
    }

    @Override
    public void cancel() {
        // getAndSet makes only the first cancel remove this subscription from the processor. Later
        // calls see MIN_VALUE and do nothing.
        long current = getAndSet(Long.MIN_VALUE);
        if (current != Long.MIN_VALUE) {
            processor.remove(this);
        }
    }

    @Override
    public void request(long s) {
        if (SubscriptionHelper.validate(s)) {
            // addCancel adds to the count, capped at Long.MAX_VALUE, leaves MIN_VALUE unchanged,
            // and returns the previous value. For example, a previous count of 5 plus a request of
            // 3 gives 8, and a drain runs.
            long current = BackpressureHelper.addCancel(this, s);
            if (current != Long.MIN_VALUE && current != Long.MAX_VALUE) {
                processor.drain();
            }
        }
    }

}
