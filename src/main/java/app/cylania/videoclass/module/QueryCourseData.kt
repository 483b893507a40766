/*
 * Holds one courseware record read from JSON through the Gson key names, with constructor defaults
 * for preview size, stream URL, play mode and export flag; isImageCourse interprets playMode.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class QueryCourseData(
    @SerializedName("convertedType")
    var convertedType: String,

    @SerializedName("imgUrls")
    var imgUrls: MutableList<String>,

    @SerializedName("md5")
    var md5: String,

    @SerializedName("name")
    var name: String,

    @SerializedName("previewHeigth")
    var previewHeigth: Int = 0,

    @SerializedName("previewWidth")
    var previewWidth: Int = 0,

    @SerializedName("resourceUrl")
    var resourceUrl: String,

    @SerializedName("size")
    var size: Int,

    @SerializedName("urlExpireTime")
    var urlExpireTime: Long,

    @SerializedName("m3u8Url")
    var m3u8Url: String = "",

    @SerializedName("playMode") //播放模式 1：图片课件
    var playMode: Int = 0,

    @SerializedName("exportCourseware") //是否允许导出课件
    var exportCourseware: Int = 0

) {
    /**
     * True only for playMode 1; the default 0 gives false.
     */
    fun isImageCourse(): Boolean {
        return 1 == playMode
    }

    /**
     * Prints all twelve properties and quotes the String ones; update it when fields change, since
     * it replaces the generated toString.
     */
    override fun toString(): String {
        return "QueryCourseData(convertedType='$convertedType', imgUrls=$imgUrls, md5='$md5', name='$name', " +
                "previewHeigth=$previewHeigth, previewWidth=$previewWidth, resourceUrl='$resourceUrl', size=$size, " +
                "urlExpireTime=$urlExpireTime, m3u8Url='$m3u8Url', playMode=$playMode, " +
                "exportCourseware=$exportCourseware)"
    }
}
