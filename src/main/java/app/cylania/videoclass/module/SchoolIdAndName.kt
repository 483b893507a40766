/*
 * Maps a school's id and name from JSON; logoUrl may be null and defaults to empty.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class SchoolIdAndName(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("logoUrl")
    var logoUrl: String? = ""
)
