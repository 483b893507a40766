/*
 * Provides low-level byte helpers: XOR masking, big-endian conversion between long and bytes, AES
 * in ECB mode with PKCS5 padding, and RSA private key parsing. The AES methods share one Cipher
 * per thread and getPriKeyBy shares one KeyFactory per thread. Both are kept in a
 * ThreadCryptoCache inside the threadCryptoCache ThreadLocal and are created lazily on first use.
 * Every AES call on a thread reinitializes that same Cipher.
 */
package com.velmerel.utils;

import ai.velmerel.sdk.debug.NeuLog;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ThreadCryptoCache;

public class CryptoUtil {
    /**
     * A non-null provider here would be passed to Cipher and KeyFactory getInstance; since it is
     * null, both use the default provider lookup.
     */
    public static final Provider p = null;
    public static final String AES = "AES";
    public static final String AES_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    /**
     * Raw ThreadLocal holding a ThreadCryptoCache; callers cast the value on get.
     */
    public static final ThreadLocal threadCryptoCache = new ThreadLocal();
    
    /**
     * Modifies src in place and returns the same array, XORing it with key repeated end to end.
     * For a 5-byte src and a 2-byte key, bytes 0 and 1 use key[0] and key[1], bytes 2 and 3 use
     * them again, and byte 4 uses key[0].
     */
    public static byte[] XORContinus(byte[] src, byte[] key) {
        if (src == null)
            return null;
        if (key == null)
            throw new IllegalArgumentException("key should not be null");
        
        int i = 0;
        while (i < src.length) {
            int idx = 0;
            // The second bound stops the last, partial key pass at the end of src.
            while (idx < key.length && idx < src.length - i) {
                src[idx + i] = (byte)(src[idx + i] ^ key[idx]);
                idx++;
            }
            i += key.length;
        }
        return src;
    }
    
    /**
     * Overwrites base with base XOR secret. Extra secret bytes are ignored, and a null secret
     * returns base unchanged. A null base with a non-null secret reaches base.length and throws
     * NullPointerException.
     */
    public static byte[] XORInPlace(byte[] base, byte[] secret) {
        if (base == null && secret == null) {
            return null;
        }
        if (secret == null) {
            return base;
        }
        if (base.length > secret.length) {
            throw new IllegalArgumentException("key length shouldn't less than src!");
        }
        for (int i = 0; i < base.length; i++) {
            base[i] = (byte)(base[i] ^ secret[i]);
        }
        return base;
    }
    
    /**
     * Same rules as XORInPlace, but the result goes into a new array and base is left untouched.
     */
    public static byte[] XOR(byte[] base, byte[] secret) {
        if (base == null && secret == null) {
            return null;
        }
        if (secret == null) {
            return base;
        }
        if (base.length > secret.length) {
            throw new IllegalArgumentException("key length shouldn't less than src!");
        }
        byte[] result = new byte[base.length];
        for (int i = 0; i < base.length; i++) {
            result[i] = (byte)(base[i] ^ secret[i]);
        }
        return result;
    }

    public static long ByteArrayToLong(byte[] byteArr) {
        return ByteArrayToLong(byteArr, 0);
    }

    /**
     * Reads up to 8 bytes from startIndex as a big-endian unsigned value, and last indexes the
     * lowest byte. For {0x01,0x02,0x03} from 0, last is 2 and the result is 0x010203. Bytes past
     * the eighth are ignored. When startIndex equals the length, last is -1 and the result is 0.
     */
    public static long ByteArrayToLong(byte[] byteArr, int startIndex) {
        int bit = 8;
        long l = 0L;
        int last = byteArr.length - startIndex > bit ?  bit - 1 :
                byteArr.length - startIndex - 1;
        for (int i = last; i >= 0; i--) {
            // Masking with 0xffL keeps negative bytes from sign-extending over the higher bytes.
            l |= (byteArr[i + startIndex] & 0xffL) << (last - i) * bit;
        }
        return l;
    }

