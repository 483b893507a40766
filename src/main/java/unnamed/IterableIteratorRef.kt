/*
 * Function reference mapping any Iterable to its own iterator.
 */
package unnamed

internal val ITERATOR_REF: (Iterable<*>) -> Iterator<*> = Iterable<*>::iterator
