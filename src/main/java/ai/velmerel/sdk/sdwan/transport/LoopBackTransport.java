/*
 * Transport that hands sent video straight back to its own video listener, tagged with this
 * transport's uid, and delivers nothing else.
 */
package ai.velmerel.sdk.sdwan.transport;

import ai.velmerel.sdk.debug.NeuLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class LoopBackTransport extends AbstractTransport {

    public LoopBackTransport(SessionType type, long sessionId, long uid) {
        super(type, sessionId, uid);
    }

    @Override
    public void sendData(short type, ByteBuffer extraHdr, ByteBuffer data, long target) {

    }

    @Override
    public int sendData(short type, ByteBuffer extraHdr, ByteBuffer data) {
        return 0;
    }

    @Override
    public int sendVideoData(int ts, boolean isConfigFrame, ByteBuffer extraHdr, ByteBuffer frame, boolean queryRTT) {
        if (this.getVideoListener() == null) {
            NeuLog.dTag("transport", "no video callback, drop msg");
            // Returns 1 even when the frame is dropped.
            return 1;
        }
        if (extraHdr != null) {
            ByteBuffer copiedHdr = ByteBuffer.allocate(extraHdr.remaining());
            // put consumes the caller's header and moves its position to its limit; flip then
            // makes the copy readable from zero.
            copiedHdr.put(extraHdr);
            copiedHdr.flip();
            extraHdr = copiedHdr; // the listener gets its own copy of the header
        }
        // The frame buffer is passed on without copying, so the listener shares it with the
        // caller.
        this.getVideoListener().onReceivedVideoData(this, extraHdr, frame, ts, uid);
        return 1;
    }

    @Override
    public int sendAudioData(int ts, ByteBuffer extraHdr, ByteBuffer frame, boolean isConfig) {
        // Audio is never delivered: a missing listener is only logged, and 1 is returned in both
        // cases.
        if (this.getAudioListener() == null) {
            NeuLog.dTag("transport", "no audio callback, drop msg");
        }
        return 1;
    }

    @Override
    public void close() throws IOException {
        setAudioListener(null);
        setVideoListener(null);
    }
}
