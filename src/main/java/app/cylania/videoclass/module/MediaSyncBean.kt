/*
 * Gson-mapped media sync state: a type string and an integer progress, defaulting to empty and
 * zero.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class MediaSyncBean(
        @SerializedName("type")
        var type: String = "",
        @SerializedName("progress")
        var progress: Int = 0
)
