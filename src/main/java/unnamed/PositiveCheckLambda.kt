/*
 * Suspending predicate that is true only for values above zero.
 */
package unnamed

internal val POSITIVE_CHECK: suspend (Int) -> Boolean = { it > 0 }
