/*
 * A suspend predicate that accepts any Throwable by always returning true.
 */
package unnamed

val TrueSuspendLambda: suspend (Throwable) -> Boolean = { true }
