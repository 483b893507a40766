/*
 * Maps a start index to the transform of a window of up to offset characters.
 */
package unnamed


class CharSequenceWindowMapper<R>(
    private val sequence: CharSequence,
    private val offset: Int,
    private val transform: Function1<CharSequence, R?>,
) : Function1<Int, R?> {
    override
    fun invoke(index: Int): R? {
        // An end outside 0..length falls back to the length, e.g. length 10, index 8, offset 5
        // gives subSequence(8, 10).
        val end = (index + offset).let { if (it in 0..sequence.length) it else sequence.length }
        return transform(sequence.subSequence(index, end))
    }
}
