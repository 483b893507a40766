/*
 * Watches a single signal source for the item numbered by index and reports the outcome to the
 * parent TimedErrorCallback. The first onNext or onComplete counts as a timeout: it marks this
 * subscriber CANCELLED and calls parent.onTimeout(index). An onError instead calls
 * parent.onFailure(index, t). The atomic reference holds the upstream subscription. Once the
 * CANCELLED marker is set, later items and completions are ignored.
 */
package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class InnerSubscriber
        extends AtomicReference<Subscription>
        implements FlowableSubscriber, Disposable {

    private static final long serialVersionUID = 8708641127342403073L;

    public final long index;
    public final TimedErrorCallback parent;

    public InnerSubscriber(long index, TimedErrorCallback parent) {
        this.index = index;
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests Long.MAX_VALUE because any one item is enough to fire the timeout. setOnce
        // refuses a second subscription.
        SubscriptionHelper.setOnce(this, s, Long.MAX_VALUE);
    }

    @Override
    public void onNext(Object t) {
        Subscription s = get();
        if (s != SubscriptionHelper.CANCELLED) {
            s.cancel();
            lazySet(SubscriptionHelper.CANCELLED);
            parent.onTimeout(index);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            parent.onFailure(index, t);
        } else {
            // An error that arrives after the terminal state cannot reach the parent, so it goes
            // to the global RxJava error handler instead of being lost.
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            parent.onTimeout(index);
        }
    }

    @Override
    public void dispose() {
        SubscriptionHelper.cancel(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == SubscriptionHelper.CANCELLED;
    }
}
