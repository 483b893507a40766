/*
 * Base for metrics records that serialize themselves to a ByteBuffer; Type lists the one-byte
 * codes that open each encoded record.
 */
package ai.velmerel.sdk.sdwan.metrix

import java.nio.ByteBuffer

abstract class MetrixData(var data: ByteBuffer?) {
    abstract fun toData(): ByteBuffer

    object Type {
        const val DOWN: Byte = 1

        const val UP: Byte = 2
        const val RELAY_PERFORMANCE: Byte = 3
        const val RTT: Byte = 4
        const val LAYOUT: Byte = 5
        /**网络信号质量*/
        const val NETWORK: Byte = 7
    }
}
