/*
 * Provides SHA-256, MD5, HMAC, AES-CBC and hex helpers, while subclasses supply key-pair creation,
 * key export as hex and ECDH. Digests and ciphers are looked up on each call, and failures are
 * logged or printed and returned as null. byteArray2hex and hex2byteArray define the lowercase hex
 * form used for keys and digest strings.
 */
package ai.velmerel.sdk.sdwan.cipher;

import ai.velmerel.sdk.debug.NeuLog;

import androidx.annotation.Nullable;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * description：cipher 与 native进行交互
 */
public abstract class Crypto {


    /**
     * 产生随机私钥
     */
    public abstract boolean createKeyPair();

    /**
     * 获取公钥
     * @param bCompress true：压缩 33bytes，false：未压缩 65bytes
     */
    public abstract String getPublicKey(boolean bCompress);
    public abstract String getPrivateKey();
    /**
     * The peer public key arrives as hex and must be in the form hex2byteArray accepts.
     */
    public abstract byte[] ecdh(String publicKey);

    /**
     * Returns null only if SHA-256 is unavailable; a null message throws instead.
     */
    @Nullable
    public byte[] sha256(byte[] message) {

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            md.update(message);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Yields the 32-character lowercase hex of the MD5 digest, or null if MD5 is unavailable.
     */
    @Nullable
    public static String md5String(byte[] text) {
        byte[] mdigest = null;
        String hex = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text);
            mdigest = md.digest();
            hex = Crypto.byteArray2hex(mdigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        return hex;
    }

    public static String byteArray2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String temp;
        for (byte aByte : bytes) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "ff". Values
            // below 16 get a leading zero, so 5 becomes "05".
            temp = Integer.toHexString(0xFF & aByte);
            if (temp.length() < 2)
                sb.append(0);
            sb.append(temp);
        }
        return sb.toString();
    }

    @Nullable
    public String sha256String(byte[] message) {
        byte[] result = sha256(message);
        if (result == null)
            return null;

        return Crypto.byteArray2hex(result);
    }

    /**
     * Returns len bytes from generateSeed, using a new SecureRandom on each call.
     */
    public static byte[] secRandomBytes(int len) {
        SecureRandom random = new SecureRandom();
        return random.generateSeed(len);
    }

    /**
     * Any failure, including an empty key rejected by SecretKeySpec, is logged and returns null.
     */
    @Nullable
    public static byte[] hmacSHA256(final byte[] keyBytes, final byte[] data) {
        try {
            Mac hmac;
            hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            return hmac.doFinal(data);
        } catch (Exception e) {
            NeuLog.eTag("Crypto", "hmac-SHA256 encode failed.%s", e);
            return null;
        }
    }

    /**
     * The key spec is built before the try, so a null or empty key throws rather than returning
     * null. The key length of 16, 24 or 32 bytes selects the AES variant, and the IV must be 16
     * bytes.
     */
    public static byte[] aes256Decode(byte key[], byte iv[], byte data[]) {
        Key secretKeySpec = new SecretKeySpec(key, "AES");
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            NeuLog.eTag("Crypto", "aes256 decode failed.%s", e);
            return null;
        }
    }

    @Nullable
    public static byte[] aes256Encode(byte key[], byte iv[], byte data[]) {
        Key secretKeySpec = new SecretKeySpec(key, "AES");
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            NeuLog.eTag("Crypto", "aes256 encode failed.%s", e);
            return null;
        }
    }

    /**
     * Expects a lowercase hex digit. Codes above 96 are taken as a to f and reduced by 87, so 'c'
     * (99) gives 12. Other codes are reduced by 48, so '7' gives 7.
     */
    public static byte char2byte(char c) {
        byte b;
        if ((byte) c > 96) {
            b = (byte) (((byte) c) - 87);
        } else {
            b = (byte) (((byte) c) - 48);
        }
        return b;
    }


    public static byte[] hex2byteArray(String hexString) {

        byte[] bts = new byte[hexString.length() / 2];
        char[] cs = hexString.toCharArray();

        // Each output byte packs two characters with the high nibble first, so "0aff" gives 0x0a
        // and 0xff; an odd trailing character is ignored.
        for (int i = 0; i < bts.length; i++) {
            byte first = char2byte(cs[2 * i]);
            int value = first << 4;
            value = value | char2byte(cs[2 * i + 1]);
            bts[i] = (byte)value;
        }
        return bts;
    }

}
