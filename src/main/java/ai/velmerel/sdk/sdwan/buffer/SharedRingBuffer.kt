package ai.velmerel.sdk.sdwan.buffer

import java.nio.ByteBuffer

/**
 * Hands out consecutive slices of one array and wraps to offset 0 when a request won't fit, so
 * later slices overwrite earlier ones.
 */
class SharedRingBuffer(private val bufferSize: Int) {

    private var writeOffset = 0
    private val buffer = ByteArray(bufferSize)

    fun get(size: Int): ByteBuf {
        if (writeOffset + size > this.bufferSize) {
            writeOffset = 0
        }
        val buf = ByteBuffer.wrap(buffer, writeOffset, size)
        buf.mark()
        writeOffset = writeOffset + size
        // The stored position is the offset after the slice: size 100 at offset 0 gives 100.
        val buffer = ByteBuf(writeOffset, buf)
        return buffer
    }

    fun offset(offset: Int) {
        writeOffset = writeOffset + offset
    }
}
