/*
 * Subscription for the subscriber of a UnicastProcessor: each method reads or writes the
 * processor's own fields, so this object keeps no state beyond the processor reference and its
 * inherited atomic counter.
 */
package unnamed;

import io.reactivex.rxjava3.internal.subscriptions.BasicIntQueueSubscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.BackpressureHelper;
import io.reactivex.rxjava3.processors.UnicastProcessor;

/**
 * Queue subscription that works on the state of a UnicastProcessor.
 */
public final class UnicastProcessorSubscription extends BasicIntQueueSubscription<Object>
{
    private static final long serialVersionUID = -4896760517184205454L;

    public final UnicastProcessor processor;

    public UnicastProcessorSubscription(UnicastProcessor unicastProcessor) {
        this.processor = unicastProcessor;
    }

    @Override
    public void cancel() {
        UnicastProcessor unicastProcessor = processor;
        // Once h is set, later cancels return at once; getAndSet lets the Runnable in c run at
        // most once.
        if (unicastProcessor.h) {
            return;
        }
        unicastProcessor.h = true;
        Runnable onTerminate = (Runnable) unicastProcessor.c.getAndSet(null);
        if (onTerminate != null) {
            onTerminate.run();
        }
        unicastProcessor.g.lazySet(null);
        // b is cleared here only when j was zero before this increment and l is unset.
        if (unicastProcessor.j.getAndIncrement() == 0) {
            unicastProcessor.g.lazySet(null);
            if (!unicastProcessor.l) {
                unicastProcessor.b.clear();
            }
        }
    }

    @Override
    public void clear() {
        processor.b.clear();
    }

    @Override
    public boolean isEmpty() {
        return processor.b.isEmpty();
    }

    @Override
    public Object poll() {
        return processor.b.poll();
    }

    @Override
    public void request(long n) {
        // validate rejects zero or negative n; BackpressureHelper.add saturates, so adding 5 to
        // Long.MAX_VALUE - 2 leaves Long.MAX_VALUE.
        if (SubscriptionHelper.validate(n)) {
            UnicastProcessor unicastProcessor = processor;
            BackpressureHelper.add(unicastProcessor.k, n);
            unicastProcessor.f();
        }
    }

    @Override
    public int requestFusion(int mode) {
        // Only asynchronous fusion (mode bit 2) is granted; setting l then keeps cancel from
        // clearing b.
        if ((mode & 2) != 0) {
            processor.l = true;
            return 2;
        }
        return 0;
    }
}
