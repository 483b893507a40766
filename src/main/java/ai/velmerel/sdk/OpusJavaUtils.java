/*
 * Declares native entry points for Opus encoding and decoding, and loads the native library when
 * the class is initialised. The create calls return a long, the same type the other calls take as
 * handle.
 */
package ai.velmerel.sdk;

public class OpusJavaUtils {

    static {
        System.loadLibrary("native-lib");
    }

    public static native long createEncoder(int sampleRate, int channelCount, int bitRate);

    public static native void destroyEncoder(long handle);

    public static native int encode(long handle, short[] pcm, int frameSize, byte[] output);

    public static native long createDecoder(int sampleRate, int channelCount);

    public static native void destroyDecoder(long handle);

    public static native int decode(long handle, byte[] encoded, short[] pcm);

}
