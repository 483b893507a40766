/*
 * Subscribes to an array of Publishers one at a time and forwards every item to a single
 * downstream Subscriber. The downstream's requests pass through the inherited SubscriptionArbiter,
 * so demand a source did not fulfil carries over to the next one. Each onComplete, whether it
 * comes from a source or from a direct call, subscribes to sources[index]. The wip counter turns
 * reentrant calls into extra loop passes instead of nested subscribes. With delayErrors, failures
 * are collected in errors and the chain keeps going; the collected errors are emitted once every
 * source has been visited.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Subscribes to the given Publishers one after another, optionally delaying
 * errors until all of them have terminated.
 */
public final class ConcatSubscriber extends SubscriptionArbiter implements FlowableSubscriber {

    private static final long serialVersionUID = -8158322871608889516L;
    public final Subscriber downstream;
    public final Publisher[] sources;
    public final boolean delayErrors;
    /**
     * Counts pending onComplete calls; only the call that raises it from zero runs the loop, and
     * the loop repeats while decrementAndGet stays above zero.
     */
    public final AtomicInteger wip;
    /**
     * Items emitted by the current source since it was subscribed; they are subtracted from the
     * arbiter's outstanding demand before the next switch.
     */
    public long produced;
    /**
     * Position of the next source to subscribe to.
     */
    public int index;
    /**
     * Created on the first error when delayErrors is set; it stays null when no error occurred,
     * and that null is what selects onComplete at the end.
     */
    public ArrayList errors;
    public ConcatSubscriber(
            Publisher[] sources,
            boolean delayErrors,
            Subscriber downstream) {
        // Passing false means replacing one source's Subscription with the next does not cancel
        // the old one.
        super(false);
        this.downstream = downstream;
        this.sources = sources;
        this.delayErrors = delayErrors;
        wip = new AtomicInteger();
    }
    @Override
    public final void onSubscribe(Subscription s) {
        setSubscription(s);
    }
    @Override
    public final void onComplete() {
        AtomicInteger wip = this.wip;
        if (wip.getAndIncrement() == 0) {
            Publisher[] sources = this.sources;
            int n = sources.length;
            int i = index;
            while (true) {
                Subscriber subscriber = downstream;
                if (i != n) {
                    Publisher publisher = sources[i];
                    if (publisher == null) {
                        NullPointerException npe = new NullPointerException("A Publisher entry is null");
                        if (delayErrors) {
                            ArrayList list = errors;
                            if (list == null) {
                                // Sized for the sources still left plus one; with 3 sources and i
                                // at 1, the list starts with capacity 3.
                                list = new ArrayList(n - i + 1);
                                errors = list;
                            }
                            list.add(npe);
                            i++;
                        }
                        else {
                            subscriber.onError(npe);
                            break;
                        }
                    }
                    else {
                        // Charging the previous source's items against the arbiter first means
                        // that if downstream requested 10 and 4 arrived, the next source is asked
                        // only for the remaining 6.
                        long p = produced;
                        if (p != 0L) {
                            produced = 0L;
                            produced(p);
                        }
                        publisher.subscribe(this);
                        i++;
                        index = i;
                        if (wip.decrementAndGet() != 0) {
                            continue;
                        }
                        break;
                    }
                } else {
                    ArrayList list = errors;
                    if (list == null){
                        subscriber.onComplete();
                        return;
                    }
                    // A single collected error is passed on as is; two or more are wrapped in one
                    // CompositeException.
                    if (list.size() == 1) {
                        subscriber.onError((Throwable)list.get(0));
                        return;
                    }
                    subscriber.onError(new CompositeException(list));
                    return;
                }
            }
        }
    }
    @Override
    public final void onError(Throwable t) {
        if (delayErrors){
            ArrayList list = errors;
            if (list == null) {
                list = new ArrayList(sources.length - index + 1);
                errors = list;
            }
            list.add(t);
            // Calling onComplete after recording the error moves on to the next source. With three
            // sources and only the second failing, the third still runs, and the end result is
            // that single error.
            onComplete();
        }else{
            downstream.onError(t);
        }
    }
    @Override
    public final void onNext(Object value) {
        // Counted here and settled against the arbiter at the next source switch rather than per
        // item.
        produced += 1L;
        downstream.onNext(value);
    }
}
