package unnamed

/**
 * Text helpers for the course file signature (CourseParse).
 */
object StringUtils {
    /** The prefix followed by the text, e.g. ("0", "ab") gives "0ab". */
    @JvmStatic
    fun prependString(prefix: String, text: String): String = prefix + text

    /** The content followed by the salt. */
    @JvmStatic
    fun concatWithSalt(content: String, salt: String): String = content + salt
}
