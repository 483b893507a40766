/*
 * Inner observer subscribed to each completable that a concat-map parent starts, reporting that
 * source's outcome by writing the parent's fields directly. Completion clears the parent's active
 * flag and drains, letting the parent move on to its next queued item. The AtomicReference holds
 * this inner subscription.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.util.ErrorMode;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableInnerObserver2
extends AtomicReference<Disposable>
implements CompletableObserver {
    private static final long serialVersionUID = 5638352172918776687L;
    public final ConcatMapCompletableObserver parent;

    public CompletableInnerObserver2(ConcatMapCompletableObserver parent) {
        this.parent = parent;
    }

    @Override
    public final void onComplete() {
        ConcatMapCompletableObserver parent = this.parent;
        parent.active = false;
        parent.drain();
    }

    @Override
    public final void onError(Throwable throwable) {
        ConcatMapCompletableObserver parent = this.parent;
        // If the parent's error holder has already terminated, the throwable goes to the global
        // RxJava handler and nothing else happens.
        if (parent.errors.tryAddThrowableOrReport(throwable)) {
            // In IMMEDIATE mode the parent is marked disposed, its upstream is cancelled and the
            // error goes downstream at once. The queue is cleared here only when getAndIncrement
            // returns 0, meaning no drain loop is running.
            if (parent.errorMode == ErrorMode.IMMEDIATE) {
                parent.disposed = true;
                parent.upstream.dispose();
                parent.errors.tryTerminateConsumer(parent.downstream);
                if (parent.getAndIncrement() == 0) {
                    parent.queue.clear();
                }
            } else {
                // In other modes the error is held and treated like a completion, so later items
                // still run and drain reports the errors at the end.
                parent.active = false;
                parent.drain();
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        DisposableHelper.replace(this, disposable);
    }
}
