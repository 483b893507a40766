/*
 * Observer that forwards every signal of one source to a TaskCallback parent. Items go to deliver
 * together with this observer's delayErrors flag, and errors go to reportError. Completion goes to
 * bindResult, which receives this observer itself. The AtomicReference holds the source's
 * Disposable, set once on subscription, so dispose cancels only this source.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ForwardingObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    private static final long serialVersionUID = 1883890389173668373L;
    public final boolean delayErrors;
    public final TaskCallback parent;

    public ForwardingObserver(TaskCallback taskCallback, boolean z) {
        this.parent = taskCallback;
        this.delayErrors = z;
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onComplete() {
        this.parent.bindResult(this);
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onError(Throwable th) {
        this.parent.reportError(th);
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onNext(T t) {
        this.parent.deliver(t, this.delayErrors);
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onSubscribe(Disposable disposable) {
        // setOnce accepts only the first Disposable. A second one is disposed and reported instead
        // of replacing the first.
        DisposableHelper.setOnce(this, disposable);
    }
}
