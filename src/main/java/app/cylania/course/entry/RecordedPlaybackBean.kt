/*
 * Gson-mapped description of a recorded playback. It holds a media URL and a browser URL, a resume
 * progress and a report interval, flags that turn off dragging, speed control and browser use, and
 * watermark settings.
 */
package app.cylania.course.entry

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements java.io.Serializable, so every field type must stay serializable. The name,
 * browserUrl and watermark opacity and size fields are mutable. Their defaults 10, 24 and 12 apply
 * only when Kotlin calls the constructor directly.
 */
data class RecordedPlaybackBean(
    @SerializedName("disableBrowser") val disableBrowser: Boolean,
    @SerializedName("draggableDisable") val draggableDisable: Boolean,
    @SerializedName("progress") val progress: Long,
    @SerializedName("reportInterval") val reportInterval: Int,
    @SerializedName("showWatermark") val showWatermark: Boolean,
    @SerializedName("speedControlDisable") val speedControlDisable: Boolean,
    @SerializedName("url") val url: String,
    @SerializedName("watermarkDynamicSpeed") val watermarkDynamicSpeed: Int,
    @SerializedName("watermarkOpacity") var watermarkOpacity: Int = 10,
    @SerializedName("watermarkWordSizePad") var watermarkWordSizePad: Int = 24,
    @SerializedName("watermarkWordSizePhone") var watermarkWordSizePhone: Int = 12,
    @SerializedName("watermarkValue") val watermarkValue: String,
    @SerializedName("name") var name: String,
    @SerializedName("browserUrl") var browserUrl: String
) : Serializable
