/*
 * Join request holding a number string and a join mode, with a helper that turns the number into
 * an Int.
 */
package app.cylania.course.entry

import com.google.gson.annotations.SerializedName

data class JoinByNumActionBean(
    /**
     * num : 满足正整数的数字
     */

    @SerializedName("num")
    val num: String,
    @SerializedName("joinMode")
    val joinMode: Int
) {
    /**
     * The regex accepts only digits with no leading zero, so "42" gives 42 while "0", "007" and
     * "-3" give null; "2147483648" passes the regex, but toIntOrNull returns null on overflow.
     */
    fun getNumToInt(): Int? {
        return if (num.matches(Regex("^[1-9]\\d*$"))) {
            num.toIntOrNull()
        } else {
            null
        }
    }
}
