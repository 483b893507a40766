package com.velmerel.utils;

import ai.velmerel.sdk.debug.NeuLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing and the ikey exchange of the account API.
 *
 * A request is signed with HMAC-SHA256 under the app secret over its path, path parts, query,
 * form body and JSON body, each on its own line. The ikey travels AES-encrypted (ECB, PKCS5) under
 * the first 16 bytes of SHA-256 of "<rid or timestamp>:<ctimestamp>", as hex; verifyIKEY is the
 * HMAC-SHA256 of "<ikey><ctimestamp>" under the app secret. All digests are lowercase hex.
 */
public class SignatureUtil {

    private static final String TAG = "SignatureUtil";

    public static String getEncrypt(String appSecret, String pathProtocol, Set<String> pathSet,
                                    String queryStr, String formBody, String jsonBody) {
        StringBuilder sb = new StringBuilder();
        sb.append(nonNull(pathProtocol)).append('\n');
        if (pathSet != null) {
            sb.append(String.join("/", pathSet));
        }
        sb.append('\n').append(nonNull(queryStr))
                .append('\n').append(nonNull(formBody))
                .append('\n').append(nonNull(jsonBody));
        return toHex(HmacSHA256Util.encrypt(sb.toString(), nonNull(appSecret)));
    }

    public static String encryptIkey(String ikey, long ctimestamp, String appSecret) {
        return toHex(HmacSHA256Util.encrypt(nonNull(ikey) + ctimestamp, nonNull(appSecret)));
    }

    /**
     * The plain ikey; the text as given when it is not a valid encrypted ikey.
     */
    public static String decryptIkey(String encryptedIkey, String timestamp, long ctimestamp) {
        if (encryptedIkey == null || encryptedIkey.isEmpty()) {
            return encryptedIkey;
        }
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest((timestamp + ":" + ctimestamp).getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(fromHex(encryptedIkey)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            NeuLog.wTag(TAG, "decrypt ikey failed:%s", e);
            return encryptedIkey;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex");
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
