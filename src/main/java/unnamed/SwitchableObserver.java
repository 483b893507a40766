/*
 * A single Observer class whose variant selects one of five relays from an upstream to a
 * downstream. Variant 0 forwards everything and, on dispose or a terminal event, swaps both fields
 * to EmptyComponent so the old references are dropped. Variant 1 forwards events unchanged, and
 * variant 2 forwards only terminal events. Variant 3 wraps each event in a Notification and
 * completes after a terminal one. Any other value sends only terminal events to a
 * CompletableObserver. In every variant this object is the Disposable handed downstream, and
 * dispose goes to the stored upstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Notification;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.util.EmptyComponent;

public final class SwitchableObserver<T> implements Observer<T>, Disposable {
    /**
     * Typed as Object because variants past 3 hold a CompletableObserver. The no-arg constructor
     * leaves it null, so it must be assigned before the first event.
     */
    public Object downstream;
    public final int variant;
    public Disposable upstream;

    public SwitchableObserver() {
        this.variant = 0;
    }

    public SwitchableObserver(Object obj, int i) {
        this.variant = i;
        this.downstream = obj;
    }

    private final void relayValue(T t) {
    }

    private final void ignoreValue(Object obj) {
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public final void dispose() {
        switch (this.variant) {
            case 0:
                // upstream is read before EmptyComponent is swapped in, so the real subscription
                // is still disposed while later calls see only the placeholders.
                Disposable disposable = this.upstream;
                this.upstream = EmptyComponent.INSTANCE;
                this.downstream = EmptyComponent.asObserver();
                disposable.dispose();
                return;
            case 1:
                this.upstream.dispose();
                return;
            case 2:
                this.upstream.dispose();
                return;
            case 3:
                this.upstream.dispose();
                return;
            default:
                this.upstream.dispose();
                return;
        }
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public final boolean isDisposed() {
        // Every variant answers from upstream; for variant 0, after dispose or a terminal event,
        // that is the EmptyComponent placeholder.
        switch (this.variant) {
            case 0:
                return this.upstream.isDisposed();
            case 1:
                return this.upstream.isDisposed();
            case 2:
                return this.upstream.isDisposed();
            case 3:
                return this.upstream.isDisposed();
            default:
                return this.upstream.isDisposed();
        }
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onComplete() {
        switch (this.variant) {
            case 0:
                // The downstream is saved locally before the swap, so the event still reaches the
                // real observer after this object has dropped its references.
                final Observer observer = (Observer) this.downstream;
                this.upstream = EmptyComponent.INSTANCE;
                this.downstream = EmptyComponent.asObserver();
                observer.onComplete();
                return;
            case 1:
                ((Observer) this.downstream).onComplete();
                return;
            case 2:
                ((Observer) this.downstream).onComplete();
                return;
            case 3:
                // Completion becomes an onNext carrying a completion Notification followed by a
                // real onComplete, so the downstream sees one final item.
                final Object createOnComplete = Notification.createOnComplete();
                final Observer observer2 = (Observer) this.downstream;
                observer2.onNext(createOnComplete);
                observer2.onComplete();
                return;
            default:
                ((CompletableObserver) this.downstream).onComplete();
                return;
        }
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onError(final Throwable th) {
        switch (this.variant) {
            case 0:
                final Observer observer = (Observer) this.downstream;
                this.upstream = EmptyComponent.INSTANCE;
                this.downstream = EmptyComponent.asObserver();
                observer.onError(th);
                return;
            case 1:
                ((Observer) this.downstream).onError(th);
                return;
            case 2:
                ((Observer) this.downstream).onError(th);
                return;
            case 3:
                // An error is also turned into an item, so the downstream ends with onComplete
                // rather than onError.
                Notification createOnError = Notification.createOnError(th);
                Observer observer2 = (Observer) this.downstream;
                observer2.onNext(createOnError);
                observer2.onComplete();
                return;
            default:
                ((CompletableObserver) this.downstream).onError(th);
                return;
        }
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onNext(final T t) {
        switch (this.variant) {
            case 0:
                ((Observer) this.downstream).onNext(t);
                return;
            case 1:
                ((Observer) this.downstream).onNext(t);
                return;
            // Items are dropped here, so only the terminal events of this variant reach the
            // downstream.
            case 2:
                return;
            case 3:
                ((Observer) this.downstream).onNext(Notification.createOnNext(t));
                return;
            default:
                return;
        }
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onSubscribe(Disposable disposable) {
        switch (this.variant) {
            case 0:
                // validate rejects a second subscription: if upstream is already set, it disposes
                // the new Disposable and returns false.
                if (DisposableHelper.validate(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((Observer) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            case 1:
                if (DisposableHelper.validate(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((Observer) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            case 2:
                // Variant 2 and the default take the Disposable without validate, so a repeated
                // onSubscribe overwrites upstream.
                this.upstream = disposable;
                ((Observer) this.downstream).onSubscribe(this);
                return;
            case 3:
                if (DisposableHelper.validate(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((Observer) this.downstream).onSubscribe(this);
                    return;
                }
                return;
            default:
                this.upstream = disposable;
                ((CompletableObserver) this.downstream).onSubscribe(this);
                return;
        }
    }
}
