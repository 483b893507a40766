/*
 * Splits an upstream sequence into time-based windows. A new UnicastSubject window opens every
 * period, and each window is scheduled to close timespan after it opened. Every item goes to all
 * windows that are open at that moment, so windows overlap when timespan exceeds period and leave
 * gaps when it is shorter. Items, window-open events from run and window-close events from
 * closeWindow all pass through one queue. Whichever caller wins enter() drains that queue, so the
 * window list is only touched by one thread at a time.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.QueueDrainObserver;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.observers.SerializedObserver;
import io.reactivex.subjects.UnicastSubject;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public final class SkipWindowObserver extends QueueDrainObserver implements Disposable, Runnable {
    public final long timespan;
    public final long period;
    public final TimeUnit unit;
    public final Scheduler.Worker worker;
    /**
     * Holds the currently open windows. It is changed only inside drainLoop or on the onNext fast
     * path, and both of those hold the drain claim.
     */
    public final LinkedList windows;
    public final int bufferSize;
    public Disposable upstream;
    /**
     * Set once cancellation has happened and the last open window has closed. The next drain pass
     * then disposes the upstream and the worker.
     */
    public volatile boolean terminated;

    /**
     * 构造器
     *
     * @param actual SerializedObserver
     * @param timespan 存活时间
     * @param period 时间间隔
     * @param unit 时间单位
     * @param worker Scheduler
     * @param bufferSize 初始化数量
     */
    public SkipWindowObserver(SerializedObserver actual, long timespan, long period, TimeUnit unit, Scheduler.Worker worker, int bufferSize) {
        // The queue takes offers from several threads (the upstream, periodic ticks and close
        // timers), while only the thread holding the drain claim polls it.
        super(actual, new MpscLinkedQueue());
        this.timespan = timespan;
        this.period = period;
        this.unit = unit;
        this.worker = worker;
        this.bufferSize = bufferSize;
        this.windows = new LinkedList();
    }

    /**
     * 关闭Window
     *
     * @param unicastSubject UnicastSubject
     */
    public final void closeWindow(UnicastSubject unicastSubject) {
        // Closing is queued as a WindowEvent with open set to false, so the window is removed from
        // the list inside drainLoop rather than on the timer thread.
        this.queue.offer(new WindowEvent(unicastSubject, false));
        if (this.enter()) {
            this.drainLoop();
        }
    }

    @Override
    public final void dispose() {
        // Only sets the flag. Open windows keep running until they close, and no new ones open;
        // when the last one closes, drainLoop marks the observer terminated.
        this.cancelled = true;
    }

    /**
     * 判断是否销毁
     *
     * @return true表示已rxDispose，false表示未rxDispose
     */
    @Override
    public final boolean isDisposed() {
        return this.cancelled;
    }

    @Override
    public final void onComplete() {
        this.done = true;
        // Draining first delivers queued items and ends every open window. Only after that do the
        // downstream completion and the worker disposal happen.
        if (this.enter()) {
            this.drainLoop();
        }
        this.downstream.onComplete();
        this.worker.dispose();
    }

    @Override
    public final void onError(Throwable throwable) {
        this.error = throwable;
        this.done = true;
        if (this.enter()) {
            this.drainLoop();
        }
        this.downstream.onError(throwable);
        this.worker.dispose();
    }

    @Override
    public final void onNext(Object t) {
        // On the uncontended path, the item goes straight to each open window. leave(-1) reports
        // whether other work was queued meanwhile, and if so the drain runs.
        if (this.fastEnter()) {
            Iterator iterator = this.windows.iterator();
            while(iterator.hasNext()) {
                UnicastSubject u = (UnicastSubject) iterator.next();
                u.onNext(t);
            }
            if (this.leave(-1) == 0) {
                return;
            }
        } else {
            this.queue.offer(t);
            // If enter() fails, another thread is draining and will pick up the queued item.
            if (!this.enter()) {
                return;
            }
        }
        this.drainLoop();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        UnicastSubject window;
        // validate rejects a second subscription, so windows and timers are set up only once.
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
            if (!this.cancelled) {
                // The first window opens immediately instead of going through the queue. Example:
                // with timespan 3 and period 2, windows open at 0, 2 and 4 and close at 3, 5 and
                // 7, so an item at 2.5 reaches two windows.
                window = UnicastSubject.create(this.bufferSize);
                this.windows.add(window);
                this.downstream.onNext(window);
                this.worker.schedule(new DispatchRunnable3(1, this, window), this.timespan, this.unit);
                Scheduler.Worker periodicWorker = this.worker;
                long periodValue = this.period;
                // This observer's run is invoked once per period, with the first tick one full
                // period after subscription.
                periodicWorker.schedulePeriodically(this, periodValue, periodValue, this.unit);
            }
        }
    }

    @Override
    public final void run() {
        UnicastSubject newWindow = UnicastSubject.create(this.bufferSize);
        WindowEvent wr = new WindowEvent(newWindow, true);
        // The new window is queued only if not cancelled; the drain still runs so that any pending
        // work is handled.
        if (!this.cancelled) {
            this.queue.offer(wr);
        }
        if (this.enter()) {
            this.drainLoop();
        }
    }

    /**
     * 执行Loop
     */
    public final void drainLoop() {
        MpscLinkedQueue q = (MpscLinkedQueue) this.queue;
        Observer observer = this.downstream;
        LinkedList windows = this.windows;
        // missed starts at 1 for this pass's own claim. leave(-missed) then returns how many more
        // claims arrived during the pass.
        int missed = 1;
        while(true) {
            if (this.terminated) {
                this.upstream.dispose();
                this.worker.dispose();
                q.clear();
                windows.clear();
                return;
            }
            // done is read before poll, so an empty poll while done is true means every item
            // offered before completion has already been handled.
            boolean d = this.done;
            Object v = q.poll();
            boolean empty = false;
            if (v == null) {
                empty = true;
            }
            boolean ww = v instanceof WindowEvent;
            // After completion, queued data items are still delivered, but a queued window event
            // ends the drain, and the events behind it are discarded.
            if (d && (empty || ww)) {
                q.clear();
                Throwable e = this.error;
                Iterator iterator;
                UnicastSubject w;
                // An error is sent to every open window; otherwise each open window is completed.
                if (e != null) {
                    iterator = windows.iterator();
                    while(iterator.hasNext()) {
                        w = (UnicastSubject) iterator.next();
                        w.onError(e);
                    }
                } else {
                    iterator = windows.iterator();
                    while(iterator.hasNext()) {
                        w = (UnicastSubject) iterator.next();
                        w.onComplete();
                    }
                }
                this.worker.dispose();
                windows.clear();
                return;
            }
            if (empty) {
                // A nonzero result means new work arrived during the pass, so the loop runs again
                // instead of returning.
                missed = this.leave(-missed);
                if (missed == 0) {
                    return;
                }
            } else if (ww) {
                WindowEvent we = (WindowEvent)v;
                // An open event creates a window, emits it downstream and schedules its close
                // after timespan, unless the observer is cancelled.
                if (we.open) {
                    if (!this.cancelled) {
                        UnicastSubject w = UnicastSubject.create(this.bufferSize);
                        windows.add(w);
                        observer.onNext(w);
                        this.worker.schedule(new DispatchRunnable3(1, this, w), this.timespan, this.unit);
                    }
                } else {
                    windows.remove(we.w);
                    we.w.onComplete();
                    // Once cancelled and with no window left open, the next loop pass disposes
                    // everything and exits.
                    if (windows.isEmpty() && this.cancelled) {
                        this.terminated = true;
                    }
                }
            } else {
                Iterator iterator = windows.iterator();
                while(iterator.hasNext()) {
                    UnicastSubject w = (UnicastSubject) iterator.next();
                    w.onNext(v);
                }
            }
        }
    }
}
