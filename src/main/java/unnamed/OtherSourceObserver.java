/*
 * Base observer that keeps the latest item of the main source while a second "other" source runs
 * alongside it. onNext only stores the value in this AtomicReference, replacing any earlier unread
 * one. Subclasses supply drain and drainAfterComplete. The other source's subscription is kept in
 * otherDisposable, which also serves as the disposed flag.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.observers.SerializedObserver;

import java.util.concurrent.atomic.AtomicReference;

public abstract class OtherSourceObserver<T> extends AtomicReference<Object> implements Observer<Object>, Disposable {
    private static final long serialVersionUID = -3517602651313910099L;
    public final Observer<? super T> downstream;
    public final ObservableSource<?> other;
    public Disposable upstream;
    public final AtomicReference<Disposable> otherDisposable = new AtomicReference<>();

    public OtherSourceObserver(SerializedObserver<? super T> serializedObserver, ObservableSource<?> observableSource) {
        this.downstream = serializedObserver;
        this.other = observableSource;
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public void dispose() {
        DisposableHelper.dispose(this.otherDisposable);
        this.upstream.dispose();
    }

    public abstract void drain();

    public abstract void drainAfterComplete();

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public boolean isDisposed() {
        return this.otherDisposable.get() == DisposableHelper.DISPOSED;
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onComplete() {
        // Completion of the main source stops the other source before the subclass's end handling
        // runs.
        DisposableHelper.dispose(this.otherDisposable);
        drainAfterComplete();
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onError(Throwable th) {
        DisposableHelper.dispose(this.otherDisposable);
        this.downstream.onError(th);
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onNext(Object obj) {
        // An ordered write without a full fence; a value not yet taken is simply overwritten by
        // the newer one.
        lazySet(obj);
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public void onSubscribe(Disposable disposable) {
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
            // Downstream gets this observer as its Disposable first. If it was disposed meanwhile,
            // otherDisposable is already DISPOSED and the other source is never subscribed.
            if (this.otherDisposable.get() == null) {
                this.other.subscribe(new ObserverSlot(this, 3));
            }
        }
    }
}
