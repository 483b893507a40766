/*
 * Transport that discards everything sent to it but reports success for media.
 */
package ai.velmerel.sdk.sdwan.transport;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BlackHoleTransport extends AbstractTransport {
    /**
     * Defaults to a real-time session with session id 0 and uid 0.
     */
    public BlackHoleTransport(){
        super(SessionType.RealTime, 0, 0);
    }

    public BlackHoleTransport(SessionType type, long sessionId, long uid) {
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
        if (extraHdr != null) {
            // clear resets position and limit without touching the content, so the caller sees the
            // buffers as consumed.
            extraHdr.clear();
        }
        frame.clear();
        return 1;
    }

    @Override
    public int sendAudioData(int ts, ByteBuffer extraHdr, ByteBuffer frame, boolean isConfig) {
        // Uses extraHdr without a null check, so audio callers must pass a header; the frame is
        // not changed.
        extraHdr.clear();
        return 1;
    }


    @Override
    public void close() throws IOException {
        // The data listener stays set.
        setAudioListener(null);
        setVideoListener(null);
    }
}
