/*
 * Holds the result of the speaker detection step. It adds speaker fields to the shared
 * DetectResultBean, and toString builds a JSON object string from those fields together with the
 * start and end times.
 */
package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

class SpeakerDetectResultBean(
    @StringRes resultResId: Int,
    @ColorRes resultColorResId: Int,
    type: Int,
    startTime: String = "",
    endTime: String = "",
) : DetectResultBean(resultResId, resultColorResId, type, startTime, endTime) {
    var isHeadset = 0
    var bluetooth = false
    var volume = 0
    var userSelect = 0
    var detail = ""
    var result = 1
    override fun toString(): String {
        return "{\"bluetooth\":${bluetooth},\"detail\":\"${detail}\",\"isHeadset\":${isHeadset},\"result\":${result},\"userSelect\":${userSelect},\"volume\":${volume},\"endTime\":\"${endTime}\",\"startTime\":\"${startTime}\"}"
    }
}