    /**
     * big-endian 8 byte encoding
     */
    public static byte[] LongTo8ByteArray(long num) {
        // Indexes 7 down to 1 take the low byte before each unsigned shift, and index 0 gets the
        // top byte left over; for example, 0x0102 gives {0,0,0,0,0,0,0x01,0x02}.
        byte[] byteArr = new byte[8];
        for (int i = 7; i > 0; i--) {
            byteArr[i] = (byte)num;
            num >>>= 8;
        }
        byteArr[0] = (byte)num;
        return byteArr;
    }

    /**
     * seed is the AES key and key is the data; ECB takes no IV. Failures are rethrown as
     * RuntimeException, whereas decryptAES logs them and returns null.
     */
    public static byte[] encryptAES(byte[] key, byte[] seed) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(seed, AES);
            Cipher cipher = getThreadCipher();
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] decryptAES(byte[] key, byte[] seed) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(seed, AES);
            Cipher cipher = getThreadCipher();
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(key);
        } catch (Exception e) {
            NeuLog.wTag("CryptoUtil", e);
            return null;
        }
    }

    
    /**
     * Returns the thread's shared Cipher already initialized. It must be used on this thread and
     * finished before any other AES call here, because that call reinitializes the same object.
     */
    public static Cipher getAESCipherForSameThread(byte[] seed, boolean encrypt) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(seed, AES);
            Cipher cipher = getThreadCipher();
            if (encrypt)
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            else
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                
            return cipher;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Creates the per-thread cache and its Cipher on first use, and returns the same instance
     * after that.
     */
    public static Cipher getThreadCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        ThreadCryptoCache threadCryptoCache = (ThreadCryptoCache)CryptoUtil.threadCryptoCache.get();
        if (threadCryptoCache == null) {
            threadCryptoCache = new ThreadCryptoCache();
            CryptoUtil.threadCryptoCache.set(threadCryptoCache);
        }
        if (threadCryptoCache.cipher == null) {
            if (p != null) {
                threadCryptoCache.cipher = Cipher.getInstance(AES_CIPHER_ALGORITHM, p);
            } else {
                threadCryptoCache.cipher = Cipher.getInstance(AES_CIPHER_ALGORITHM);
            }
        }
        return threadCryptoCache.cipher;
    }

    /**
     * leading zero bytes are omitted
     *
     * @see #LongTo8ByteArray
     */
    public static byte[] LongToByteArrayOmitLeading0(long signalId) {
        // Fills bytes from the low end with a signed shift and keeps only the filled tail once the
        // remainder reaches zero. For 0x0102, index 7 gets 0x02 and index 6 gets 0x01, and the
        // result is {0x01,0x02}. Zero gives {0}. A negative value stays nonzero under the shift,
        // so all 8 bytes are returned.
        int bit = 8;
        byte[] byteArr = new byte[bit];
        int i = bit - 1;
        for (; i >= 0; i--) {
            byteArr[i] = (byte)(signalId & 0xff);
            signalId >>= bit;
            if (signalId == 0 && i != 0) {
                byte[] data = new byte[bit - i];
                System.arraycopy(byteArr, i, data, 0, bit - i);
                byteArr = data;
                break;
            }
        }
        return byteArr;
    }

    /**
     * Uses the same lazy per-thread caching as getThreadCipher, but for the RSA KeyFactory; an
     * invalid spec is wrapped in RuntimeException.
     */
    public static RSAPrivateKey getPriKeyBy(PKCS8EncodedKeySpec prPKCS8EncodedKeySpec) {
        try {
            ThreadCryptoCache threadCryptoCache = (ThreadCryptoCache)CryptoUtil.threadCryptoCache.get();
            if (threadCryptoCache == null) {
                threadCryptoCache = new ThreadCryptoCache();
                CryptoUtil.threadCryptoCache.set(threadCryptoCache);
            }
            if (threadCryptoCache.keyFactory == null) {
                if (p != null) {
                    threadCryptoCache.keyFactory = KeyFactory.getInstance("RSA",
                            p);
                } else {
                    threadCryptoCache.keyFactory = KeyFactory.getInstance("RSA");
                }
            }
            return (RSAPrivateKey)threadCryptoCache.keyFactory
                    .generatePrivate(prPKCS8EncodedKeySpec);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
