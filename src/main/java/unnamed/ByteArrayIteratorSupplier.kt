/*
 * Returns a new iterator on each call, over signed bytes for kind 0 and over an unsigned view of
 * the same bytes otherwise.
 */
package unnamed

@OptIn(ExperimentalUnsignedTypes::class)
class ByteArrayIteratorSupplier(
    private val array: ByteArray,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> array.iterator()
            else -> array.asUByteArray().iterator()
        }
    }
}
