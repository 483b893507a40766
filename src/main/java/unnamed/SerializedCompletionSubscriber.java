/*
 * PublisherRunner variant with a SerializedSubscriber downstream. complete forwards onComplete
 * straight to that subscriber, and run calls emit, so running this object emits through the parent
 * class's logic.
 */
package unnamed;

import io.reactivex.rxjava3.subscribers.SerializedSubscriber;

import org.reactivestreams.Publisher;

public final class SerializedCompletionSubscriber extends PublisherRunner {
    private static final long serialVersionUID = -3029755663834015785L;

    public SerializedCompletionSubscriber(SerializedSubscriber<Object> actual,
                                          Publisher<? extends Object> other) {
        super(actual, other);
    }

    @Override
    public final void complete() {
        downstream.onComplete();
    }

    @Override
    public final void run() {
        emit();
    }
}
