/*
 * Implements Crypto through a native library. A single static instance owns a native handle,
 * creates a CURVE_SECP256K1 key pair when built and exports keys as hex. getPublicKey replaces the
 * pair once it is over an hour old and caches the hex for the last requested format, all under the
 * instance lock.
 */
package ai.velmerel.sdk.sdwan.cipher;

import android.util.Log;

public class OpenSSLCrypto extends Crypto {

    public static final OpenSSLCrypto instance;
    public static final int CURVE_SECP256K1= 714;

    public String cachedPublicKey;
    private boolean cachedCompress;
    public final long nativeHandle;

    // 私钥创建时间
    public long keyCreatedTime = System.currentTimeMillis();

    static {
        // The library must load before the instance is built, because the constructor calls native
        // methods.
        System.loadLibrary("native-lib");
        instance = new OpenSSLCrypto();
    }

    public OpenSSLCrypto() {
        nativeHandle = nativeCreateCrypto();
        createKeyPair();
    }

    public static OpenSSLCrypto getInstance() {
        return instance;
    }

    private native long nativeCreateCrypto();

    private native int nativeCreateKeyPair(long nativeHandle, int nid);

    private native byte[] nativeGetPrivateKey(long nativeHandle);

    private native byte[] nativeGetPublicKey(long nativeHandle);

    private native byte[] nativeECDH(long nativeHandle, byte[] pubkey);

    @Override
    public boolean createKeyPair(){
        // The native call signals failure with -1; any other value counts as success.
        return nativeCreateKeyPair(nativeHandle, CURVE_SECP256K1) != -1;
    }

    @Override
    public byte[] ecdh(String publicKey) {
        return nativeECDH(nativeHandle, Crypto.hex2byteArray(publicKey));
    }

    @Override
    public String getPrivateKey() {
        byte[] prikey = nativeGetPrivateKey(nativeHandle);
        String hex = Crypto.byteArray2hex(prikey);
        // Only the hex length is logged, not the key.
        Log.d("Crypto", "prikey len = " + hex.length());
        return hex;
    }

    @Override
    public String getPublicKey(boolean bCompress) {
        synchronized (this) {
            // 私钥超期了，创建一个新的
            if (System.currentTimeMillis() - keyCreatedTime > 3600_000L) {
                createKeyPair();
                // 清空公钥的cache
                cachedPublicKey = null;
                keyCreatedTime = System.currentTimeMillis();
            }

            // The cache remembers the format it was built with and is rebuilt when bCompress
            // differs.
            if (cachedPublicKey == null || cachedCompress != bCompress) {
                byte[] pubKey = nativeGetPublicKey(nativeHandle);
                if (!bCompress || pubKey.length != 65) {
                    cachedPublicKey = Crypto.byteArray2hex(pubKey);
                } else {
                    byte[] pubKey_c = new byte[33];
                    // An uncompressed key is a prefix byte followed by 32 bytes of X and 32 of Y.
                    // The compressed form keeps X and uses prefix 0x02 for even Y or 0x03 for odd
                    // Y, judged from the last byte, so a last byte of 0x1b gives 0x03.
                    if (pubKey[64] % 2 == 0) {
                        pubKey_c[0] = 0x02;
                    } else {
                        pubKey_c[0] = 0x03;
                    }

                    System.arraycopy(pubKey, 1, pubKey_c, 1, 32);
                    cachedPublicKey = Crypto.byteArray2hex(pubKey_c);
                }
                cachedCompress = bCompress;
            }

            return cachedPublicKey;
        }
    }

}
