package unnamed

/**
 * Log text with two numbers, e.g. (3, 4, "width=", "height=") gives "width=3height=4".
 */
object StringTemplates {
    @JvmStatic
    fun twoInts(first: Int, second: Int, firstLabel: String, secondLabel: String): String =
        firstLabel + first + secondLabel + second
}
