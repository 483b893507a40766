/*
 * Forwards boundary signals into a QueueDrainSubscriber whose concrete type depends on kind. Kind
 * 0 targets an ErrorBridgeSubscriber and any other kind a QueueSubscriber; a target of the wrong
 * type throws ClassCastException.
 */
package unnamed;

import io.reactivex.internal.subscribers.QueueDrainSubscriber;
import io.reactivex.subscribers.DisposableSubscriber;

public final class SubscriberBridge extends DisposableSubscriber {
    public final int kind;
    public final QueueDrainSubscriber subscriber;

    public SubscriberBridge(QueueDrainSubscriber s, int i) {
        this.kind = i;
        this.subscriber = s;
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0:
                ((ErrorBridgeSubscriber) this.subscriber).onComplete();
                return;
            default:
                ((QueueSubscriber) this.subscriber).onComplete();
        }
    }

    @Override
    public final void onError(Throwable t) {
        switch (this.kind) {
            case 0:
                ((ErrorBridgeSubscriber) this.subscriber).onError(t);
                return;
            // Other kinds report errors through onBoundaryError instead of onError.
            default:
                ((QueueSubscriber) this.subscriber).onBoundaryError(t);
        }
    }

    @Override
    public final void onNext(Object t) {
        switch (this.kind) {
            case 0:
                ((ErrorBridgeSubscriber) this.subscriber).onBoundary();
                return;
            default:
                ((QueueSubscriber) this.subscriber).onBoundaryNext(t);
        }
    }
}
