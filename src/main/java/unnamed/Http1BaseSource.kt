package unnamed

import java.io.IOException
import okhttp3.internal.http1.Http1ExchangeCodec
import okio.Buffer
import okio.ForwardingTimeout
import okio.Source
import okio.Timeout

abstract class Http1BaseSource(
  val codec: Http1ExchangeCodec,
) : Source {
  val forwardingTimeout: ForwardingTimeout = ForwardingTimeout(codec.source.timeout())

  /** True if this stream was closed. */
  var closed: Boolean = false

  /**
   * Detaches the timeout and moves the codec from the response-body reading state to closed.
   */
  fun endBody() {
    // State 6 is closed, so repeated calls are no-ops.
    if (codec.state == 6) return
    // Any state other than reading the body (5) throws.
    if (codec.state != 5) throw IllegalStateException("state: ${codec.state}")

    codec.detachTimeout(forwardingTimeout)

    codec.state = 6
  }

  override fun read(
    sink: Buffer,
    byteCount: Long,
  ): Long =
    try {
      codec.source.read(sink, byteCount)
    } catch (e: IOException) {
      // After a read failure the connection takes no new exchanges. The body is ended before the
      // error is rethrown.
      codec.connection.noNewExchanges()
      endBody()
      throw e
    }

  final override fun timeout(): Timeout = forwardingTimeout
}
