/*
 * Gson-mapped description of an opened file: its source id and name, expiry, position and size
 * floats, integer w and h, a list of sources and a play mode. Every field has a Kotlin default
 * (empty string, zero or an empty list).
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class OpenFileBean(
    @SerializedName("expireTime")
    var expireTime: String = "",
    @SerializedName("sourceId")
    var sourceId: String = "",
    @SerializedName("sourceName")
    var sourceName: String = "",
    @SerializedName("tHeight")
    var tHeight: Float = 0F,
    @SerializedName("tWidth")
    var tWidth: Float = 0F,
    @SerializedName("tx")
    var tx: Float = 0F,
    @SerializedName("ty")
    var ty: Float = 0F,
    @SerializedName("type")
    var type: String = "",
    @SerializedName("w")
    var w: Int = 0,
    @SerializedName("h")
    var h: Int = 0,
    @SerializedName("sourceList")
    var sourceList: List<String> = ArrayList(),
    @SerializedName("playMode")
    var playMode: Int = 0,  //1-图片模式
    @SerializedName("lastShowTime")
    var lastShowTime: Long = 0L
) {

    /**
     * Only playMode 1 counts as image mode; the default 0 or any other value returns false.
     */
    fun isImageCourse(): Boolean {
        return 1 == playMode
    }

    // lastShowTime is left out of the text form
    override fun toString(): String {
        // Replaces the data class's generated toString; sourceList is printed through the list's
        // own toString.
        return "OpenFileBean(expireTime='$expireTime', sourceId='$sourceId', sourceName='$sourceName', " +
                "tHeight=$tHeight, tWidth=$tWidth, tx=$tx, ty=$ty, type='$type', w=$w, h=$h, " +
                "sourceList=$sourceList, playMode=$playMode)"
    }
}
