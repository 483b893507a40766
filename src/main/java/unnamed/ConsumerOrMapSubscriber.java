/*
 * Fuseable subscriber that either passes each item downstream and then hands it to a Consumer
 * (kind 0), or replaces it with the non-null result of a Function (any other kind). onNext covers
 * normal delivery, and poll covers fused queue mode. The action is stored untyped and cast
 * according to the kind, so it must match the kind given to the constructor.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.subscribers.BasicFuseableSubscriber;

import java.util.Objects;

import org.reactivestreams.Subscriber;

public final class ConsumerOrMapSubscriber extends BasicFuseableSubscriber {
    public final Object action;
    public final int kind;

    @Override
    public final void onNext(Object obj) {
        switch (this.kind) {
            case 0:
                if (!this.done) {
                    this.downstream.onNext(obj);
                    // The consumer runs here only when the source is not fused; in fused mode poll
                    // applies it instead, so each item reaches the consumer once. If the consumer
                    // throws, fail cancels upstream and reports the error.
                    if (this.sourceMode == 0) {
                        try {
                            ((Consumer) this.action).accept(obj);
                            return;
                        } catch (Throwable th) {
                            fail(th);
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                if (!this.done) {
                    Object r;
                    if (this.sourceMode != 0) {
                        // In fused mode the item itself comes through poll, so this null only
                        // tells the downstream to drain.
                        this.downstream.onNext(null);
                        return;
                    }
                    try {
                        r = ((Function) this.action).apply(obj);
                        Objects.requireNonNull(r, "The mapper function returned a null value.");
                    } catch (Throwable th2) {
                        fail(th2);
                        return;
                    }
                    this.downstream.onNext(r);
                    return;
                }
                return;
        }
    }

    @Override
    public final Object poll() throws Throwable {
        Object obj;
        switch (this.kind) {
            case 0:
                // Errors thrown by the consumer or the mapper inside poll go to the caller, which
                // is why poll declares Throwable.
                obj = this.qs.poll();
                if (obj != null) {
                    ((Consumer) this.action).accept(obj);
                }
                return obj;
            default:
                Object obj2 = this.qs.poll();
                if (obj2 != null) {
                    obj = ((Function) this.action).apply(obj2);
                    Objects.requireNonNull(obj, "The mapper function returned a null value.");
                } else {
                    obj = null;
                }
                return obj;
        }
    }

    public ConsumerOrMapSubscriber(int i, Object obj, Subscriber subscriber) {
        super(subscriber);
        this.kind = i;
        this.action = obj;
    }
}
