/*
 * Defers subscribing to a Single source until run is called, then forwards its success or error
 * straight to the downstream observer. The object's own AtomicReference holds the upstream
 * Disposable it receives in onSubscribe, and dispose clears that slot and the SequentialDisposable
 * task together.
 */
package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

public final class DelayedSubscriber<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, Runnable {
    private static final long serialVersionUID = 7000911171163930287L;
    public final SingleObserver<? super T> downstream;
    public final SequentialDisposable task;
    public final SingleSource<? extends T> source;

    public DelayedSubscriber(SingleObserver<? super T> singleObserver, SingleSource<? extends T> singleSource) {
        this.downstream = singleObserver;
        this.source = singleSource;
        this.task = new SequentialDisposable();
    }

    @Override
    public void dispose() {
        // Both slots are disposed here, while isDisposed reports only on the upstream slot held in
        // this reference.
        DisposableHelper.dispose(this);
        this.task.dispose();
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // setOnce accepts only the first Disposable; a later one is disposed, and one arriving
        // after dispose is disposed at once.
        DisposableHelper.setOnce(this, disposable);
    }

    @Override
    public void onSuccess(T t) {
        this.downstream.onSuccess(t);
    }

    @Override
    public void run() {
        this.source.subscribe(this);
    }
}
