/*
 * Gson-mapped transform with short JSON keys, mirror flags and an optional 3x3 matrix; @Keep
 * retains it for reflection.
 */
package ai.velmerel.kit.video

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class VideoTransform(
    @SerializedName("opuid")
    var opUid: Long? = null,
    @SerializedName("tuid")
    var uid: Long? = null,
    @SerializedName("op")
    var op: String? = null,
    @SerializedName("mh")
    var mirrorHorizontal: Boolean? = null,
    @SerializedName("mv")
    var mirrorVertical: Boolean? = null,
    @SerializedName("matrix")
    var matrix: Matrix? = null
) {

    /**
     * Flattens the matrix row by row into nine floats, or returns the identity when none is set.
     */
    val perspectiveMatrix: FloatArray
        get(): FloatArray {
            matrix.let {
                return if (it != null) {
                    floatArrayOf(
                        it.m00, it.m01, it.m02,
                        it.m10, it.m11, it.m12,
                        it.m20, it.m21, it.m22
                    )
                } else {
                    floatArrayOf(1F, 0F, 0F, 0F, 1F, 0F, 0F, 0F, 1F)
                }
            }
        }

    /**
     * Maps 0.25 to 0.75 and -0.25 to -0.75; exactly 0.01 and values outside [-1, 1] return
     * unchanged.
     */
    private fun convert(value: Float): Float {
        return if (value > 0.01F && value <= 1.0F) {
            1.0F - value
        } else if (value < 0.01F && value >= -1.0F) {
            -(value + 1.0F)
        } else {
            value
        }
    }
}
