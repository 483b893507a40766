package unnamed;

import app.cylania.account.usercenter.ui.view.calendar.CalendarListLayout;
import app.cylania.account.usercenter.ui.view.calendar.OnCalenDarCallback;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * Routes each signal by kind to a differently typed target, so target must match the type that
 * kind casts to or a ClassCastException follows. Kinds above 3 all take the default branch.
 */
public final class ObserverSlot implements Observer {
    public final int kind;
    public final Object target;

    public ObserverSlot(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    private final void finish() {
    }

    private final void reset() {
    }

    private final void fail(final Throwable exception) {
    }

    private final void emit(final Object item) {
    }

    private final void setDisposable(final Disposable d) {
    }

    @Override
    public final void onComplete() {
        // Kinds 0 and above 3 ignore completion.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((CompletableObserver) this.target).onComplete();
                return;
            case 2:
                ((ProxyObserver) this.target).downstream.onComplete();
                return;
            case 3:
                ToObservableSourceObserver sourceObserver = (ToObservableSourceObserver) this.target;
                // Upstream is disposed before the drain runs, so no further items arrive while
                // completion is handled.
                sourceObserver.upstream.dispose();
                sourceObserver.drainAfterComplete();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((CompletableObserver) this.target).onError(e);
                return;
            case 2:
                ((ProxyObserver) this.target).downstream.onError(e);
                return;
            case 3:
                ToObservableSourceObserver sourceObserver = (ToObservableSourceObserver) this.target;
                sourceObserver.upstream.dispose();
                sourceObserver.downstream.onError(e);
                return;
            default:
                // Upstream is disposed before the error goes on, so it stops emitting first.
                SourceObserver observer = (SourceObserver) this.target;
                DisposableHelper.dispose(observer.upstream);
                observer.downstream.onError(e);
                return;
        }
    }

    @Override
    public final void onNext(Object value) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores the value and only fires the callback; a null callback makes the
                // item a no-op.
                CalendarListLayout calendarListLayout = (CalendarListLayout) this.target;
                OnCalenDarCallback onCalenDarCallback = calendarListLayout.callback;
                if (onCalenDarCallback != null) {
                    onCalenDarCallback.onExhibitionAdd();
                    return;
                }
                return;
            case 1:
                return;
            case 2:
                ((ProxyObserver) this.target).downstream.onNext(value);
                return;
            case 3:
                ((ToObservableSourceObserver) this.target).drain();
                return;
            default:
                ((SourceObserver) this.target).lazySet(value);
                return;
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((CompletableObserver) this.target).onSubscribe(d);
                return;
            case 2:
                ((ProxyObserver) this.target).serial.update(d);
                return;
            case 3:
                // setOnce keeps only the first disposable for this slot.
                DisposableHelper.setOnce(((ToObservableSourceObserver) this.target).otherDisposable, d);
                return;
            default:
                DisposableHelper.setOnce(((SourceObserver) this.target).otherDisposable, d);
                return;
        }
    }
}
