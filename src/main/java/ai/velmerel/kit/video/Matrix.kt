/*
 * Plain data holder for nine float entries laid out as a 3x3 grid by their mRC names; Gson reads
 * and writes them under those keys, and each defaults to zero.
 */
package ai.velmerel.kit.video

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Matrix(
    @SerializedName("m00") var m00: Float = 0f,
    @SerializedName("m01") var m01: Float = 0f,
    @SerializedName("m02") var m02: Float = 0f,
    @SerializedName("m10") var m10: Float = 0f,
    @SerializedName("m11") var m11: Float = 0f,
    @SerializedName("m12") var m12: Float = 0f,
    @SerializedName("m20") var m20: Float = 0f,
    @SerializedName("m21") var m21: Float = 0f,
    @SerializedName("m22") var m22: Float = 0f
)
