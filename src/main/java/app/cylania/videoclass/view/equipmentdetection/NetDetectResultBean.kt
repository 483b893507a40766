/*
 * Network check result whose toString gives a JSON-style object with result, endTime and
 * startTime.
 */
package app.cylania.videoclass.view.equipmentdetection

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

class NetDetectResultBean(
    @StringRes resultResId: Int,
    @ColorRes resultColorResId: Int,
    type: Int,
    startTime: String = "",
    endTime: String = ""
) : DetectResultBean(resultResId, resultColorResId, type, startTime, endTime) {

    /**
     * Stays -1 until a result is assigned.
     */
    var result = -1 // 默认为 -1

    override fun toString(): String {
        return "{\"result\":$result,\"endTime\":\"$endTime\",\"startTime\":\"$startTime\"}"
    }

}
