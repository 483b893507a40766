/*
 * Regroups input into fixed-length blocks separated by single spaces, after removing any existing
 * spaces.
 */
package app.cylania.utils

import android.text.TextUtils

object InputStringFormatUtils {

    fun addSpaceByCredit(numLength: Int, str: String): String {
        if (TextUtils.isEmpty(str)) {
            return ""
        }
        // Existing spaces are dropped so formatting already grouped text gives the same result.
        val strReNum = str.replace(" ".toRegex(), "")
        return if (TextUtils.isEmpty(strReNum)) {
            ""
        } else {
            val stringBuffer = StringBuilder()
            // With numLength 4, "12345678" becomes "1234 5678".
            for (i in 1..strReNum.length) {
                if (i % numLength == 0 && i != strReNum.length) { // 每 numLength 位后加空格，但不包括最后一个
                    stringBuffer.append("${strReNum[i - 1]} ")
                } else {
                    stringBuffer.append(strReNum[i - 1])
                }
            }
            stringBuffer.toString()
        }
    }
}
