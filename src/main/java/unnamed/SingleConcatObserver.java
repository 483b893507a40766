/*
 * Observer for the Single currently running inside a parent SingleConcatMain. The parent's
 * AtomicInteger serves as its work counter. The parent's state records the result: 1 means an item
 * waits in item, and 2 means it was already emitted.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleConcatObserver<R> extends AtomicReference<Disposable> implements SingleObserver<R> {
    private static final long serialVersionUID = -2935427570954647017L;
    public final SingleConcatMain<?, R> parent;

    public SingleConcatObserver(SingleConcatMain<?, R> singleConcatMain) {
        this.parent = singleConcatMain;
    }

    @Override // io.reactivex.SingleObserver
    public void onError(Throwable th) {
        SingleConcatMain<?, R> singleConcatMain = this.parent;
        // On an accepted error the main upstream is disposed and drain runs if no other thread
        // holds the counter. If errors are already terminated, the error goes to the global
        // RxJavaPlugins handler.
        if (singleConcatMain.errors.addThrowable(th)) {
            DisposableHelper.dispose(singleConcatMain.upstream);
            if (singleConcatMain.getAndIncrement() == 0) {
                singleConcatMain.drain();
            }
        } else {
            RxJavaPlugins.onError(th);
        }
    }

    @Override // io.reactivex.SingleObserver
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
    }

    @Override // io.reactivex.SingleObserver
    public void onSuccess(R r) {
        SingleConcatMain<?, R> singleConcatMain = this.parent;
        // If the counter is claimed from 0 to 1, the item goes downstream at once and drain
        // continues. Otherwise it is parked with state 1, and drain runs here only if the counter
        // was 0.
        if (singleConcatMain.compareAndSet(0, 1)) {
            singleConcatMain.downstream.onNext(r);
            singleConcatMain.state = 2;
        } else {
            singleConcatMain.item = r;
            singleConcatMain.state = 1;
            if (singleConcatMain.getAndIncrement() != 0) {
                return;
            }
        }
        singleConcatMain.drain();
    }
}
