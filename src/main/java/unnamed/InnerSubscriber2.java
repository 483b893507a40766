/*
 * Inner subscriber that feeds its signals into a FlatMapCoordinator. Each item adds the shared
 * MARKER to the coordinator's queue and triggers a drain, while completion or error cancels the
 * coordinator's upstream, marks the main source done and drains.
 */
package unnamed;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

public final class InnerSubscriber2 extends DisposableSubscriber {
    /**
     * Set on the first terminal signal; later items and completions are dropped, and later errors
     * go to RxJavaPlugins.
     */
    public boolean done;
    public final FlatMapCoordinator parent;

    public InnerSubscriber2(FlatMapCoordinator flatMapCoordinator) {
        this.parent = flatMapCoordinator;
    }

    @Override // org.reactivestreams.Subscriber
    public final void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        FlatMapCoordinator flatMapCoordinator = this.parent;
        SubscriptionHelper.cancel(flatMapCoordinator.upstream);
        flatMapCoordinator.mainDone = true;
        flatMapCoordinator.drain();
    }

    @Override // org.reactivestreams.Subscriber
    public final void onError(Throwable th) {
        if (this.done) {
            RxJavaPlugins.onError(th);
            return;
        }
        this.done = true;
        FlatMapCoordinator flatMapCoordinator = this.parent;
        SubscriptionHelper.cancel(flatMapCoordinator.upstream);
        // Only when the error is accepted into the coordinator's errors is the main source marked
        // done and drained.
        if (flatMapCoordinator.errors.tryAddThrowableOrReport(th)) {
            flatMapCoordinator.mainDone = true;
            flatMapCoordinator.drain();
        }
    }

    @Override // org.reactivestreams.Subscriber
    public final void onNext(Object obj) {
        if (this.done) {
            return;
        }
        Object marker = FlatMapCoordinator.MARKER;
        FlatMapCoordinator flatMapCoordinator = this.parent;
        flatMapCoordinator.queue.offer(marker);
        flatMapCoordinator.drain();
    }
}
