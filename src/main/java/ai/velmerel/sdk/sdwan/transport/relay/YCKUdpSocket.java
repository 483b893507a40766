/*
 * Base for a UDP transport bound to one uid and sessionId. Subclasses start and stop the socket,
 * send UdpMessage objects, register with a RelayDetail and hand each received message to the
 * listener. Only the storage of the listener, metrix and relayList is implemented here.
 */
package ai.velmerel.sdk.sdwan.transport.relay;

import ai.velmerel.sdk.sdwan.metrix.Metrix;

import java.io.IOException;
import java.util.List;

public abstract class YCKUdpSocket {
    protected final long uid;
    protected final long sessionId;
    protected OnReceivedUmsgListener listener;
    public Metrix metrix;
    protected List<RelayDetail> relayList;

    public YCKUdpSocket(long uid, long sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public OnReceivedUmsgListener getListener() {
        return listener;
    }

    /**
     * This replaces any earlier listener, since only one is held.
     */
    public void setListener(OnReceivedUmsgListener listener) {
        this.listener = listener;
    }

    public abstract boolean checkTurnRegister();

    public abstract void sendUmsg(UdpMessage umsg)
            throws IOException;

    public abstract void startUdpSocket()
            throws IOException;

    public abstract void stopUdpSocket()
            throws IOException;

    public abstract void turnRegister(RelayDetail relay);

    public interface OnReceivedUmsgListener {
        void receivedUmsg(UdpMessage message);
    }
}
