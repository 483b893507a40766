/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The key and IV strings become bytes through the platform default
 * charset, so the key must come to 16, 24 or 32 bytes and the IV to 16. The AppData variants pass
 * key and IV through AppDataCipherParams.prepare and then delegate to the plain methods. In
 * decrypt and encrypt, any exception is logged and turned into a null return.
 */
package com.velmerel.utils;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.hash.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AppDataCipherParams;

public class AESUtils {

    public static final String SKEY = "YOUR_AES_SECRET_KEY";
    public static final String DEFAULT_IV_PARAMETER = "Acmevideo-@#$%%^";

    /**
     * A null key or IV, a wrong key, malformed Base64 and bad padding all land in the same catch,
     * so a null result cannot tell them apart.
     */
    public static String decrypt(String content, String key, String iv) {
        try {
            byte[] raw = key.getBytes();
            SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec, ivParameterSpec);

            // flags 10: URL-safe alphabet without line wrapping
            return new String(cipher.doFinal(Base64.decode(content, 10)), "UTF-8");
        } catch (Exception e) {
            NeuLog.wTag("AESUtils", e);
        }

        return null;
    }

    /**
     * The holder is built in DECRYPT_MODE and handed to prepare, and its key and iv fields are
     * then cast to String. If they hold anything else, the ClassCastException escapes, because it
     * is thrown outside decrypt's try.
     */
    public static String decryptAppData(String content, String key, String iv) {
        AppDataCipherParams cipherParams = new AppDataCipherParams(Cipher.DECRYPT_MODE, key, iv);
        AppDataCipherParams.prepare(cipherParams);

        return AESUtils.decrypt(content, (String) cipherParams.key, (String) cipherParams.iv);
    }

    public static String encrypt(String content, String key, String iv) {
        try {
            byte[] raw = key.getBytes();
            SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, ivParameterSpec);

            byte[] content_bytes = cipher.doFinal(content.getBytes("UTF-8"));

            // flags 10: URL-safe alphabet without line wrapping
            return Base64.encodeToString(content_bytes, 10);
        } catch (Exception e) {
            NeuLog.wTag("AESUtils", e);
        }

        return null;
    }

    /**
     * Mirrors decryptAppData in ENCRYPT_MODE, with the same String cast on the prepared key and
     * iv.
     */
    public static String encryptAppData(String content, String key, String iv) {
        AppDataCipherParams cipherParams = new AppDataCipherParams(Cipher.ENCRYPT_MODE, key, iv);
        AppDataCipherParams.prepare(cipherParams);

        return AESUtils.encrypt(content, (String) cipherParams.key, (String) cipherParams.iv);
    }
}
