/*
 * Adapts an RxJava Observer to two targets. Kind 0 turns each item into a calendar layout
 * callback. Kind 1 forwards subscription, completion and error to a CompletableObserver and drops
 * items.
 */
package unnamed;

import app.cylania.account.usercenter.ui.view.calendar.CalendarListLayout;
import app.cylania.account.usercenter.ui.view.calendar.OnCalenDarCallback;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Routes each signal by kind to a differently typed target, so target must match the type that
 * kind casts to or a ClassCastException follows. Other kinds do nothing.
 */
public final class ObserverSlot implements Observer {
    /**
     * 0 selects the calendar layout and 1 the CompletableObserver; with any other value every
     * signal is a no-op.
     */
    public final int kind;
    public final Object target;

    public ObserverSlot(Object target, int kind) {
        this.kind = kind;
        this.target = target;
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
        // Kind 0 and the other kinds ignore completion.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((CompletableObserver) this.target).onComplete();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        // Kind 0 drops errors, so a failing source sends the calendar no signal.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((CompletableObserver) this.target).onError(e);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onNext(Object value) {
        // The item value is never read; for kind 0, each onNext triggers onExhibitionAdd once.
        switch (this.kind) {
            case 0:
                CalendarListLayout calendarListLayout = (CalendarListLayout) this.target;
                OnCalenDarCallback onCalenDarCallback = calendarListLayout.callback;
                // The layout's callback may be unset, and then the item is dropped silently.
                if (onCalenDarCallback != null) {
                    onCalenDarCallback.onExhibitionAdd();
                    return;
                }
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Only kind 1 passes the Disposable on; with kind 0 the target never receives a handle to
        // cancel the subscription.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((CompletableObserver) this.target).onSubscribe(d);
                return;
            default:
                return;
        }
    }
}
