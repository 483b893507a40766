/*
 * Comparator whose behaviour depends on mode: modes 0 and 1 call delegate as a two-argument
 * comparison function, and other modes treat it as an array of key selectors.
 */
package unnamed

class FunctionComparator(private val delegate: Any, private val mode: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (mode) {
            0 -> {
                val cmp = delegate as (Any?, Any?) -> Int
                cmp(a, b)
            }
            1 -> {
                val f = delegate as (Any?, Any?) -> Int
                f(a, b)
            }
            else -> {
                // Selectors are tried in order until one gives a nonzero result, and an empty
                // array yields 0.
                val selectors = delegate as Array<out (Any?) -> Comparable<*>?>
                var result = 0
                for (selector in selectors) {
                    val va = selector(a)
                    val vb = selector(b)
                    result = compareValues(va, vb)
                    if (result != 0) break
                }
                result
            }
        }
    }
}
