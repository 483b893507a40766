/*
 * Checks the secp256k1 key exchange: two fresh key pairs agree on one 32-byte secret whichever
 * encoding each side's public key comes in, and malformed keys yield null.
 */
package ai.velmerel.sdk.sdwan.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signalling key exchange: secp256k1 key pairs and ECDH (native-lib, libcrypto). */
@RunWith(RobolectricTestRunner.class)
public class OpenSSLCryptoTest {

    @Test
    public void twoKeyPairsDeriveTheSameSecret() {
        OpenSSLCrypto a = new OpenSSLCrypto();
        OpenSSLCrypto b = new OpenSSLCrypto();
        // Keys are hex strings, two characters a byte: a 32-byte private key gives 64, a 33-byte
        // compressed point 66, a 65-byte uncompressed point 130.
        assertEquals(64, a.getPrivateKey().length());
        String bCompressed = b.getPublicKey(true);
        String aUncompressed = a.getPublicKey(false);
        assertEquals(66, bCompressed.length());
        assertEquals(130, aUncompressed.length());
        // Each side gets the other's key in a different encoding, so equal secrets show both forms
        // are read.
        byte[] ab = a.ecdh(bCompressed);
        byte[] ba = b.ecdh(aUncompressed);
        assertEquals(32, ab.length);
        assertArrayEquals(ab, ba);
    }

    @Test
    public void keyOffTheCurveGivesNoSecret() {
        // An uncompressed key is 04 then 64 bytes of x and y; all of them 01 here.
        StringBuilder notAPoint = new StringBuilder("04");
        for (int i = 0; i < 64; i++) notAPoint.append("01");
        assertNull(OpenSSLCrypto.getInstance().ecdh(notAPoint.toString()));
        // A compressed prefix with one byte of x is too short for a key.
        assertNull(OpenSSLCrypto.getInstance().ecdh("02ff"));
    }
}
