/*
 * Writes a Buffer's bytes to an OutputStream, one segment at a time, and checks the Timeout before
 * each chunk. close and flush go straight to the stream.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.OutputStream

import okio.Buffer
import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount

class SinkTimeout(private val out: OutputStream, private val timeout: Timeout) : Sink {
    override fun close() {
        out.close()
    }

    override fun flush() {
        out.flush()
    }

    override fun timeout() = timeout

    override fun toString() = "sink($out)"

    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            timeout.throwIfReached()
            val head = source.head!!
            // The chunk is the smaller of the remaining count and the bytes readable in the head
            // segment; with 10000 remaining and 8192 readable, 8192 bytes are written.
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            remaining -= toCopy
            source.size -= toCopy

            // A fully drained segment is unlinked and returned to the pool; a partly read one
            // stays as the head for the next pass.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }
}
