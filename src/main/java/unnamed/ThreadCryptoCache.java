package unnamed;

import java.security.KeyFactory;

import javax.crypto.Cipher;

/**
 * Per-thread cache of CryptoUtil: one AES cipher and one RSA key factory for each thread, since
 * neither is thread-safe.
 */
public final class ThreadCryptoCache {
    public Cipher cipher;
    public KeyFactory keyFactory;
}
