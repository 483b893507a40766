/*
 * Extends ByteArrayOutputStream so callers can read its internal array and byte count without the
 * copy that toByteArray makes, and can append a ByteBuffer's remaining bytes directly. The
 * returned array is the live buffer: only its first count bytes are written, and a later write
 * that grows it replaces the array, leaving older references stale.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * ByteArrayOutputStream that provides access to the buffer directly
 */
class ExposedByteArrayOutputStream : ByteArrayOutputStream {
    val type: Int

    constructor() : super() {
        type = 2
    }

    constructor(size: Int, type: Int) : super(size) {
        this.type = type
    }

    fun getBuffer(): ByteArray {
        return buf
    }

    fun getBufferChecked(): ByteArray {
        return when (type) {
            1 -> this.buf
            else -> this.buf
        }
    }

    fun getByteCount(): Int {
        return count
    }

    /**
     * Grows the array to exactly count plus remaining. For example, count 10, capacity 16 and
     * remaining 20 give a 30-byte array; get then copies the bytes in at offset count and moves
     * the ByteBuffer's position to its limit.
     */
    fun writeFrom(buffer: ByteBuffer) {
        val remaining = buffer.remaining()
        if (count + remaining > buf.size) {
            buf = this.buf.copyOf(count + remaining)
        }
        buffer.get(buf, count, remaining)
        count += remaining
    }

    fun getCount(): Int {
        return this.count
    }
}
