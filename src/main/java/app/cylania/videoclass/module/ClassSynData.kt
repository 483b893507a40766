/*
 * Models sync data that Gson reads and writes. The @SerializedName annotations, not the Kotlin
 * property names, decide which JSON keys are used. Examples are sNativeWid for "s_native_wid" and
 * appDataWb for "appData_wb". Renaming a property leaves the JSON format unchanged, but editing an
 * annotation changes which key is read.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep

import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.module.signal.SignalVideoMoveData

import com.google.gson.annotations.SerializedName

/**
 * 类：ClassSynData
 * 描述：同步数据
 */
@Keep
data class ClassSynData(
    @SerializedName("s_native_wid") var sNativeWid: Long,
    @SerializedName("s_h5_wid") var sH5Wid: Long,
    @SerializedName("appData_wb") var appDataWb: List<AppDataWb>,
    @SerializedName("appData_webWindow") var appDataWebWindow: List<Any>,
    @SerializedName("cwid") var cwid: Long,
    @SerializedName("moveData") var moveData: List<SignalVideoMoveData>,
    @SerializedName("appData_media") var appData_media: List<SignalMultiMediaData>,
    @SerializedName("uid") var uid: String
) {
    @Keep
    data class AppDataWb(
        @SerializedName("courseId") var courseId: String,
        @SerializedName("name") var name: String,
        @SerializedName("sourceList") var sourceList: List<String>,
        @SerializedName("wid") var wid: Long,
        @SerializedName("currentPage") var page: Float,
        @SerializedName("width") var width: String,
        @SerializedName("type") var type: String
    ) {
        override fun toString(): String {
            return "AppDataWb(courseId=$courseId, name=$name, sourceList=$sourceList, wid=$wid, page=$page, width=$width, type=$type)"
        }
    }

    override fun toString(): String {
        return "ClassSynData(sNativeWid=$sNativeWid, sH5Wid=$sH5Wid, appDataWb=$appDataWb, appDataWebWindow=$appDataWebWindow, cwid=$cwid, moveData=$moveData, appData_media=$appData_media, uid=$uid)"
    }
}
