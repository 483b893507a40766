/*
 * Watches one inner source for a CloseCoordinator. Its first item or its completion triggers
 * innerClose with this emitter and its delayError flag. An error is passed to innerCloseError
 * instead. The AtomicReference holds the inner subscription, which dispose cancels.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class DebounceEmitter<T>
extends AtomicReference<Disposable>
implements Observer<T>,
Disposable {
    private static final long serialVersionUID = 1883890389173668373L;
    public final CloseCoordinator parent;
    public final boolean delayError;
    public final int count;

    public DebounceEmitter(CloseCoordinator parent, boolean delayError, int count) {
        this.parent = parent;
        this.delayError = delayError;
        this.count = count;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(this.get());
    }

    @Override
    public final void onComplete() {
        this.parent.innerClose(this.delayError, this);
    }

    @Override
    public final void onError(Throwable throwable) {
        this.parent.innerCloseError(throwable);
    }

    @Override
    public final void onNext(T value) {
        // DisposableHelper.dispose returns true only for the call that actually disposes. The
        // first item therefore triggers innerClose once, and later items, or items arriving after
        // an outside dispose, are dropped.
        if (!DisposableHelper.dispose(this)) return;
        this.parent.innerClose(this.delayError, this);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // setOnce disposes and reports a second subscription rather than replacing the first.
        DisposableHelper.setOnce(this, disposable);
    }
}
