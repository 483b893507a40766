/*
 * Passes on only items whose key from keySelector has not been seen before, recording keys in the
 * given collection. In normal mode onNext filters. In fused mode poll filters, and onNext only
 * signals. Both paths treat a false result from keys.add as a duplicate. The collection is cleared
 * on completion, error and clear, so keys do not outlive the stream.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BasicFuseableObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collection;

public final class DistinctKeyObserver
extends BasicFuseableObserver {
    public final Function keySelector;
    public final Collection keys;

    public DistinctKeyObserver(Observer observer, Function function, Collection collection) {
        super(observer);
        this.keySelector = function;
        this.keys = collection;
    }

    @Override
    public final void clear() {
        this.keys.clear();
        super.clear();
    }

    @Override
    public final void onComplete() {
        if (!this.done) {
            this.done = true;
            this.keys.clear();
            this.downstream.onComplete();
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        // An error after termination goes to the global RxJava handler instead of downstream.
        if (this.done) {
            RxJavaPlugins.onError(throwable);
        } else {
            this.done = true;
            this.keys.clear();
            this.downstream.onError(throwable);
        }
    }

    @Override
    public final void onNext(Object object) {
        if (this.done) return;
        // In fused mode the item waits in the queue. Null here only tells downstream to call poll,
        // which does the filtering.
        if (this.sourceMode != 0) {
            this.downstream.onNext(null);
            return;
        }
        try {
            // A null key throws, and fail cancels upstream and errors downstream. Example: for
            // keys a, b, a, the third add returns false and the item is dropped.
            Object key = ObjectHelper.requireNonNull(this.keySelector.apply(object), "The keySelector returned a null key");
            boolean added = this.keys.add(key);
            if (!added) return;
        }
        catch (Throwable throwable) {
            this.fail(throwable);
            return;
        }
        this.downstream.onNext(object);
    }

    @Override
    public final Object poll() throws Exception {
        while (true) {
            Object object;
            // Null means the queue is empty. Duplicates loop back, so one poll may consume several
            // items, and a selector exception propagates to the caller.
            if ((object = this.qd.poll()) == null) {
                return object;
            }
            Object key = ObjectHelper.requireNonNull(this.keySelector.apply(object), "The keySelector returned a null key");
            boolean added = this.keys.add(key);
            if (!added) continue;
            return object;
        }
    }
}
