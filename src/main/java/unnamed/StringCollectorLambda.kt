/*
 * Appends each string it receives to the list. Both k branches do the same thing, so k has no
 * effect.
 */
package unnamed

internal class StringCollectorLambda(private val list: ArrayList<String>, private val k: Int) : (String) -> Unit {
    override fun invoke(it: String) {
        when (k) {
            0 -> {
                list.add(it)
            }

            else -> {
                list.add(it)
            }
        }
    }
}
