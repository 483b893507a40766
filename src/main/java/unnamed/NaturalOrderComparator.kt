/*
 * Comparator of comparables: type 0 uses natural order, and any other type gives the reverse by
 * swapping the operands. The two shared companion instances return each other from reversed().
 */
package unnamed

class NaturalOrderComparator(
  private val type: Int
) : Comparator<Comparable<Any>> {
  public open override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
    when (this.type) {
      0 -> return a.compareTo(b)
      else -> return b.compareTo(a)
    }
  }

  public open override fun reversed(): Comparator<Comparable<Any>> {
    when (this.type) {
      0 -> return reverseOrder

      else -> return naturalOrder
    }
  }
  companion object {
    public val naturalOrder: NaturalOrderComparator = NaturalOrderComparator(0)

    public val reverseOrder: NaturalOrderComparator = NaturalOrderComparator(1)
  }
}
