/*
 * RxJava 2 Scheduler that runs tasks on an Android Handler's thread. scheduleDirect passes the
 * task through the plugin hook and wraps it in a HandlerRunnable. It then posts it as a Message
 * after the delay and returns that wrapper as the Disposable. Workers get the same handler and
 * async flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler2 extends Scheduler {
    public final Handler handler;
    public final boolean async;

    public HandlerScheduler2(Handler handler, boolean z) {
        this.handler = handler;
        this.async = z;
    }

    @Override // io.reactivex.Scheduler
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(this.handler, this.async);
    }

    @Override // io.reactivex.Scheduler
    public Disposable scheduleDirect(Runnable runnable, long j, TimeUnit timeUnit) {
        if (runnable == null) {
            throw new NullPointerException("run == null");
        }
        if (timeUnit == null) {
            throw new NullPointerException("unit == null");
        }
        Runnable runnableOnSchedule = RxJavaPlugins.onSchedule(runnable);
        HandlerRunnable handlerRunnable = new HandlerRunnable(this.handler, runnableOnSchedule);
        Message messageObtain = Message.obtain(this.handler, handlerRunnable);
        // Asynchronous messages are not held back by synchronization barriers on the looper.
        if (this.async) {
            messageObtain.setAsynchronous(true);
        }
        this.handler.sendMessageDelayed(messageObtain, timeUnit.toMillis(j));
        return handlerRunnable;
    }
}
