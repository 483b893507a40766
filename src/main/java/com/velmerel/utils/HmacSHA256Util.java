/*
 * Computes HMAC-SHA256 over string or byte data with a string key and returns the raw 32-byte tag;
 * any failure is logged and null is returned.
 */
package com.velmerel.utils;

import ai.velmerel.sdk.debug.NeuLog;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA256Util {

    /**
     * Both strings are converted with the platform default charset, so the same text can give
     * different tags where that charset differs.
     */
    public static byte[] encrypt(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            mac.init(secret);

            return mac.doFinal(data.getBytes());
        } catch (Exception e) {
            NeuLog.wTag("HmacSHA256Util", e);
        }

        return null;
    }

    public static byte[] encrypt(byte[] data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            mac.init(secret);

            return mac.doFinal(data);
        } catch (Exception e) {
            NeuLog.wTag("HmacSHA256Util", e);
        }

        return null;
    }
}
