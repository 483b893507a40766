/*
 * Decides whether two observable sequences are equal, item by item, and reports one boolean or an
 * error to a SingleObserver. Each ZipInnerObserver buffers its source's items in its own queue and
 * calls drain. The AtomicInteger value is a work-in-progress counter, so only one thread at a time
 * runs the loop and signals that arrive meanwhile make it loop again. The result is false at the
 * first pair the comparer rejects or when one sequence ends earlier, true when both end empty
 * together, and an error if either source or the comparer fails.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.BiPredicate;
import io.reactivex.rxjava3.internal.disposables.ArrayCompositeDisposable;
import io.reactivex.rxjava3.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 协调两个 ObservableSource 的发射，逐项比较判断两个序列是否相等
 */
public final class ZipEqualCoordinator extends AtomicInteger implements Disposable {
    private static final long serialVersionUID = -6178010334400373240L;
    public final SingleObserver downstream;
    public final ObservableSource first;
    public final ObservableSource second;
    public final BiPredicate comparer;
    public final ArrayCompositeDisposable resources;
    public final ZipInnerObserver[] inners;
    public volatile boolean cancelled;
    /**
     * A polled item waiting for its partner from the other queue, kept across drain passes. Null
     * means no item is held, so sources must not emit null.
     */
    public Object firstValue;
    public Object secondValue;

    public ZipEqualCoordinator(SingleObserver downstream, int bufferSize, ObservableSource first, ObservableSource second, BiPredicate comparer) {
        this.downstream = downstream;
        this.first = first;
        this.second = second;
        this.comparer = comparer;
        this.inners = new ZipInnerObserver[2];
        this.inners[0] = new ZipInnerObserver(this, 0, bufferSize);
        this.inners[1] = new ZipInnerObserver(this, 1, bufferSize);
        this.resources = new ArrayCompositeDisposable(2);
    }

    public void drain() {
        // A non-zero previous value means another thread is draining. The increment makes that
        // thread run one more pass instead.
        if (getAndIncrement() != 0) {
            return;
        }
        ZipInnerObserver[] as = this.inners;
        ZipInnerObserver s1 = as[0];
        SpscLinkedArrayQueue q1 = s1.queue;
        ZipInnerObserver s2 = as[1];
        SpscLinkedArrayQueue q2 = s2.queue;
        int missed = 1;
        while (true) {
            while (!this.cancelled) {
                // Done is read before polling. If done was true and the poll then finds nothing,
                // that source has no more items.
                boolean d1 = s1.done;
                if (d1) {
                    Throwable ex = s1.error;
                    if (ex != null) {
                        this.cancelled = true;
                        q1.clear();
                        q2.clear();
                        // An error from either source ends the comparison at once, even if items
                        // are still queued. The first source's error is checked first.
                        this.downstream.onError(ex);
                        return;
                    }
                }
                boolean d2 = s2.done;
                if (d2) {
                    Throwable ex2 = s2.error;
                    if (ex2 != null) {
                        this.cancelled = true;
                        q1.clear();
                        q2.clear();
                        this.downstream.onError(ex2);
                        return;
                    }
                }
                if (this.firstValue == null) {
                    this.firstValue = q1.poll();
                }
                boolean e1 = this.firstValue == null;
                if (this.secondValue == null) {
                    this.secondValue = q2.poll();
                }
                boolean e2 = this.secondValue == null;
                // Both ended with nothing held, so every pair matched: [1,2] against [1,2] ends
                // here with true.
                if (d1 && d2 && e1 && e2) {
                    this.downstream.onSuccess(true);
                    return;
                } else if (d1 && d2 && e1 != e2) {
                    this.cancelled = true;
                    q1.clear();
                    q2.clear();
                    this.downstream.onSuccess(false);
                    return;
                } else {
                    if (!e1 && !e2) {
                        try {
                            boolean c = this.comparer.test(this.firstValue, this.secondValue);
                            if (c) {
                                // A match releases both slots so the next pass polls fresh items.
                                this.firstValue = null;
                                this.secondValue = null;
                            } else {
                                this.cancelled = true;
                                q1.clear();
                                q2.clear();
                                this.downstream.onSuccess(false);
                                return;
                            }
                        } catch (Throwable ex3) {
                            // Fatal JVM errors are rethrown. Any other exception from the comparer
                            // is sent downstream as the error.
                            Exceptions.throwIfFatal(ex3);
                            this.cancelled = true;
                            q1.clear();
                            q2.clear();
                            this.downstream.onError(ex3);
                            return;
                        }
                    }
                    if (e1 || e2) {
                        // The loop exits only when a side has no item. Subtracting the handled
                        // signals returns 0 when none arrived meanwhile. Otherwise it keeps
                        // looping to consume the new items.
                        missed = addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                    }
                }
            }
            // Reached after cancellation. The counter is left non-zero, so later drain calls
            // return at once.
            q1.clear();
            q2.clear();
            return;
        }
    }

    @Override
    public boolean isDisposed() {
        return this.cancelled;
    }

    @Override
    public void dispose() {
        if (!this.cancelled) {
            this.cancelled = true;
            this.resources.dispose();
            // A result of 0 means no drain is running, so the queues are cleared here. Otherwise
            // the running drain sees cancelled and clears them itself.
            if (getAndIncrement() == 0) {
                ZipInnerObserver[] as = this.inners;
                as[0].queue.clear();
                as[1].queue.clear();
            }
        }
    }
}
