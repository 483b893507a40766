/*
 * Observes one Maybe merged into a parent that is itself an atomic counter, used both as an
 * emission gate and as a count of pending work. Each event records its outcome in the parent's
 * state field, which is set to 2 after an item or completion. It calls drain only when this call
 * raised the counter from zero.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeInnerObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T> {
    private static final long serialVersionUID = -2935427570954647017L;
    public final MaybeMergeParent<T> parent;

    public MaybeInnerObserver(MaybeMergeParent<T> maybeMergeParent) {
        this.parent = maybeMergeParent;
    }

    @Override // io.reactivex.MaybeObserver
    public final void onComplete() {
        MaybeMergeParent<T> maybeMergeParent = this.parent;
        maybeMergeParent.state = 2;
        if (maybeMergeParent.getAndIncrement() == 0) {
            maybeMergeParent.drain();
        }
    }

    @Override // io.reactivex.MaybeObserver
    public final void onError(Throwable th) {
        MaybeMergeParent<T> maybeMergeParent = this.parent;
        if (maybeMergeParent.errors.addThrowable(th)) {
            // The first error the holder accepts also cancels the main subscription; an error the
            // holder rejects goes to the global RxJava handler instead.
            DisposableHelper.dispose(maybeMergeParent.mainDisposable);
            if (maybeMergeParent.getAndIncrement() == 0) {
                maybeMergeParent.drain();
                return;
            }
            return;
        }
        RxJavaPlugins.onError(th);
    }

    @Override // io.reactivex.MaybeObserver
    public final void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
    }

    @Override // io.reactivex.MaybeObserver
    public final void onSuccess(T t) {
        MaybeMergeParent<T> maybeMergeParent = this.parent;
        // Fast path: if no other emission is in progress, moving the counter from 0 to 1 sends the
        // value straight downstream. Otherwise the value is parked in singleItem with state 1 for
        // drain to pick up.
        if (maybeMergeParent.compareAndSet(0, 1)) {
            maybeMergeParent.downstream.onNext(t);
            maybeMergeParent.state = 2;
        } else {
            maybeMergeParent.singleItem = t;
            maybeMergeParent.state = 1;
            if (maybeMergeParent.getAndIncrement() != 0) {
                return;
            }
        }
        maybeMergeParent.drain();
    }
}
