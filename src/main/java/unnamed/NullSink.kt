/*
 * Acts as an okio Sink: write skips byteCount bytes in the source buffer so they count as
 * consumed. flush and close do nothing, and Timeout.NONE means no deadline applies.
 */
package unnamed

import okio.Buffer
import okio.Sink
import okio.Timeout

// Discards every byte written to it.
class NullSink : Sink {
  override fun write(source: Buffer, byteCount: Long) {
    source.skip(byteCount)
  }

  override fun flush() {}

  override fun timeout(): Timeout {
    return Timeout.NONE
  }

  override fun close() {}
}
