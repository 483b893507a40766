/*
 * Inner observer for one Maybe in a flatMap-style coordinator, which keeps its current inner in
 * parent.inner. onSuccess stores the value and asks the parent to drain. onComplete and onError
 * first clear parent.inner with compareAndSet, but only while it still points to this observer.
 * That way, signals from an inner that has already been replaced do not disturb the newer one.
 */
package unnamed;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeInnerObserver2 extends AtomicReference<Disposable> implements MaybeObserver {

    private static final long serialVersionUID = 8042919737683345351L;

    public final FlatMapMaybeCoordinator parent;

    /**
     * Volatile so that a drain running on another thread sees the value written before drain() is
     * called.
     */
    public volatile Object value;

    public MaybeInnerObserver2(FlatMapMaybeCoordinator parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(Object value) {
        this.value = value;
        parent.drain();
    }

    @Override
    public void onError(Throwable e) {
        FlatMapMaybeCoordinator p = parent;
        AtomicReference inner2 = p.inner;
        // Retries the compareAndSet while inner still holds this observer. Once a different
        // observer is there, this error is stale and goes to RxJavaPlugins.
        for (;;) {
            if (inner2.compareAndSet(this, null)) {
                // tryAddThrowableOrReport returns false when the error container is already
                // terminated, and in that case it reports the error itself.
                if (p.errors.tryAddThrowableOrReport(e)) {
                    // Without delayErrors, the first error cancels the upstream and disposes the
                    // inner before draining. With delayErrors, the error stays in errors and the
                    // other work goes on.
                    if (!p.delayErrors) {
                        p.upstream.cancel();
                        p.disposeInner();
                    }
                    p.drain();
                }
                return;
            }
            if (inner2.get() != this) {
                RxJavaPlugins.onError(e);
                return;
            }
        }
    }

    @Override
    public void onComplete() {
        FlatMapMaybeCoordinator p = parent;
        AtomicReference inner2 = p.inner;
        for (;;) {
            if (inner2.compareAndSet(this, null)) {
                p.drain();
                return;
            }
            // Completion of an inner that has already been replaced is ignored without any report.
            if (inner2.get() != this) {
                return;
            }
        }
    }
}
