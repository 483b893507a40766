/*
 * RxJava scheduler backed by an Android Handler, so tasks run on that handler's thread.
 * scheduleDirect posts one delayed message per task and returns its wrapper. Workers from
 * createWorker get the same handler and the same async flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler
extends Scheduler {
    public final boolean async;
    public final Handler handler;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public final Scheduler.Worker createWorker() {
        return new HandlerSchedulerWorker(this.handler, this.async);
    }

    @Override
    public final Disposable scheduleDirect(Runnable run, long delay, TimeUnit timeUnit) {
        if (run == null) {
            throw new NullPointerException("run == null");
        }
        if (timeUnit == null) {
            throw new NullPointerException("unit == null");
        }
        // The plugin hook can wrap or replace the task before it is posted.
        Runnable wrapped = RxJavaPlugins.onSchedule(run);
        Handler handler = this.handler;
        // The wrapper is both the message's callback and the returned Disposable, so disposing
        // acts on the posted message's task.
        HandlerScheduledRunnable scheduled = new HandlerScheduledRunnable(handler, wrapped);
        Message message = Message.obtain(handler, scheduled);
        if (this.async) {
            // Asynchronous messages are not held back by the looper's synchronization barriers.
            message.setAsynchronous(true);
        }
        // The delay is converted to milliseconds; for example, 2 seconds becomes 2000.
        handler.sendMessageDelayed(message, timeUnit.toMillis(delay));
        return scheduled;
    }
}
