/*
 * Converts an Android Matrix into six integers held in fixed point scaled by 100000 and serialized
 * under the keys a, b, c, d, tx and ty, then reads rotation, scale and translation back out of
 * those integers.
 */
package ai.velmerel.kit.data.doodle.utils.math

import ai.velmerel.kit.data.doodle.utils.value
import android.graphics.Matrix
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlin.math.pow
import kotlin.math.sqrt

@Keep
data class MatrixTransform(
    @SerializedName("a")
    var MSCALE_X: Int,
    @SerializedName("b")
    var MSKEW_X: Int,
    @SerializedName("c")
    var MSKEW_Y: Int,
    @SerializedName("d")
    var MSCALE_Y: Int,
    @SerializedName("tx")
    var MTRANS_X: Int,
    @SerializedName("ty")
    var MTRANS_Y: Int
) {
    companion object {
        /**
         * Each matrix entry is multiplied by 100000 and truncated toward zero, so 1.234567 becomes
         * 123456; the field MSKEW_X receives the matrix's MSKEW_Y entry and MSKEW_Y receives its
         * MSKEW_X entry.
         */
        fun build(matrix: Matrix): MatrixTransform {
            val values = matrix.value
            return MatrixTransform(
                (values[Matrix.MSCALE_X] * 100000).toInt(),
                (values[Matrix.MSKEW_Y] * 100000).toInt(),
                (values[Matrix.MSKEW_X] * 100000).toInt(),
                (values[Matrix.MSCALE_Y] * 100000).toInt(),
                (values[Matrix.MTRANS_X] * 100000).toInt(),
                (values[Matrix.MTRANS_Y] * 100000).toInt()
            )
        }
    }

    /**
     * Angle in degrees from atan2 of the stored MSKEW_X over MSCALE_X, e.g. MSKEW_X 100000 with
     * MSCALE_X 0 gives 90.
     */
    fun getRotate() = (Math.atan2(
        (MSKEW_X / 100000f).toDouble(), (MSCALE_X / 100000f).toDouble()
    ) * 57.295776f).toFloat()

    /**
     * Length of the first column, the (MSCALE_X, MSKEW_X) pair, e.g. 0.6 and 0.8 give 1.0.
     */
    fun getScale() = sqrt(
        (MSCALE_X / 100000f).toDouble().pow(2.0) + (MSKEW_X / 100000f).toDouble().pow(2.0)
    ).toFloat()

    fun getTranslateX() = MTRANS_X / 100000f

    fun getTranslateY() = MTRANS_Y / 100000f
}
