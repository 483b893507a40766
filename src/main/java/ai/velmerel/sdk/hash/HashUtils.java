package ai.velmerel.sdk.hash;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests of strings and files, as lowercase hex.
 */
public class HashUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Progress and result of a file digest run by FileHashTask.
     */
    public interface IHashState {
        void onProgress(String tag, long offset, long total);

        /**
         * hash is null when the digest failed.
         */
        void onFinish(String tag, String hash);
    }

    public static String binaryToHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    public static String getStringMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return binaryToHexString(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The MD5 of the file's content, or null when it cannot be read.
     */
    public static String getFileMd5(File file) {
        final String[] result = new String[1];
        new FileHashTask("MD5", file, new IHashState() {
            @Override
            public void onProgress(String tag, long offset, long total) {
            }

            @Override
            public void onFinish(String tag, String hash) {
                result[0] = hash;
            }
        }, "md5").run();
        return result[0];
    }
}
