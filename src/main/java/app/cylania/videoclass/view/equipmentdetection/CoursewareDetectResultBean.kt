/*
 * Holds the courseware check result and its extra fields, and prints them as a JSON-style string.
 */
package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

class CoursewareDetectResultBean(
    @StringRes resultResId: Int,
    @ColorRes resultColorResId: Int,
    type: Int,
    startTime: String = "",
    endTime: String = ""
) : DetectResultBean(
    resultResId,
    resultColorResId,
    type,
    startTime,
    endTime
) {
    /** toString 中以 courseId 输出 */
    var cameraID: Int = 0

    /** 开关状态，初始值为0 */
    var switch: Int = 0

    /** 检测的异常原因 */
    var detail: String = ""

    /** 课件检测的结果 */
    var result = 2

    /**
     * Builds the text by concatenation in the fixed key order courseId, detail, result, switch,
     * endTime, startTime, quoting strings and not numbers; defaults give
     * {"courseId":0,"detail":"","result":2,"switch":0,...}.
     */
    override fun toString(): String {
        return "{" +
                "\"courseId\":" + cameraID +
                ",\"detail\":\"" + detail + '\"' +
                ",\"result\":" + result +
                ",\"switch\":" + switch +
                ",\"endTime\":\"" + endTime + '\"' +
                ",\"startTime\":\"" + startTime + '\"' +
                '}'
    }
}
