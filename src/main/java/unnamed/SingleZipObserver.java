/*
 * Inner observer for a Single merged into an Observable stream. It reports the single's value or
 * error to the parent MergeWithSingleObserver. The parent's atomic counter decides whether this
 * thread emits or hands the work to whichever thread is already draining.
 */
package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleZipObserver
extends AtomicReference<Disposable>
implements SingleObserver {
    private static final long serialVersionUID = -2935427570954647017L;
    public final MergeWithSingleObserver parent;

    public SingleZipObserver(MergeWithSingleObserver parent) {
        this.parent = parent;
    }

    @Override
    public final void onError(Throwable throwable) {
        MergeWithSingleObserver parent = this.parent;
        if (parent.errors.tryAddThrowableOrReport(throwable)) {
            // After an error the main source is cancelled, and a drain starts only if none is
            // running.
            DisposableHelper.dispose(parent.mainDisposable);
            if (parent.getAndIncrement() == 0) {
                parent.drain();
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
    }

    @Override
    public final void onSuccess(Object object) {
        MergeWithSingleObserver parent = this.parent;
        // The 0-to-1 compare-and-set succeeds only when nothing else is emitting. In that case the
        // value goes downstream directly, state 2 marks it delivered, and drain handles whatever
        // arrived meanwhile. Otherwise the value is stored with state 1, and only the thread whose
        // increment started from 0 drains.
        if (parent.compareAndSet(0, 1)) {
            parent.downstream.onNext(object);
            parent.otherState = 2;
        } else {
            parent.singleItem = object;
            parent.otherState = 1;
            if (parent.getAndIncrement() != 0) return;
        }
        parent.drain();
    }
}
