package unnamed

/**
 * Appends an array of character sequences to this [Appendable] and returns this instance.
 */
public fun <T : Appendable> T.append(vararg value: CharSequence): T {
    // Chunks are appended in argument order; an empty vararg leaves the target unchanged.
    for (chunk in value) append(chunk)
    return this
}

/**
 * Appends the `element` to this [Appendable].
 *
 * If the given `element` is a [CharSequence] or [Char], the result is the same as invoking
 * [Appendable.append]. If the `element` is `null`, the string `"null"` is appended.
 * In the remaining cases, the `element` is converted to a string by [toString] first
 * and then appended.
 *
 * If [transform] function is given, it is invoked for the given `element` and the result of type [CharSequence] is appended.
 */
public fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        // A non-null transform takes priority over the type checks below.
        transform != null -> append(transform(element))
        // CharSequence? also matches null, so a null element reaches Appendable.append(null),
        // which writes "null".
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Appends a subsequence of the specified character sequence to this [Appendable] and returns this instance.
 *
 * @param value the character sequence from which a subsequence will be appended.
 * @param startIndex the start of the range (inclusive) of characters to append.
 * @param endIndex the end of the range (exclusive) of characters to append.
 */
@Suppress("UNCHECKED_CAST")
@SinceKotlin("1.4")
public fun <T : Appendable> T.appendRange(value: CharSequence, startIndex: Int, endIndex: Int): T = append(value, startIndex, endIndex) as T
