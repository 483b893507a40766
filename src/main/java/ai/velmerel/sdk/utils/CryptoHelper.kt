/*
 * Shares one SecureRandom and hands out seed buffers of random size.
 */
package ai.velmerel.sdk.utils

import java.nio.ByteBuffer
import java.security.SecureRandom

object CryptoHelper {
    private val secureRandom = SecureRandom()
    //获取随机对象
    val sr: SecureRandom
        get() = secureRandom

    /**
     * 获取安全随机Seed
     */
    fun secRandomBytes(until: Int): ByteBuffer? {
        val tmp = secureRandom.nextInt(until)
        // A drawn length of zero gives null, and until must be positive or nextInt throws.
        return if (tmp == 0) null else ByteBuffer.wrap(secureRandom.generateSeed(tmp))
    }
}
