/*
 * Gson-mapped playback instruction: app and browser URLs, file name, player type, a
 * browser-disable flag and the watermark's text, opacity, font sizes and motion speed.
 */
package app.cylania.course.entry

import com.google.gson.annotations.SerializedName

/**
 * Opacity and pad/phone font sizes are mutable with defaults 10, 24 and 12. Not every parameter
 * has a default, so there is no no-argument constructor, and Gson fills fields without running
 * these defaults.
 */
data class PlaybackActionBean(
    @SerializedName("playUrl") val playUrl: String,
    @SerializedName("playUrlForBrowser") val playUrlForBrowser: String,
    @SerializedName("playFileName") val playFileName: String,
    @SerializedName("playerType") val playerType: String,
    @SerializedName("showWatermark") val showWatermark: Boolean,
    @SerializedName("watermarkValue") val watermarkValue: String?,
    @SerializedName("watermarkOpacity") var watermarkOpacity: Int = 10,
    @SerializedName("watermarkWordSizePad") var watermarkWordSizePad: Int = 24,
    @SerializedName("watermarkWordSizePhone") var watermarkWordSizePhone: Int = 12,
    @SerializedName("watermarkDynamicSpeed") val watermarkDynamicSpeed: Int,
    @SerializedName("disableBrowser") val disableBrowser: Boolean,
)
