/*
 * Carries playback state for one item, keyed by wid, mapped to JSON keys through Gson annotations;
 * Kotlin callers that leave out a field get the defaults shown.
 */
package app.cylania.videoclass.module.group

import com.google.gson.annotations.SerializedName

data class MediaProgress(
    @SerializedName("wid")
    val wid: Long,
    @SerializedName("isPlaying")
    val isPlaying: Boolean = false,
    @SerializedName("progress")
    val progress: Long = 0L,
    @SerializedName("page")
    val page: Float = 1f,
    @SerializedName("step")
    val step: Int? = null,
    @SerializedName("speedRate")
    val speedRate: Int = 100
)
