/*
 * Camera detection result that adds camera id, switch, detail and result fields to
 * DetectResultBean. toString writes these fields and the times out as a JSON object, escaping only
 * the detail text.
 */
package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

class CameraDetectResultBean(
    @StringRes resultResId: Int,
    @ColorRes resultColorResId: Int,
    type: Int,
    startTime: String = "",
    endTime: String = ""
) :

    DetectResultBean(resultResId, resultColorResId, type, startTime, endTime) {
    var cameraID: Int = 0
    var switch: Int = 0
    var detail: String = ""
    var result: Int = 2
    override fun toString(): String {
        return "{" +
                "\"cameraID\":" + cameraID +
                ",\"detail\":\"" + jsonEscape(detail) + '\"' +
                ",\"result\":" + result +
                ",\"switch\":" + switch +
                ",\"endTime\":\"" + endTime + '\"' +
                ",\"startTime\":\"" + startTime + '\"' +
                '}'
    }

    private fun jsonEscape(s: String): String {
        val sb = StringBuilder()
        for (c in s) {
            when {
                c == '"' -> sb.append("\\\"")
                c == '\\' -> sb.append("\\\\")
                c < ' ' -> sb.append("\\u").append("%04x".format(c.code))
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

}
