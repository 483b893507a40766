/*
 * RxJava worker that runs scheduled tasks on an Android Handler. Each task is wrapped and posted
 * as a Message whose obj tag is this worker, and the wrapper is returned as the task's own
 * Disposable. dispose sets a volatile flag and removes every message tagged with this worker in
 * one call.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

public final class HandlerWorker extends Scheduler.Worker {
    public final boolean async;
    public volatile boolean disposed;
    public final Handler handler;

    public HandlerWorker(Handler handler, boolean z) {
        this.handler = handler;
        this.async = z;
    }

    @Override // io.reactivex.disposables.Disposable
    public void dispose() {
        this.disposed = true;
        this.handler.removeCallbacksAndMessages(this);
    }

    @Override // io.reactivex.disposables.Disposable
    public boolean isDisposed() {
        return this.disposed;
    }

    @Override // io.reactivex.Scheduler.Worker
    public Disposable schedule(Runnable runnable, long j, TimeUnit timeUnit) {
        if (runnable == null) {
            throw new NullPointerException("run == null");
        }
        if (timeUnit == null) {
            throw new NullPointerException("unit == null");
        }
        if (this.disposed) {
            return Disposables.disposed();
        }
        Runnable onSchedule = RxJavaPlugins.onSchedule(runnable);
        Handler handler = this.handler;
        HandlerRunnable handlerRunnable = new HandlerRunnable(handler, onSchedule);
        Message obtain = Message.obtain(handler, handlerRunnable);
        // Tagging the message with this worker is what lets removeCallbacksAndMessages(this) in
        // dispose find and drop it.
        obtain.obj = this;
        if (this.async) {
            obtain.setAsynchronous(true);
        }
        this.handler.sendMessageDelayed(obtain, timeUnit.toMillis(j));
        // The flag is checked again after posting because a dispose that ran between the first
        // check and sendMessageDelayed may have missed this message, so the message is removed
        // here.
        if (this.disposed) {
            this.handler.removeCallbacks(handlerRunnable);
            return Disposables.disposed();
        }
        return handlerRunnable;
    }
}
