/*
 * Runs block and returns its result as a List for k 0, or Unit for any other k.
 */
package unnamed

import javax.net.ssl.SSLPeerUnverifiedException

internal class EmptyListFallbackLambda(private val k: Int, private val block: () -> Any?) : () -> Any? {
    override fun invoke(): Any? = when (k) {
        0 -> {
            try {
                // Only SSLPeerUnverifiedException turns into an empty list; a non-list result
                // throws ClassCastException.
                block() as List<*>
            } catch (ex: SSLPeerUnverifiedException) {
                emptyList<Any>()
            }
        }

        1 -> {
            block()
            Unit
        }

        else -> {
            block()
            Unit
        }
    }
}
