package unnamed

import okhttp3.internal.connection.Exchange
import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException
import java.net.ProtocolException

/**
 * A sink for the request body. If [maxByteCount] is not -1, exactly `maxByteCount` bytes must be
 * written to this sink, otherwise a [ProtocolException] will be thrown.
 */
class ExchangeRequestBodySink(val exchange: Exchange, delegate: Sink, val maxByteCount: Long) :
    ForwardingSink(delegate) {
    var bytesReceived = 0L
    var closed = false
    var completed = false

    /**
     * Reports the request body as complete to the exchange on the first call. Later calls return
     * [e] unchanged.
     */
    fun <E : IOException?> complete(e: E): E {
        if (completed) return e
        completed = true

        return exchange.bodyComplete(bytesReceived, false, true, e)
    }

    @Throws(IOException::class)
    override fun close() {
        if (closed) return
        closed = true
        // Checked before the delegate is closed, so a short body throws without closing it or
        // reporting completion; closed is already set, so a second close returns silently.
        if (maxByteCount != -1L && bytesReceived != maxByteCount) {
            throw ProtocolException("unexpected end of stream")
        }
        try {
            super.close()
            complete(null)
        } catch (e: IOException) {
            throw complete(e)
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            throw complete(e)
        }
    }

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        check(!closed) { "closed" }
        // The running total plus this write is checked before anything reaches the delegate: with
        // a limit of 10 and 8 received, writing 3 gives 11 and throws.
        if (maxByteCount != -1L && bytesReceived + byteCount > maxByteCount) {
            throw ProtocolException(
                "expected $maxByteCount bytes but received ${bytesReceived + byteCount}",
            )
        }
        try {
            super.write(source, byteCount)
            // Counted only after the delegate accepts the bytes, so a failed write is not counted.
            this.bytesReceived += byteCount
        } catch (e: IOException) {
            throw complete(e)
        }
    }
}
