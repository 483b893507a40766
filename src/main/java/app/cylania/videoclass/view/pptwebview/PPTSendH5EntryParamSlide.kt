/*
 * Gson-mapped holder of slide, layout, timing and media values for a page. Every field is nullable
 * and null by default, so a value is written only when it is set, because Gson skips null fields
 * unless it is configured to keep them. Each property takes its JSON key from @SerializedName, not
 * from its Kotlin name.
 */
package app.cylania.videoclass.view.pptwebview

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, which the
 * reflection-based Gson mapping relies on.
 */
@Keep
class PPTSendH5EntryParamSlide {
    @SerializedName("step")
    var step: Int? = null

    @SerializedName("slide")
    var slide: Int? = null

    @SerializedName("time")
    var time: Long? = null

    @SerializedName("version")
    var version: String? = null

    @SerializedName("clientX")
    var clientX: Int? = null

    @SerializedName("clientY")
    var clientY: Int? = null

    @SerializedName("clientWidth")
    var clientWidth: Int? = null

    @SerializedName("clientHeight")
    var clientHeight: Int? = null

    @SerializedName("mediaStatus")
    var mediaStatus: String? = null

    @SerializedName("mediaSwitch")
    var mediaSwitch: String? = null

    /**
     * From here several keys start with a capital letter, such as Width and TotalSlides, and the
     * JSON must use that exact case.
     */
    @SerializedName("Width")
    var width: Int? = null

    @SerializedName("Height")
    var height: Int? = null

    @SerializedName("TotalSlides")
    var totalSlides: Int? = null

    @SerializedName("ShowNotes")
    var ShowNotes: Boolean? = null

    @SerializedName("TotalTime")
    var TotalTime: Long? = null

    @SerializedName("MaxScale")
    var MaxScale: Float? = null

    @SerializedName("BackColr")
    var BackColr: String? = null

    @SerializedName("audio")
    var audio: Boolean? = null

    @SerializedName("audioSrc")
    var audioSrc: String? = null

    @SerializedName("play")
    var play: Boolean? = null

    @SerializedName("duration")
    var duration: Int? = null

    @SerializedName("preloadList")
    var preloadList: List<String>? = null

    @SerializedName("preloadMp4List")
    var preloadMp4List: List<PreloadMp4List>? = null

    @SerializedName("video")
    var video: Boolean? = null

    @SerializedName("videoSrc")
    var videoSrc: String? = null

    @SerializedName("videoInfo")
    var videoInfo: VideoInfo? = null

    @SerializedName("thumbnail")
    var thumbnail: Boolean? = null

    @SerializedName("note")
    var note: Boolean? = null

    /**
     * Lists every field, but places version, audio, video, thumbnail and note after the others
     * rather than in declaration order.
     */
    override fun toString(): String {
        return "PPTSendH5EntryParamSlide(step=$step, slide=$slide, time=$time, clientX=$clientX, clientY=$clientY, clientWidth=$clientWidth, clientHeight=$clientHeight, mediaStatus=$mediaStatus, mediaSwitch=$mediaSwitch, Width=$width, Height=$height, TotalSlides=$totalSlides, ShowNotes=$ShowNotes, TotalTime=$TotalTime, MaxScale=$MaxScale, BackColr=$BackColr, audioSrc=$audioSrc, play=$play, duration=$duration, preloadList=$preloadList, preloadMp4List=$preloadMp4List, videoSrc=$videoSrc, videoInfo=$videoInfo, version=$version, audio=$audio, video=$video, thumbnail=$thumbnail, note=$note)"
    }
}
