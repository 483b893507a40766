/*
 * Forwards each Long tick from an RxJava stream to the RxTimer.RxAction when one is set, and
 * stores the subscription's Disposable on the owning RxTimer. Unlike TimerActionObserver, it calls
 * the timer's cancel on both error and completion.
 */
package app.cylania.videoclass.view.timer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class TimerObserver implements Observer<Long> {
    public final RxTimer timer;
    public final RxTimer.RxAction action;

    public TimerObserver(RxTimer rxTimer, RxTimer.RxAction rxAction) {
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
        this.timer.cancel();
    }

    public final void onComplete() {
        this.timer.cancel();
    }
}
