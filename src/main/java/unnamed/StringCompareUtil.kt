package unnamed

/**
 * Text comparison helper for codec mime types.
 */
object StringCompareUtil {
    @JvmStatic
    fun equals(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)
}
