/*
 * Streams an HTTP/1 request body straight into the exchange codec's sink, exposing a forwarding
 * timeout over that sink's own timeout.
 */
package unnamed

import okhttp3.internal.checkOffsetAndCount
import okhttp3.internal.http1.Http1ExchangeCodec
import okio.Buffer
import okio.ForwardingTimeout
import okio.Sink
import okio.Timeout

class RequestBodySink(private val exchangeCodec: Http1ExchangeCodec) : Sink {
    private val forwardingTimeout = ForwardingTimeout(exchangeCodec.sink.timeout())
    private var closed = false
    override fun timeout(): Timeout = forwardingTimeout

    override fun write(source: Buffer, byteCount: Long) {
        // Writing after close fails.
        if (closed) throw IllegalStateException("closed")
        // Throws if byteCount is negative or larger than source.size.
        checkOffsetAndCount(source.size, 0, byteCount)
        exchangeCodec.sink.write(source, byteCount)
    }

    override fun flush() {
        // Flush after close is a no-op.
        if (closed) return
        exchangeCodec.sink.flush()
    }

    override fun close() {
        // Close runs once; repeated calls return early.
        if (closed) return
        closed = true
        // Returns the forwarding timeout to the codec.
        exchangeCodec.detachTimeout(forwardingTimeout)
        exchangeCodec.state = 3
    }
}
