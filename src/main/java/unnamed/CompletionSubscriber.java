package unnamed;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.HalfSerializer;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * Subscribes to the other source and opens the parent's gate on its first
 * item or on completion; an error cancels the parent and is forwarded downstream.
 */
public final class CompletionSubscriber extends AtomicReference<Subscription>
        implements FlowableSubscriber<Object> {
    /**
     * Completion without any item also opens the gate.
     */
    private static final long serialVersionUID = -5592042965931999169L;

    public final DelayedErrorState parent;

    public CompletionSubscriber(DelayedErrorState parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        parent.gate = true;
    }

    @Override
    public void onError(Throwable t) {
        DelayedErrorState parent = this.parent;
        // The main upstream is cancelled before the error is forwarded downstream.
        SubscriptionHelper.cancel(parent.upstream);
        // HalfSerializer uses the parent as the work counter and parent.error as the error holder,
        // so the error cannot overlap another downstream signal.
        HalfSerializer.onError(parent.downstream, t, parent, parent.error);
    }

    @Override
    public void onNext(Object t) {
        // Only the first item matters: the gate opens, then cancelling stops any further items
        // from this source.
        parent.gate = true;
        get().cancel();
    }

    @Override
    public void onSubscribe(Subscription s) {
        // setOnce cancels any second subscription. Demand is unbounded because any single item is
        // enough to open the gate.
        SubscriptionHelper.setOnce(this, s, Long.MAX_VALUE);
    }
}
