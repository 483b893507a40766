/*
 * Computes MD5 digests of bytes or UTF-8 text as 32 lower-case hex characters, returning null for
 * null input.
 */
package app.cylania.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class Md5Utils {

    public static String getBytes2String(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns byte -1 into 255, so it prints as "ff" with two digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getString2String(String text) {
        // UTF-8 encoding keeps the digest of a given text the same on every device.
        return text == null ? null : getBytes2String(text.getBytes(StandardCharsets.UTF_8));
    }
}
