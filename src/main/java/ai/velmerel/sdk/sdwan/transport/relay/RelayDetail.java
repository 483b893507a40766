/*
 * Holds one relay's address, keys, sequence and registration state. Whether the relay counts as
 * registered depends on its kind. For a P2P relay, the answer is read from the matching
 * ParticipantDetail, which is looked up by tid through the Callback and then cached. For any other
 * relay, the answer is the turnRegistered flag.
 */
package ai.velmerel.sdk.sdwan.transport.relay;

import java.net.InetSocketAddress;

public class RelayDetail {
    public byte[] ckey1;
    public byte[] ckey2;
    public int ckeyId;
    public String counterCode;
    public String hostname;
    public boolean isP2p;
    public short lastTimestamp;
    public int port;
    public String provider;
    public String pubkey;
    public boolean regReceived;
    public String server;
    public byte[] sharedSecret;
    public byte tid;
    public short tseq;

    public InetSocketAddress address;
    public Callback callback;
    public ParticipantDetail correspondParticipant;
    public boolean turnRegistered;

    @FunctionalInterface
    public interface Callback {
        ParticipantDetail correspondParticipantOfTid(int tid);
    }

    /**
     * Returns the cached participant, or asks the callback when there is none yet. A null answer
     * is not cached, so later calls ask again. Because tid is a byte, values above 127 reach the
     * callback as negative ints, e.g. 0xC8 arrives as -56.
     */
    public ParticipantDetail getCorrespondParticipant() {
        if (correspondParticipant != null) {
            return correspondParticipant;
        }
        if (callback != null) {
            correspondParticipant = callback.correspondParticipantOfTid(tid);
        }
        return correspondParticipant;
    }

    public boolean getTurnRegistered() {
        // For P2P relays the turnRegistered field is ignored, so setTurnRegistered does not change
        // the result.
        if (isP2p) {
            ParticipantDetail correspondParticipant = getCorrespondParticipant();
            if (correspondParticipant == null) {
                return false;
            }
            // A P2P relay counts as registered only while the participant reports a positive
            // getP2pRelayEnabled value.
            return correspondParticipant.getP2pRelayEnabled() > 0;
        }
        return turnRegistered;
    }

    public void setCorrespondParticipant(ParticipantDetail correspondParticipant) {
        this.correspondParticipant = correspondParticipant;
    }

    public void setTurnRegistered(boolean turnRegistered) {
        this.turnRegistered = turnRegistered;
    }

    @Override
    public String toString() {
        String turnRelayDetail = "RelayDetail{" +
                "server=" + server +
                ", tseq=" + tseq +
                ", tid=" + tid;
        // Only server, tseq, tid and, for non-P2P relays, pubkey are printed; the key and secret
        // fields are left out.
        if (!isP2p) {
            turnRelayDetail += ", pubkey=" + pubkey;
        }
        turnRelayDetail += "}";
        return turnRelayDetail;
    }
}
