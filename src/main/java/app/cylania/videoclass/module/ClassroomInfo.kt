/*
 * Holds four boolean flags for a classroom, each filled by Gson from the same-named JSON key.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ClassroomInfo(
    @SerializedName("quick")
    var quick:Boolean,
    @SerializedName("prearranged")
    var prearranged:Boolean,
    @SerializedName("experience")
    var experience:Boolean,
    @SerializedName("existQuickSession")
    var existQuickSession:Boolean
)
