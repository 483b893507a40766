// The platform helpers and annotations used here are internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.PrintWriter
import java.io.StringWriter
import kotlin.internal.HidesMembers
import kotlin.internal.IMPLEMENTATIONS

/**
 * Adds the specified exception to the list of exceptions that were
 * suppressed in order to deliver this exception.
 */
@SinceKotlin("1.1")
@HidesMembers
public fun Throwable.addSuppressed(exception: Throwable): Unit {
    // The JDK rejects self-suppression with IllegalArgumentException, so adding an exception to
    // itself is silently ignored.
    if (this !== exception) {
        IMPLEMENTATIONS.addSuppressed(this, exception)
    }
}

/**
 * Returns an array containing the stack trace element at each position on the stack trace for this throwable.
 */
public fun Throwable.getStackTrace(): Array<StackTraceElement> = stackTrace

/**
 * Returns all exceptions that were suppressed in order to deliver this exception.
 */
@SinceKotlin("1.4")
public fun Throwable.getSuppressedExceptions(): List<Throwable> = IMPLEMENTATIONS.getSuppressed(this)

/**
 * Returns the detailed description of this throwable with its stack trace.
 */
@SinceKotlin("1.4")
public fun Throwable.stackTraceToString(): String {
    return StringWriter().also {
        val printWriter = PrintWriter(it)
        printStackTrace(printWriter)
        // Flushing before reading makes sure everything printed has reached the StringWriter.
        printWriter.flush()
    }.toString()
}
