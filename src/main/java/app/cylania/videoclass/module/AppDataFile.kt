/*
 * Holds one window's state as a record that Gson can turn into JSON and back. Every property has a
 * default, so Kotlin callers can pass only the fields they set. Each @SerializedName fixes the
 * JSON key to the property's own name. AppDataFileUtil fills it from WindowData.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppDataFile(

    @SerializedName("isCopy")
    var isCopy: Boolean = false,
    @SerializedName("currentPage")
    var currentPage: Float = -1f,
    @SerializedName("currentStep")
    var currentStep: Int = -1,
    @SerializedName("expireTime")
    var expireTime: String = "",
    @SerializedName("isPlaying")
    var isPlaying: Boolean = false,
    @SerializedName("progress")
    var progress: Int = 0,
    @SerializedName("sourceId")
    var sourceId: String = "",
    @SerializedName("sourceName")
    var sourceName: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("visible")
    var visible: Boolean = false,
    @SerializedName("wid")
    var wid: Long = 1L,
    @SerializedName("w")
    var w: Int = 0,
    @SerializedName("h")
    var h: Int = 0,
    @SerializedName("tHeight")
    var tHeight: Float = 0f,
    @SerializedName("tWidth")
    var tWidth: Float = 0f,
    @SerializedName("tx")
    var tx: Float = 0f,
    @SerializedName("ty")
    var ty: Float = 0f,
    @SerializedName("level")
    var level: Int = 0,
    @SerializedName("pptMedia")
    var pptMedia: PptMedia? = null,
    @SerializedName("speedRate")
    var speedRate: Int = 100,
    @SerializedName("syncScroll")
    var syncScroll: Boolean = true,
    @SerializedName("lastShowTime")
    var lastShowTime: Long = 0L,
)
