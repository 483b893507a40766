/*
 * Action data read from JSON through SerializedName keys and passed between Android components as
 * a Parcelable. The two computed flags sit outside the constructor, so neither is written to the
 * Parcel; both are worked out again from the stored codes.
 */
package app.cylania.course.entry

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OTActionBean(
    @SerializedName("appOpenType")
    val appOpenType: Int,
    @SerializedName("code")
    val code: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("murl")
    val murl: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("paramType")
    val paramType: Int,
    @SerializedName("url")
    val url: String?,
    @SerializedName("appType")
    val appType: Int?,
    @SerializedName("headerType")
    val headerType: Int?
) : Parcelable{

    /**
     * True only when appOpenType is 1; any other value gives false.
     */
    val appOpen: Boolean
        get() {
            return appOpenType == 1
        }

    /**
     * The header shows unless headerType is exactly 1: null, 0 or 2 give true, and 1 gives false.
     */
    val showHeader: Boolean
        get() {
            return headerType == null || headerType != 1
        }
}
