/*
 * Holds image compression limits and a quality factor, filled from JSON by Gson through the
 * serialized names.
 */
package app.cylania.videoclass.module

import androidx.annotation.FloatRange

import com.google.gson.annotations.SerializedName

data class ImageCompressParams(
        @SerializedName("maxSize")
        val maxSize: Long,
        @SerializedName("minSize")
        val minSize: Long,
        @FloatRange(from = 0.0, to = 1.0)
        @SerializedName("quality")
        val quality: Double
)
