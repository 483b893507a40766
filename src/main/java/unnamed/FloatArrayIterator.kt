/*
 * Walks a FloatArray from index 0, returning one element per nextFloat call.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.collections.FloatIterator

class FloatArrayIterator(
  @JvmField val array: FloatArray,
) : FloatIterator() {
  @JvmField
  var index: Int = 0

  override operator fun hasNext(): Boolean {
    if(index < array.size) {
      return true
    } else {
      return false
    }
  }

  override fun nextFloat(): Float {
    try {
      return array[(index++)]
    } catch(e: ArrayIndexOutOfBoundsException) {
      (index--)
      throw NoSuchElementException(e.message)
    }
  }
}
