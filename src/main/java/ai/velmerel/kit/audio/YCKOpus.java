/*
 * JNI wrapper around one native Opus handle that serves as either an encoder or a decoder, mono,
 * with 20 ms frames by default. createEncoder or createDecoder stores the sample rate and derives
 * the frame size from frameMs. encode, the public decode methods and setPacketLossPercent throw
 * IllegalStateException until a handle exists. destroy frees the handle by its kind and zeros it.
 * encode also keeps a voice/music flag updated from the native voice ratio.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.kit.video.VideoCodecMetrix;
import ai.velmerel.sdk.debug.NeuLog;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * Opus编解码器
 */
public class YCKOpus {

    /**
     * Value of Opus's OPUS_APPLICATION_VOIP mode, passed when the encoder is created.
     */
    static final int OPUS_APPLICATION_VOIP = 2048;

    static {
        // A load failure is rethrown inside the static initializer, so the first use of the class
        // fails with ExceptionInInitializerError.
        try {
            System.loadLibrary("native-lib");
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    private int frameSize;
    private int sampleRate;
    private int channels = 1;
    private int quality = 9;
    /**
     * Kept within 0..25 by setPacketLossPercent.
     */
    private int lossPercent;//丢包率
    private int frameMs = 20;//帧长度 ms

    private boolean isEncoder;

    int voiceRatio;
    boolean isMusic = false;
    VideoCodecMetrix metrix;

    public int getVoiceRatio() {
        return voiceRatio;
    }

    public boolean isMusic() {
        return isMusic;
    }

    // ------------------------------------ native func
    public static native long nativeEncoderCreate(int samplingFrequency, int channels, int applcation);

    public static native long nativeDecoderCreate(int samplingFrequency, int channels);

    public static native int nativeEncode(long encInst, short[] audio, int offset, int length, byte[] encoded, int bufOffset);
    public static native int nativeDecode(long decInst, byte[] encoded, int offset, int length, short[] audio, int length2, boolean bitloss);

    public static native int nativeDestroyEncoder(long instance);
    public static native int nativeDestroyDecoder(long instance);

    public static native int nativeSetLossRate(long encInst, int rate);

    public static native int nativeSetQuality(long encInst, int bps, int localMediaRate);

    public static native int nativeGetVoiceRatio(long encInst);
    // ----------------------------------- end native func

    private long nativeObj = 0;

    /**
     * A handle of 0 means the codec was never created or has been destroyed.
     */
    private void checkNative() {
        if (nativeObj == 0)
            throw new IllegalStateException("codec hasn't created");
    }

    private static int getFrameSize(int sampleRate, int frameMs) {
        // Samples per frame equal sampleRate divided by frames per second. For example, 48000 Hz
        // at 20 ms gives 48000 / 50 = 960, and at 40 ms gives 48000 / 25 = 1920. The allowed frame
        // lengths all divide 1000 exactly.
        return sampleRate / (1000/frameMs);
    }

    public void createDecoder(int sampleRate) {
        // If any handle exists, including an encoder, decoder creation silently does nothing,
        // while createEncoder throws.
        if (nativeObj != 0)
            return;

        nativeObj = nativeDecoderCreate(sampleRate, channels);

        this.sampleRate = sampleRate;
        this.frameSize = getFrameSize(sampleRate, frameMs);
        this.isEncoder = false;
    }

    public void createEncoder(int sampleRate) {
        if (nativeObj != 0)
            throw new RuntimeException("already created. "+ isEncoder);

        nativeObj = nativeEncoderCreate(sampleRate, channels, OPUS_APPLICATION_VOIP);

        this.sampleRate = sampleRate;
        this.frameSize = getFrameSize(sampleRate, this.frameMs);
        this.isEncoder = true;
    }

    public ShortBuffer decode(ByteBuffer in) {
        checkNative();
        return decode(in, false);
    }

    public ShortBuffer decodeWithFec(ByteBuffer in){
        checkNative();
        return decode(in, true);
    }

    /**
     * Calling destroy again is harmless because the handle is zeroed after the first free.
     */
    public void destroy() {
        if (nativeObj == 0) {
            return;
        }

        if (isEncoder) {
            nativeDestroyEncoder(nativeObj);
        } else {
            nativeDestroyDecoder(nativeObj);
        }
        // 释放后清空句柄，避免重复释放或释放后继续使用
        nativeObj = 0;
    }

    public int getAudioQuality() {
        return quality;
    }

    public int getDecFrameSize() {
        return frameSize;
    }

    public int getEncFrameSize() {
        return frameSize;
    }

    public int getFrameMs() {
        return this.frameMs;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public int getPacketLossPercent() {
        return lossPercent;
    }

    public ByteBuffer encode(ShortBuffer in) {
        checkNative();

        // The PCM output buffer allows 2 bytes per input sample.
        int frameCapacity = in.remaining();

        int offset = 0;
        short[] inBuf;

        // For an array-backed buffer, the backing array and offset go to native code without a
        // copy, and the buffer's position does not move. Otherwise get copies the samples and
        // advances the position.
        if (in.hasArray()) {
            inBuf = in.array();
            offset = in.arrayOffset() + in.position();
        } else {
            inBuf = new short[frameCapacity];
            in.get(inBuf);
        }

        byte[] encoded = new byte[frameCapacity * 2];
        int servedLen = nativeEncode(nativeObj, inBuf, offset, frameCapacity, encoded, encoded.length);

        voiceRatio = nativeGetVoiceRatio(nativeObj);
        // Ratios outside 0..100 are ignored. The music flag turns on below 40 and off above 60, so
        // a ratio of 50 keeps the current state.
        if ( voiceRatio >= 0 && voiceRatio <= 100 ) {
            if ( !isMusic && voiceRatio < 40 ) {
                isMusic = true;
            } else if ( isMusic && voiceRatio > 60 ) {
                isMusic = false;
            }
        }

        return ByteBuffer.wrap(encoded, 0, servedLen);
    }

    public void setAudioQuality(int audioQuality) {
        checkNative();
        // The native call comes before storing quality, so a missing handle throws and leaves
        // quality unchanged. The stored sample rate goes in as the third argument.
        nativeSetQuality(nativeObj, audioQuality, sampleRate);

        this.quality = audioQuality;
    }

    /**
     * @param msec how much milliseconds contained in a frame. 1000/msec
     */
    public int setFrameMs(int msec) {
        // Only 5, 10, 20 and 40 ms are accepted; anything else logs and returns 0. Before
        // creation, sampleRate is 0, so frameSize becomes 0 until create recomputes it from the
        // stored frameMs.
        if ( msec != 5 && msec != 10 && msec != 20 && msec != 40 ) {
            NeuLog.wTag(this, "Opus", "error frameMs:%d", msec);
            return 0;
        }

        this.frameMs = msec;
        this.frameSize = getFrameSize(sampleRate, this.frameMs);

        return 1;
    }

    public int setPacketLossPercent(int percent) {
        // The percent is clamped and stored before checkNative. Without a handle, the field
        // changes and then the call throws.
        if (percent > 25)
            percent = 25;
        if (percent < 0)
            percent = 0;

        this.lossPercent = percent;

        checkNative();

        nativeSetLossRate(nativeObj, lossPercent);

        return 1;
    }

    // ------------------------------------------ private parts

    private ShortBuffer decode(ByteBuffer encoded, boolean isLost) {
        byte[] inBuf = null;
        int offset = 0;
        int len = 0;

        // A null input sends a null array with length 0 to the native decoder.
        if (encoded != null) {
            len = encoded.remaining();
            if (encoded.hasArray()) {
                inBuf = encoded.array();
                offset = encoded.arrayOffset() + encoded.position();
            } else {
                inBuf = new byte[len];
                encoded.get(inBuf);
            }
        }

        // Output holds one frame at the current frameSize. A negative native result is logged and
        // returns null; otherwise the buffer is limited to the samples decoded.
        short[] out = new short[frameSize];
        int servedLen = nativeDecode(nativeObj, inBuf, offset, len, out, out.length, isLost);
        if (servedLen < 0) {
            NeuLog.eTag(this, "Opus", "decoder return err: %d", servedLen);
            return null;
        }

        return ShortBuffer.wrap(out, 0, servedLen);
    }

}
