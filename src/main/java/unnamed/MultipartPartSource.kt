/*
 * Exposes one part of a MultipartReader body as an okio Source. Reads are allowed only while the
 * reader's currentPart is this object, and close clears that slot, so a later read fails with
 * "closed". Each read tightens the shared source's timeout and deadline to the stricter of its own
 * and this part's. It then reads no more than the bytes left in the part, and returns -1 when none
 * are left. The old timeout is restored in finally.
 */
package unnamed

import okhttp3.MultipartReader
import okio.Buffer
import okio.Source
import okio.Timeout
import java.util.concurrent.TimeUnit.NANOSECONDS
import kotlin.math.min

internal class MultipartPartSource(private val reader: MultipartReader) : Source {
  private val timeout = Timeout()

  override fun close() {
    if (reader.currentPart == this) {
      reader.currentPart = null
    }
  }

  override fun read(sink: Buffer, byteCount: Long): Long {
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
    check(reader.currentPart == this) { "closed" }

    val oldTimeout = reader.source.timeout().timeoutNanos()
    val newTimeoutNanos = Timeout.minTimeout(timeout.timeoutNanos(), reader.source.timeout().timeoutNanos())
    reader.source.timeout().timeout(newTimeoutNanos, NANOSECONDS)

    // The branches differ in how they restore: an existing deadline is put back, and a deadline
    // taken only from this part is cleared.
    if (reader.source.timeout().hasDeadline()) {
      val oldDeadline = reader.source.timeout().deadlineNanoTime()
      if (timeout.hasDeadline()) {
        reader.source.timeout().deadlineNanoTime(min(reader.source.timeout().deadlineNanoTime(),
          timeout.deadlineNanoTime()))
      }

      try {
        val toRead = reader.currentPartBytesRemaining(byteCount)
        return if (toRead == 0L) -1L else reader.source.read(sink, toRead)
      } finally {
        reader.source.timeout().timeout(oldTimeout, NANOSECONDS)
        if (timeout.hasDeadline()) {
          reader.source.timeout().deadlineNanoTime(oldDeadline)
        }
      }
    } else {
      if (timeout.hasDeadline()) {
        reader.source.timeout().deadlineNanoTime(timeout.deadlineNanoTime())
      }

      try {
        val toRead = reader.currentPartBytesRemaining(byteCount)
        return if (toRead == 0L) -1L else reader.source.read(sink, toRead)
      } finally {
        reader.source.timeout().timeout(oldTimeout, NANOSECONDS)
        if (timeout.hasDeadline()) {
          reader.source.timeout().clearDeadline()
        }
      }
    }
  }

  override fun timeout(): Timeout = timeout
}
