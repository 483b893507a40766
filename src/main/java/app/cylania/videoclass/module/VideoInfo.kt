/*
 * Holds an optional position and size, read through Gson, with each field null until it is set.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class VideoInfo(
    @SerializedName("tx") var tx: Float? = null,
    @SerializedName("ty") var ty: Float? = null,
    @SerializedName("tWidth") var tWidth: Float? = null,
    @SerializedName("tHeight") var tHeight: Float? = null
)
