/*
 * Observer for one inner Maybe of a parent ConcatMaybeMain. A success is emitted straight
 * downstream when the parent's work counter can be claimed from 0. Otherwise the value goes into a
 * shared queue for the parent's drain loop. Completion and error drop this observer from the
 * parent's CompositeDisposable and decrement the active count. The parent's own AtomicInteger
 * value is the work counter, so only the thread holding it emits downstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The AtomicReference holds this observer's own upstream Disposable, set once in onSubscribe and
 * used by dispose and isDisposed.
 */
public final class ConcatMaybeObserver<R> extends AtomicReference<Disposable> implements MaybeObserver<R>, Disposable {
    private static final long serialVersionUID = -502562646270949838L;
    public final ConcatMaybeMain<R> parent;

    public ConcatMaybeObserver(ConcatMaybeMain<R> concatMaybeMain) {
        this.parent = concatMaybeMain;
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override // io.reactivex.rxjava3.core.MaybeObserver, io.reactivex.rxjava3.core.CompletableObserver
    public void onComplete() {
        boolean isLast;
        ConcatMaybeMain<R> concatMaybeMain = this.parent;
        // Removes itself from the parent's set first, so later disposal of the set no longer
        // reaches this finished source.
        concatMaybeMain.set.delete(this);
        AtomicInteger active = concatMaybeMain.active;
        // Fast path: claiming the counter from 0 to 1 means no drain is running, so this thread
        // may finish inline.
        if (concatMaybeMain.get() == 0 && concatMaybeMain.compareAndSet(0, 1)) {
            isLast = active.decrementAndGet() == 0;
            SpscLinkedArrayQueue spscLinkedArrayQueue = (SpscLinkedArrayQueue) concatMaybeMain.queue.get();
            // If this was the last active source and nothing is queued, the stream ends.
            // tryTerminateConsumer sends downstream either completion or the collected errors.
            if (isLast && (spscLinkedArrayQueue == null || spscLinkedArrayQueue.isEmpty())) {
                concatMaybeMain.errors.tryTerminateConsumer(concatMaybeMain.downstream);
                return;
            } else {
                // Releases the claim. A nonzero result means another signal came in meanwhile, so
                // the drain loop runs to handle it.
                if (concatMaybeMain.decrementAndGet() == 0) {
                    return;
                }
                concatMaybeMain.drainLoop();
                return;
            }
        }
        // Slow path: another thread holds the counter, so this only decrements active and bumps
        // the counter. The drain loop runs here only if the counter was 0.
        active.decrementAndGet();
        if (concatMaybeMain.getAndIncrement() == 0) {
            concatMaybeMain.drainLoop();
        }
    }

    @Override // io.reactivex.rxjava3.core.MaybeObserver, io.reactivex.rxjava3.core.CompletableObserver
    public void onError(Throwable th) {
        ConcatMaybeMain<R> concatMaybeMain = this.parent;
        CompositeDisposable set = concatMaybeMain.set;
        set.delete(this);
        // Returns false once errors are already terminated; the error is then handed to the global
        // handler and nothing more happens here.
        if (concatMaybeMain.errors.tryAddThrowableOrReport(th)) {
            // Without delayErrors, the first error cancels the main upstream and every other inner
            // source. With it, they keep running and errors pile up.
            if (!concatMaybeMain.delayErrors) {
                concatMaybeMain.upstream.dispose();
                set.dispose();
            }
            concatMaybeMain.active.decrementAndGet();
            if (concatMaybeMain.getAndIncrement() == 0) {
                concatMaybeMain.drainLoop();
            }
        }
    }

    @Override // io.reactivex.rxjava3.core.MaybeObserver, io.reactivex.rxjava3.core.CompletableObserver, io.reactivex.rxjava3.core.SingleObserver
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
    }

    @Override // io.reactivex.rxjava3.core.MaybeObserver, io.reactivex.rxjava3.core.SingleObserver
    public void onSuccess(R r) {
        boolean isLast;
        ConcatMaybeMain<R> concatMaybeMain = this.parent;
        concatMaybeMain.set.delete(this);
        if (concatMaybeMain.get() == 0 && concatMaybeMain.compareAndSet(0, 1)) {
            // The value is emitted while this thread holds the counter, so no other thread can
            // call onNext at the same time.
            concatMaybeMain.downstream.onNext(r);
            isLast = concatMaybeMain.active.decrementAndGet() == 0;
            SpscLinkedArrayQueue spscLinkedArrayQueue = (SpscLinkedArrayQueue) concatMaybeMain.queue.get();
            if (isLast && (spscLinkedArrayQueue == null || spscLinkedArrayQueue.isEmpty())) {
                concatMaybeMain.errors.tryTerminateConsumer(concatMaybeMain.downstream);
                return;
            } else {
                if (concatMaybeMain.decrementAndGet() == 0) {
                    return;
                }
                concatMaybeMain.drainLoop();
                return;
            }
        }
        // The queue is created lazily. The CAS loop installs exactly one queue, and a thread that
        // loses the race uses the winner's queue.
        AtomicReference atomicReference = concatMaybeMain.queue;
        SpscLinkedArrayQueue spscLinkedArrayQueue2 = (SpscLinkedArrayQueue) atomicReference.get();
        if (spscLinkedArrayQueue2 == null) {
            spscLinkedArrayQueue2 = new SpscLinkedArrayQueue(Observable.bufferSize());
            while (true) {
                if (atomicReference.compareAndSet(null, spscLinkedArrayQueue2)) {
                    break;
                }
                if (atomicReference.get() != null) {
                    spscLinkedArrayQueue2 = (SpscLinkedArrayQueue) atomicReference.get();
                    break;
                }
            }
        }
        // Offers under the queue's lock because several inner observers may offer at once, while
        // an SPSC queue allows only one producer.
        synchronized (spscLinkedArrayQueue2) {
            spscLinkedArrayQueue2.offer(r);
        }
        // active drops only after the value is queued, so a drain that sees zero active sources
        // also sees this value in the queue.
        concatMaybeMain.active.decrementAndGet();
        if (concatMaybeMain.getAndIncrement() == 0) {
            concatMaybeMain.drainLoop();
        }
    }
}
