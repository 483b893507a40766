/*
 * Holds the parameter object carried under the p key of a slide web page message, filled by Gson
 * from JSON keys of the same names. Of these fields, PPTJsToNative reads only slide. Any field
 * whose key is absent stays null.
 */
package app.cylania.videoclass.view.pptwebview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * p
 */
@Keep
class PPTSendH5EntryParam {
    /**
     * from
     */
    @SerializedName(value = "from")
    var from: String? = null

    /**
     * domId
     */
    @SerializedName(value = "domId")
    var domId: String? = null

    /**
     * slide
     */
    @SerializedName(value = "slide")
    var slide: PPTSendH5EntryParamSlide? = null

    /**
     * ctime
     */
    @SerializedName(value = "ctime")
    var ctime: Long? = null

    /**
     * w
     */
    @SerializedName(value = "w")
    var w: Int? = null

    /**
     * h
     */
    @SerializedName(value = "h")
    var h: Int? = null

    /**
     * realNode
     */
    @SerializedName(value = "realNode")
    var realNode: String? = null

    /**
     * Builds a log string of all seven fields; null values print as null, and slide prints through
     * its own toString.
     */
    override fun toString(): String {
        return "PPTSendH5EntryParam{" +
                "from=" + from +
                ", domID='" + domId + '\'' +
                ", slide=" + slide +
                "', ctime=" + ctime + '\'' +
                ", w=" + w + '\'' +
                ", h=" + h + '\'' +
                ", realNode=" + realNode + '\'' +
                '}'
    }
}
