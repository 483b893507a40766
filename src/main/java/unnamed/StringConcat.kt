package unnamed

/**
 * Log text helper: the text followed by the number, e.g. (7, "wid = ") gives "wid = 7".
 */
object StringConcat {
    @JvmStatic
    fun concatLong(value: Long, text: String): String = text + value
}
