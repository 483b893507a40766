/*
 * Runs a callback on the Android main thread after a delay or at a fixed period by subscribing an
 * RxJava timer or interval with TimerObserver or TimerActionObserver, passing this timer and the
 * RxAction. cancel disposes the stored subscription.
 */
package app.cylania.videoclass.view.timer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 简单的定时任务
 */
public class RxTimer {

    public static interface RxAction {
        public void action(long number);
    }

    public Disposable disposable;

    public void cancel() {
        // Does nothing if disposable was never set or is already disposed, so calling it
        // repeatedly is harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public void interval(long period, TimeUnit unit, RxAction action) {
        // Emits 0, 1, 2 and so on, one value per period with the first after one period, and never
        // completes on its own.
        Observable.interval(period, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(new TimerActionObserver(this, action));
    }

    public void timer(long delay, TimeUnit unit, RxAction action) {
        // Emits a single 0 after the delay and then completes.
        Observable.timer(delay, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(new TimerObserver(this, action));
    }


}
