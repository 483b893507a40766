/*
 * Maps JSON holding a session id and a mutable list of speaking-time entries.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class SpeakingTimeTemplateBean(
    @SerializedName("sessionId")
    var sessionId: Long = 0,
    @SerializedName("spokesInfo")
    var spokesInfo: MutableList<TimeInfo> = mutableListOf()
) {

    /**
     * Each entry pairs a time with a type code that defaults to 1.
     */
    data class TimeInfo(
        @SerializedName("time")
        var time: Long = 0,
        @SerializedName("timeType")
        var timeType: Int = 1
    )
}
