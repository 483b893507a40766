/*
 * Observer for one inner Single of a SingleFlatMapCoordinator, which keeps the active observer in
 * its observers reference. A success stores the value and drains; an error detaches this observer
 * and hands the error to the coordinator.
 */
package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleObserverSubscriber extends AtomicReference implements SingleObserver {
    private static final long serialVersionUID = 8042919737683345351L;
    public final SingleFlatMapCoordinator parent;
    /**
     * Volatile so the value written in onSuccess is visible to whichever thread runs drain.
     */
    public volatile Object value;

    public SingleObserverSubscriber(SingleFlatMapCoordinator singleFlatMapCoordinator) {
        this.parent = singleFlatMapCoordinator;
    }

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public final void onError(Throwable th) {
        boolean tryAddThrowableOrReport;
        SingleFlatMapCoordinator singleFlatMapCoordinator = this.parent;
        AtomicReference atomicReference = singleFlatMapCoordinator.observers;
        while (true) {
            // Clears the coordinator's slot only while it still holds this observer; a failed swap
            // loops again as long as this observer is still current.
            if (atomicReference.compareAndSet(this, null)) {
                tryAddThrowableOrReport = singleFlatMapCoordinator.errors.tryAddThrowableOrReport(th);
                break;
            } else if (atomicReference.get() != this) {
                // Another observer has already replaced this one
                RxJavaPlugins.onError(th);
                return;
            }
        }
        if (tryAddThrowableOrReport) {
            // Without delayErrors the first error cancels the upstream and disposes all observers
            // before draining.
            if (!singleFlatMapCoordinator.delayErrors) {
                singleFlatMapCoordinator.upstream.cancel();
                singleFlatMapCoordinator.disposeAll();
            }
            singleFlatMapCoordinator.drain();
        }
    }

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public final void onSubscribe(Disposable disposable) {
        // The AtomicReference base holds this observer's own Disposable, and setOnce accepts only
        // the first one.
        DisposableHelper.setOnce(this, disposable);
    }

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public final void onSuccess(Object obj) {
        this.value = obj;
        this.parent.drain();
    }
}
