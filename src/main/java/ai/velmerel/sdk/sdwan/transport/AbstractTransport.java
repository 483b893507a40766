/*
 * Base for session transports. The session type, session id and local uid are fixed at
 * construction, and the class holds the listeners that receive incoming audio, video and data.
 * Subclasses implement the four send methods and close, and deliver received traffic through
 * whichever listener is set at that moment. Any listener may be null until a setter or the public
 * field assigns it.
 */
package ai.velmerel.sdk.sdwan.transport;

import ai.velmerel.sdk.sdwan.metrix.MetrixDataUILayout;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.HashSet;

public abstract class AbstractTransport implements Closeable {

    /**
     * Callbacks for received video frames, plus queries the transport makes about decoders,
     * display and UI layout for a uid.
     */
    public interface TransportVideoListener{
        void onReceivedVideoData(AbstractTransport transport, ByteBuffer extraHdr, ByteBuffer frame, int ts, long uid);
        void askForIFrame(AbstractTransport transport, long uid, boolean waitFor);

        int getVideoDecoderNumber();
        void enableVideoDisplay(long uid);
        void disableVideoDisplay(long uid);
        boolean isSupportMainVideo(long uid);
        boolean requestUIInfoViewPosX(AbstractTransport transport, long uid, MetrixDataUILayout.MemberUI member);
        boolean needTempVideoRequest(AbstractTransport transport, long myUid);

        @Deprecated
        void stopAcceptVideoForLowBandwidth(AbstractTransport transport, boolean lowBandwidth);
    }

    /**
     * Audio counterpart of the video listener: frames arrive with their header, timestamp and
     * sender uid.
     */
    public interface TransportAudioListener{
        void onReceivedAudioData(AbstractTransport transport, ByteBuffer extraHdr, ByteBuffer frame, int ts, long uid);
        int requestJitterBufferAudioRepeatFactorOf(AbstractTransport transport, long uid);

        HashSet<Long> getAudioAcceptList();
    }

    public interface TransportDataListener{
        void onReceiveData(AbstractTransport transport, ByteBuffer extraHdr, ByteBuffer data, short type, long sendFromUid);
    }

    /**
     * No field or setter in this class holds a listener of this type.
     */
    public interface TransportSessionEventListener{
        void onEvent(AbstractTransport transport, int eventType, long sendFromUid);
    }

    /**
     * getType gives each constant's integer code: 0, 1 or 2.
     */
    public enum SessionType{
        RealTime(0),
        Download(1),
        StoreAndForware(2)
        ;
        int typeValue;
        SessionType(int typeValue){
            this.typeValue = typeValue;
        }
        public int getType() {
            return typeValue;
        }
    }
    /**
     * The codes are 0 for Audio, 1 for Video and 999 for Other.
     */
    public enum DataCategory{
        Audio(0),
        Video(1),
        Other(999)
        ;
        int categoryValue;
        DataCategory(int categoryValue){
            this.categoryValue = categoryValue;
        }
        public int getCategory() {
            return categoryValue;
        }
    }

    protected final SessionType type;
    protected final long sessionId;
    protected final long uid;
    /**
     * The listener fields are public and are set without locking; subclasses read them through the
     * getters.
     */
    public TransportAudioListener audioListener;
    public TransportVideoListener videoListener;
    public TransportDataListener dataListener;
    public AbstractTransport(SessionType type, long sessionId, long uid){
        this.type = type;
        this.sessionId = sessionId;
        this.uid = uid;
    }

    public TransportAudioListener getAudioListener() {
        return audioListener;
    }

    public TransportDataListener getDataListener() {
        return dataListener;
    }

    public long getSessionId() {
        return sessionId;
    }

    public SessionType getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public TransportVideoListener getVideoListener() {
        return videoListener;
    }

    public void setAudioListener(TransportAudioListener l){
        audioListener = l;
    }

    public void setDataListener(TransportDataListener l){
        dataListener = l;
    }

    public void setVideoListener(TransportVideoListener l){
        videoListener = l;
    }

    /**
     * Each subclass defines the return values; the stub subclasses return 1 for media sends and 0
     * for data sends.
     */
    public abstract int sendAudioData(int ts, ByteBuffer extraHdr, ByteBuffer frame, boolean queryRTT);
    public abstract int sendVideoData(int ts, boolean isConfigFrame, ByteBuffer extraHdr, ByteBuffer frame, boolean queryRTT);

    /**
     * Targeted send to one uid with no result, next to the untargeted overload that returns an
     * int.
     */
    public abstract void sendData(short type, ByteBuffer extraHdr, ByteBuffer data, long target);

    public abstract int sendData(short type, ByteBuffer extraHdr, ByteBuffer data);

}
