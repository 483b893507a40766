/*
 * Function object returning the iterator of the iterable it is given.
 */
package unnamed

object IterableIteratorReference : (Iterable<*>) -> Iterator<*> {
  public override operator fun invoke(iterable: Iterable<*>): Iterator<*> {
    return iterable.iterator()
  }
}
