/*
 * Error callback for path pairs that rethrows the exception when i is 0 or 1 and returns null for
 * any other i.
 */
package unnamed

import java.nio.file.Path

class RethrowingPathHandler(val i: Int) : (Path, Path, Exception) -> Any? {
    override fun invoke(p1: Path, p2: Path, exception: Exception): Any? {
        // RETHROW_FIRST and RETHROW_SECOND behave identically here; only IGNORE swallows the
        // exception.
        when (i) {
            0, 1 -> throw exception
            else -> return null
        }
    }

    companion object {
        val RETHROW_FIRST = RethrowingPathHandler(0)
        val RETHROW_SECOND = RethrowingPathHandler(1)
        val IGNORE = RethrowingPathHandler(2)
    }
}
