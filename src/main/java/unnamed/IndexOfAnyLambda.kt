/*
 * Returns the first match at or after startIndex as index to length, or null. Kind 0 casts obj to
 * a CharArray, other kinds to a List<String>.
 */
package unnamed

class IndexOfAnyLambda(private val obj: Any,private val ignoreCase: Boolean,private val kind: Int):Function2<CharSequence, Int, Pair<Int, Int>?>{
    override fun invoke(text: CharSequence, startIndex: Int): Pair<Int, Int>? {
        when(kind){
            0->{val index = text.indexOfAny((obj as	CharArray), startIndex, ignoreCase)
                return if (index < 0) null else index to 1}
            else->{
                // For example, "cd" found at index 5 yields 5 to 2.
                return (text.findAnyOf((obj as	List<String>), startIndex, ignoreCase)?.let { it.first to it.second.length })
            }
        }
    }

}
