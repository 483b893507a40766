/*
 * Gson-mapped quick-create request holding a title and integer-coded settings.
 */
package app.cylania.course.entry

import com.google.gson.annotations.SerializedName

/**
 * The fields music, resolutionType, scene and showUserSettings are plain integers, and nothing
 * here defines their values.
 */
data class QuickCreateActionBean(
    @SerializedName("music") val music: Int,
    @SerializedName("resolutionType") val resolutionType: Int,
    @SerializedName("scene") val scene: Int,
    @SerializedName("title") val title: String,
    @SerializedName("showUserSettings") val showUserSettings: Int
)
