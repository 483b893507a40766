/*
 * Frames each write as one HTTP/1.1 chunk on the codec's sink. Writes must come before close,
 * which runs once, then detaches the timeout and sets the codec state to 3.
 */
package unnamed

import java.io.IOException

import okhttp3.internal.http1.Http1ExchangeCodec

import okio.Buffer
import okio.ForwardingTimeout
import okio.Sink
import okio.Timeout

public class ChunkedSink(val codec: Http1ExchangeCodec) :
    Sink {
    var closed: Boolean = false
    val timeout: ForwardingTimeout = ForwardingTimeout(codec.sink.timeout())

    @Synchronized
    @Throws(IOException::class)
    public override fun close() {
        // A second close does nothing, so the terminator is written only once.
        if (this.closed) {
        } else {
            this.closed = true
            // zero-length chunk ends the body
            codec.sink.writeUtf8("0\r\n\r\n")
            codec.detachTimeout(timeout)
            codec.state = 3
        }
    }

    @Synchronized
    @Throws(IOException::class)
    public override fun flush() {
        if (this.closed) {
        } else {
            codec.sink.flush()
        }
    }

    public override fun timeout(): Timeout {
        return timeout
    }

    @Throws(IOException::class)
    public override fun write(source: Buffer, byteCount: Long) {
        check(!closed) { "closed" }
        // An empty write is skipped because a zero-length chunk would end the body.
        if (byteCount == 0L) {
            return
        }
        // The chunk header is the byte count in hex, so 26 bytes go out as 1a, CRLF, the 26 bytes,
        // CRLF.
        codec.sink.writeHexadecimalUnsignedLong(byteCount)
        codec.sink.writeUtf8("\r\n")
        codec.sink.write(source, byteCount)
        codec.sink.writeUtf8("\r\n")
    }
}
