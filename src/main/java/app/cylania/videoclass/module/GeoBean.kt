/*
 * Holds four Gson-mapped boolean flags (domestic, hasMail, hasPhone, hasPwd), all required by the
 * constructor.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class GeoBean(
    @SerializedName("domestic")
    var domestic: Boolean,
    @SerializedName("hasMail")
    var hasMail: Boolean,
    @SerializedName("hasPhone")
    var hasPhone: Boolean,
    @SerializedName("hasPwd")
    var hasPwd: Boolean
)
