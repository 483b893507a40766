/*
 * The first -1 from the underlying read sets eofReached and calls endBody once. Later reads return
 * -1 without touching the codec. close calls endBody only when end of stream was never reached,
 * and repeated closes do nothing.
 */
package unnamed

import okhttp3.internal.http1.Http1ExchangeCodec
import okio.Buffer

/**
 * A source that reads the body until the underlying source is exhausted.
 */
internal class Http1ExchangeSource(codec: Http1ExchangeCodec) : Http1BaseSource(codec) {
    private var eofReached: Boolean = false

    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        check(!this.closed) { "closed" }

        if (this.eofReached) {
            return -1L
        }

        val read: Long = super.read(sink, byteCount)
        if (read == -1L) {
            this.eofReached = true
            endBody()
            return -1L
        }
        return read
    }

    override fun close() {
        if (this.closed) {
            return
        }
        if (!this.eofReached) {
            endBody()
        }
        this.closed = true
    }
}
