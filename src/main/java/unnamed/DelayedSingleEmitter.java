/*
 * Runnable that, when run, delivers the value 0L to a SingleObserver. It is also a Disposable
 * whose AtomicReference slot is emptied into the disposed state by dispose.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class DelayedSingleEmitter
extends AtomicReference<Disposable>
implements Disposable, Runnable {
    private static final long serialVersionUID = 8465401857522493082L;
    public final SingleObserver downstream;

    public DelayedSingleEmitter(SingleObserver singleObserver) {
        this.downstream = singleObserver;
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
    public final void run() {
        // The success value is always 0L, whatever delay or scheduling led to this run.
        this.downstream.onSuccess(0L);
    }
}
