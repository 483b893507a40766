/*
 * Inner SingleObserver for a MergeSingleCoordinator. It also serves as the AtomicReference holding
 * its own upstream Disposable. A success stores the value in a volatile field and asks the parent
 * to drain. An error is accepted only while this observer is still the parent's current inner: it
 * clears that slot, records the error and, unless errors are delayed, disposes the parent's
 * upstream and inner before draining.
 */
package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 内部 SingleObserver：保存成功值并通知父协调器
 */
public final class ZipSingleInnerObserver extends AtomicReference implements SingleObserver {
    private static final long serialVersionUID = 8042919737683345351L;
    public final MergeSingleCoordinator parent;
    public volatile Object value;

    public ZipSingleInnerObserver(MergeSingleCoordinator parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce keeps only the first Disposable. A second one is disposed and reported.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(Object value) {
        // The value is written before drain, so the parent's drain pass can read it.
        this.value = value;
        this.parent.drain();
    }

    @Override
    public void onError(Throwable e) {
        MergeSingleCoordinator parent = this.parent;
        AtomicReference state = parent.inner;
        do {
            // If another observer now holds the slot, this one is stale and its error goes to the
            // global RxJavaPlugins handler instead.
            if (!state.compareAndSet(this, null)) {
                if (state.get() != this) {
                    RxJavaPlugins.onError(e);
                    return;
                }
            } else {
                break;
            }
        } while (true);
        // Returns false, after reporting the error globally, once the parent's error holder has
        // already terminated.
        if (parent.errors.tryAddThrowableOrReport(e)) {
            if (!parent.delayErrors) {
                parent.upstream.dispose();
                parent.disposeInner();
            }
            parent.drain();
        }
    }

}
