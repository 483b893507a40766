/*
 * Counts the items of a Flowable and emits the total as a single Long when the source completes.
 * It requests every item at once and keeps only the running count. Errors go straight downstream,
 * and cancelling drops the pending result and also cancels upstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class CountingSubscriber extends DeferredScalarSubscription<Long> implements FlowableSubscriber {
    private static final long serialVersionUID = 4973004223787171406L;
    public long count;
    public Subscription upstream;

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            this.downstream.onSubscribe(this);
            // The downstream receives its subscription before anything is requested, so it is set
            // up before the first item arrives.
            subscription.request(Long.MAX_VALUE);
        }
    }

    @Override
    public final void onNext(Object obj) {
        this.count++;
    }

    @Override
    public final void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public final void onComplete() {
        complete(Long.valueOf(this.count));
    }

    @Override
    public final void cancel() {
        super.cancel();
        this.upstream.cancel();
    }

    public CountingSubscriber(Subscriber subscriber) {
        super(subscriber);
    }
}
