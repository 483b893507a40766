package ai.velmerel.kit.live.codec

import ai.velmerel.kit.live.utils.Metrix
import ai.velmerel.sdk.pipline.impl.EventPipeline

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Base for recorders. It owns a Metrix whose report() callback is registered with interval 1000
 * while started.
 */
open class LiveRecorder {

    var mInternalMetrix: Metrix = Metrix(EventPipeline("${javaClass.name}-metrix"))

    fun startMetrix() {
        mInternalMetrix.setCallback({ mInternalMetrix.report() }, 1000)
    }

    /**
     * A closed Metrix cannot be reused, so a fresh one is created to let startMetrix() run again.
     */
    fun stopMetrix() {
        mInternalMetrix.reset()
        mInternalMetrix.close()
        mInternalMetrix = Metrix(EventPipeline("${javaClass.name}-metrix"))
    }

    companion object {
        /**
         * Reads little-endian 16-bit samples. An odd trailing byte is dropped, so 5 bytes give 2
         * shorts.
         */
        fun bytesToShort(bytes: ByteArray): ShortArray {
            val audioShorts = ShortArray(bytes.size / 2)

            ByteBuffer.wrap(bytes) // This wraps the byte[] as a ByteBuffer
                .order(ByteOrder.LITTLE_ENDIAN) // It's important to use the correct byte order
                .asShortBuffer() // This gets the ByteBuffer as a ShortBuffer
                .get(audioShorts) // This puts the shorts from the ShortBuffer into the audioShorts
            return audioShorts
        }


        /**
         * This is the inverse of bytesToShort. Each short becomes two bytes, low byte first.
         */
        fun shortToBytes(shorts: ShortArray): ByteArray {
            val audioShorts = ByteArray(shorts.size * 2)

            ByteBuffer.wrap(audioShorts).order(ByteOrder.LITTLE_ENDIAN) // It's important to use the correct byte order
                .asShortBuffer() // This gets the ByteBuffer as a ShortBuffer
                .put(shorts) // This puts the shorts into the ShortBuffer backed by audioShorts
            return audioShorts
        }


    }

}
