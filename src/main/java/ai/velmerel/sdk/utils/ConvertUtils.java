package ai.velmerel.sdk.utils;

/**
 * Conversions between 16-bit PCM samples and their little-endian bytes.
 */
public class ConvertUtils {

    /**
     * Two bytes per sample, low byte first; an odd last byte is dropped.
     */
    public static short[] byteArray2shortArray(byte[] data) {
        short[] out = new short[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (short) ((data[i * 2] & 0xFF) | (data[i * 2 + 1] << 8));
        }
        return out;
    }

    public static byte[] shortArray2ByteArray(short[] data) {
        byte[] out = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = (byte) data[i];
            out[i * 2 + 1] = (byte) (data[i] >> 8);
        }
        return out;
    }
}
