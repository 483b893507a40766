/*
 * Drops the first n items from upstream and passes every later item, error and completion to the
 * downstream. Requests and cancellation from downstream go straight upstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SkipSubscriber implements FlowableSubscriber, Subscription {
    public final Subscriber downstream;

    public Subscription upstream;

    public long remaining;

    public SkipSubscriber(Subscriber<Object> actual,
                            long n) {
        this.downstream = actual;
        this.remaining = n;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(upstream, s)) {
            // remaining is read before downstream.onSubscribe because the downstream may request
            // during that call, and items arriving then would decrement remaining before
            // request(n).
            long n = remaining;
            upstream = s;
            downstream.onSubscribe(this);
            // Requesting n up front keeps skipped items from using up downstream demand. For
            // example, with n = 3 and a downstream request of 5, 8 items are requested and items 4
            // to 8 reach the downstream.
            s.request(n);
        }
    }

    @Override
    public void onNext(Object t) {
        // remaining is a plain field. This relies on the Reactive Streams rule that onNext calls
        // arrive one at a time.
        if (remaining != 0) {
            remaining--;
        } else {
            downstream.onNext(t);
        }
    }

    @Override
    public void onError(Throwable t) {
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
