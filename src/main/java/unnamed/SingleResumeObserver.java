/*
 * Relays an Observable to a downstream observer and, when it completes, subscribes to a Single in
 * its place. The Single's value is delivered as one more onNext followed by onComplete. One
 * instance serves both subscriptions, so its atomic reference holds the upstream's Disposable and
 * later the Single's. The completed flag tells onSubscribe which phase it is in.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleResumeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, SingleObserver<T>, Disposable {
    private static final long serialVersionUID = -1953724749712440952L;
    public boolean completed;
    public final Observer<? super T> downstream;
    public SingleSource<? extends T> resumeSource;

    public SingleResumeObserver(Observer<? super T> observer, SingleSource<? extends T> singleSource) {
        this.downstream = observer;
        this.resumeSource = singleSource;
    }

    @Override // io.reactivex.disposables.Disposable
    public final void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override // io.reactivex.disposables.Disposable
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override // io.reactivex.Observer
    public final void onComplete() {
        this.completed = true;
        // replace empties the slot without disposing the finished upstream, which lets setOnce
        // accept the Single's Disposable next.
        DisposableHelper.replace(this, null);
        SingleSource<? extends T> singleSource = this.resumeSource;
        // resumeSource is cleared before subscribing so this observer stops holding the Single.
        this.resumeSource = null;
        singleSource.subscribe(this);
    }

    @Override // io.reactivex.Observer
    public final void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override // io.reactivex.Observer
    public final void onNext(T t) {
        this.downstream.onNext(t);
    }

    @Override // io.reactivex.Observer
    public final void onSubscribe(Disposable disposable) {
        if (DisposableHelper.setOnce(this, disposable)) {
            // In the second phase the downstream already holds this object as its Disposable, so
            // it is not announced a second time.
            if (this.completed) {
                return;
            }
            this.downstream.onSubscribe(this);
        }
    }

    @Override // io.reactivex.SingleObserver
    public final void onSuccess(T t) {
        Observer<? super T> observer = this.downstream;
        observer.onNext(t);
        observer.onComplete();
    }
}
