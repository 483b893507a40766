/*
 * Passes the push engine's two callbacks on to NeuPush3: each message goes, together with the
 * NeuPush3 instance, to one of its static dispatch methods. A JSONException thrown there goes back
 * to the engine.
 */
package unnamed;

import com.velmerel.push3.IPush3Receive;
import com.velmerel.push3.NeuPush3;
import com.velmerel.push3.Push3Message;

import org.json.JSONException;

/**
 * The listener NeuPush3 gives its push engine: each message goes on to NeuPush3's receivers.
 */
public final class PushReceiverForwarder implements IPush3Receive {
    private final NeuPush3 push3;

    public PushReceiverForwarder(NeuPush3 push3) {
        this.push3 = push3;
    }

    @Override
    public void onNotificationClicked(Push3Message message) throws JSONException {
        NeuPush3.dispatchNotificationClicked(push3, message);
    }

    @Override
    public void onTransferMessageReceived(Push3Message message) throws JSONException {
        NeuPush3.dispatchTransferMessageReceived(push3, message);
    }
}
