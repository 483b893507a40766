/*
 * Computes a SHA-256 digest of a byte array, using a fresh MessageDigest per call so calls share
 * no state.
 */
package ai.velmerel.sdk.sdwan.cipher

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SHA256 {
    const val algorithm = "SHA-256"

    @Throws(NoSuchAlgorithmException::class)
    fun encode(data: ByteArray): ByteArray {
        val digestor = MessageDigest.getInstance(algorithm)
        digestor.update(data)
        return digestor.digest()
    }
}
