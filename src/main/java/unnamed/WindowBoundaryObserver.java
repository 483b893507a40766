/*
 * Splits the upstream into possibly overlapping windows. Each value from openSource opens a new
 * UnicastSubject window, which is emitted downstream. closeSelector maps that value to a source
 * whose WindowCloseObserver later calls close for that window. Opens, closes and upstream items
 * all pass through one queue and are applied by drainLoop; the enter and leave counter lets only
 * one thread drain at a time. windowCount counts the upstream plus each window that has a close
 * source, and teardown happens when it reaches zero.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.QueueDrainObserver;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.observers.SerializedObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.UnicastSubject;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class WindowBoundaryObserver extends QueueDrainObserver implements Disposable {
    /**
     * Maps the value that opened a window to the source that ends it; a null result is treated
     * like a thrown error.
     */
    public final Function closeSelector;
    public final int bufferSize;
    /**
     * Holds the live WindowCloseObserver instances; once disposed it refuses new ones.
     */
    public final CompositeDisposable resources;
    public Disposable upstream;
    /**
     * Open windows in opening order; changed only by the single drainer, or read by onNext while
     * it owns the same counter.
     */
    public final ArrayList windows;

    public final ObservableSource openSource;
    public final AtomicReference openSubscription = new AtomicReference<>();
    /**
     * Starts at 1 for the upstream itself, goes up by 1 for each window whose close source is
     * subscribed, and goes down by 1 on dispose, on completion or error, and on each closed
     * window.
     */
    public final AtomicLong windowCount = new AtomicLong();
    public final AtomicBoolean cancelled = new AtomicBoolean();

    public WindowBoundaryObserver(SerializedObserver serializedObserver, ObservableSource openSource, Function closeSelector, int bufferSize) {
        super(serializedObserver, new MpscLinkedQueue<>());
        this.openSource = openSource;
        this.closeSelector = closeSelector;
        this.bufferSize = bufferSize;
        this.resources = new CompositeDisposable();
        this.windows = new ArrayList<>();
        this.windowCount.lazySet(1L);
    }

    @Override
    public final void accept(Observer observer, Object object) {
    }

    public final void close(WindowCloseObserver windowCloseObserver) {
        this.resources.delete(windowCloseObserver);
        // A signal holding a window and no value means close; open queues the opposite shape.
        this.queue.offer(new WindowSignal(windowCloseObserver.window, null));
        if (this.enter()) {
            this.drainLoop();
        }
    }

    @Override
    public final void dispose() {
        // compareAndSet makes repeated dispose calls act once. The upstream stays connected while
        // windows are open, so they keep receiving items until the count drops to zero.
        if (this.cancelled.compareAndSet(false, true)) {
            DisposableHelper.dispose(this.openSubscription);
            if (this.windowCount.decrementAndGet() == 0L) {
                this.upstream.dispose();
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.cancelled.get();
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        // When this thread wins the drain, queued items are applied and every window is terminated
        // before downstream completes.
        if (this.enter()) {
            this.drainLoop();
        }
        // Drops the upstream's own share of windowCount.
        if (this.windowCount.decrementAndGet() == 0L) {
            this.resources.dispose();
        }
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable throwable) {
        if (this.done) {
            RxJavaPlugins.onError(throwable);
            return;
        }
        this.error = throwable;
        this.done = true;
        if (this.enter()) {
            this.drainLoop();
        }
        if (this.windowCount.decrementAndGet() == 0L) {
            this.resources.dispose();
        }
        this.downstream.onError(throwable);
    }

    @Override
    public final void onNext(Object object) {
        // fastEnter succeeds only when no other thread is emitting or draining. The item then goes
        // straight to every window, and leave(-1) returns nonzero if other signals arrived
        // meanwhile and still need draining.
        if (this.fastEnter()) {
            for (UnicastSubject unicastSubject : (ArrayList<UnicastSubject>) this.windows) {
                unicastSubject.onNext(object);
            }
            if (this.leave(-1) == 0) return;
        } else {
            // Otherwise the item is wrapped and queued, and whichever thread holds the drain
            // applies it in order.
            this.queue.offer(NotificationLite.next(object));
            if (!this.enter()) return;
        }
        this.drainLoop();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
            if (this.cancelled.get()) {
                return;
            }
            BoundaryObserver observer = new BoundaryObserver(this, 1);
            AtomicReference atomicReference = this.openSubscription;
            // Installs the open observer only while the slot is empty. If dispose has already
            // stored its disposed marker there, the loop exits without subscribing to openSource.
            do {
                if (atomicReference.compareAndSet(null, observer)) {
                    this.openSource.subscribe(observer);
                    return;
                }
            } while (atomicReference.get() == null);
        }
    }

    public final void open(Object object) {
        this.queue.offer(new WindowSignal(null, object));
        if (this.enter()) {
            this.drainLoop();
        }
    }

    public final void drainLoop() {
        MpscLinkedQueue queue = (MpscLinkedQueue) this.queue;
        Observer observer = this.downstream;
        ArrayList arrayList = this.windows;
        // missed counts the enter calls this pass has taken over; leave(-missed) returns how many
        // arrived since, and the loop ends only when that is zero.
        int missed = 1;
        while (true) {
            boolean isDone = this.done;
            Object item = queue.poll();
            boolean empty = item == null;
            // Stopping needs both done and an empty queue, so every entry queued before
            // termination is applied first.
            if (isDone && empty) {
                this.resources.dispose();
                DisposableHelper.dispose(this.openSubscription);
                Throwable throwable = this.error;
                if (throwable != null) {
                    for (UnicastSubject unicastSubject : (ArrayList<UnicastSubject>) arrayList) {
                        unicastSubject.onError(throwable);
                    }
                } else {
                    for (UnicastSubject unicastSubject : (ArrayList<UnicastSubject>) arrayList) {
                        unicastSubject.onComplete();
                    }
                }
                arrayList.clear();
                return;
            }
            if (empty) {
                missed = this.leave(-missed);
                if (missed == 0) return;
                continue;
            }
            if (item instanceof WindowSignal) {
                WindowSignal signal = (WindowSignal) item;
                UnicastSubject window = signal.window;
                // A signal carrying a window closes it; one without a window opens a new one.
                if (window != null) {
                    // remove returns false for a window that is already gone, so a second close
                    // for the same window does nothing.
                    if (arrayList.remove(window)) {
                        signal.window.onComplete();
                        // When the last count holder goes, everything is torn down and the loop
                        // returns without settling the missed counter.
                        if (this.windowCount.decrementAndGet() == 0L) {
                            this.resources.dispose();
                            DisposableHelper.dispose(this.openSubscription);
                            return;
                        }
                    }
                    continue;
                }
                // After cancellation no new window opens, but queued closes and items are still
                // applied.
                if (this.cancelled.get()) continue;
                UnicastSubject subject = UnicastSubject.create(this.bufferSize);
                arrayList.add(subject);
                // The window is emitted before closeSelector runs, so downstream already holds it
                // even if the selector then fails.
                observer.onNext(subject);
                ObservableSource source;
                try {
                    source = (ObservableSource) ObjectHelper.requireNonNull(this.closeSelector.apply(signal.value), "The ObservableSource supplied is null");
                }
                catch (Throwable throwable) {
                    Exceptions.throwIfFatal(throwable);
                    // A failing selector marks the operator cancelled and errors downstream, but
                    // draining continues.
                    this.cancelled.set(true);
                    observer.onError(throwable);
                    continue;
                }
                WindowCloseObserver closeObserver = new WindowCloseObserver(this, subject);
                // Only a successful add raises windowCount and subscribes, so a window opened
                // after resources were disposed gets no close source.
                if (this.resources.add(closeObserver)) {
                    this.windowCount.getAndIncrement();
                    source.subscribe(closeObserver);
                }
                continue;
            }
            for (UnicastSubject unicastSubject : (ArrayList<UnicastSubject>) arrayList) {
                // Any other entry is an upstream item; it is unwrapped and copied to every window
                // open at that point, and windows opened later never see it.
                unicastSubject.onNext(NotificationLite.getValue(item));
            }
        }
    }
}
