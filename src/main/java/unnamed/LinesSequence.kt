/*
 * Reads a BufferedReader lazily as a Sequence of lines; every iterator reads from the same reader,
 * so lines taken by one are gone for the next.
 */
package unnamed

import java.io.BufferedReader

internal class LinesSequence(private val reader: BufferedReader) : Sequence<String> {
    // Reads the lines of the reader lazily, one per step
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        private var nextValue: String? = null
        private var done = false

        override fun hasNext(): Boolean {
            // Reads at most one line ahead and caches it, so repeated hasNext calls skip no lines;
            // done stops reads after end of stream.
            if (nextValue == null && !done) {
                nextValue = reader.readLine()
                if (nextValue == null) done = true
            }
            return nextValue != null
        }

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = nextValue
            nextValue = null
            return answer!!
        }
    }
}
