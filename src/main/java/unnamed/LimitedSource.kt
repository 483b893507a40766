@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okhttp3.internal.discard
import okhttp3.internal.http1.Http1ExchangeCodec

import okio.Buffer

import java.net.ProtocolException
import java.util.concurrent.TimeUnit

/** An HTTP body with a fixed length specified in advance.  */
class LimitedSource(
    private val codec2: Http1ExchangeCodec,
    /** Bytes of the body that are still to be read.  */
    private var remaining: Long,
) : Http1BaseSource(codec2) {
    /**
     * A zero-length body ends at once, and every read returns -1.
     */
    init {
        if (remaining == 0L) {
            endBody()
        }
    }

    override fun close() {
        if (closed) return
        // Unread bytes are drained for up to 100 ms. If that fails, the connection takes no new
        // exchanges.
        if (remaining != 0L && !this.discard(100, TimeUnit.MILLISECONDS)) {
            codec2.connection.noNewExchanges() // Unread bytes remain on the stream.
            endBody()
        }
        closed = true
    }

    override fun read(
        sink: Buffer,
        byteCount: Long,
    ): Long {
        byteCount >= 0L || throw IllegalArgumentException("byteCount < 0: $byteCount")
        check(!closed) { "closed" }
        if (remaining == 0L) return -1
        // Never read past the declared length: with remaining 10 and byteCount 8192, at most 10
        // bytes are read.
        val read = super.read(sink, minOf(remaining, byteCount))
        if (read == -1L) {
            codec2.connection.noNewExchanges() // The server didn't supply the promised content length.
            val e = ProtocolException("unexpected end of stream")
            endBody()
            throw e
        }
        remaining -= read
        if (remaining == 0L) {
            endBody()
        }
        return read
    }
}
