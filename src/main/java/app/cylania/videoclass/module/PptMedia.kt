/*
 * Gson-mapped state of a video inside a presentation: progress, play and maximized flags, slide,
 * source, size, info, page and speed. Every field but speedRate is nullable.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class PptMedia(
    @SerializedName("progress")
    var progress: Long? = null,
    @SerializedName("isPlaying")
    var isPlaying: Boolean? = false,
    @SerializedName("isWindowMax")
    var isWindowMax: Boolean? = false,
    @SerializedName("slide")
    var slide: Int? = -1,
    @SerializedName("videoSrc")
    var videoSrc: String? = null,
    @SerializedName("videoSize")
    var videoSize: Long? = null,
    @SerializedName("videoInfo")
    var videoInfo: VideoInfo? = null,
    @SerializedName("videoInPptPage")
    var videoInPptPage: Int? = -1,
    @SerializedName("speedRate")
    var speedRate: Int = 100
)
