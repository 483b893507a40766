/*
 * Adapts an RxJava Long stream to an RxTimer.RxAction: on subscription it stores the Disposable on
 * the owning timer, and each tick is forwarded to the action when one is set. onError and
 * onComplete do nothing.
 */
package app.cylania.videoclass.view.timer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class TimerActionObserver implements Observer<Long> {
    public final RxTimer timer;
    public final RxTimer.RxAction action;

    public TimerActionObserver(RxTimer rxTimer, RxTimer.RxAction rxAction) {
        this.timer = rxTimer;
        this.action = rxAction;
    }

    public final void onSubscribe(Disposable d) {
        this.timer.disposable = d;
    }

    public final void onNext(Long tick) {
        if (this.action != null) {
            this.action.action(tick);
        }

    }

    public final void onError(Throwable e) {
    }

    public final void onComplete() {
    }
}
