/*
 * Stores a 2D affine transform as six integers multiplied by 100000, serialized under the keys a,
 * b, c, d, tx and ty; build fills them from an android.graphics.Matrix, and the getters divide by
 * 100000 to report scale, rotation in degrees and translation.
 */
package ai.velmerel.kit.data

import ai.velmerel.kit.data.doodle.util.value

import android.graphics.Matrix

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

@Keep
data class MatrixTransform(
    @SerializedName("a") var MSCALE_X: Int,
    @SerializedName("b") var MSKEW_X: Int,
    @SerializedName("c") var MSKEW_Y: Int,
    @SerializedName("d") var MSCALE_Y: Int,
    @SerializedName("tx") var MTRANS_X: Int,
    @SerializedName("ty") var MTRANS_Y: Int,
) {

    /**
     * Length of the first column. For a uniform scale of 2 with no rotation, a = 200000 and b = 0,
     * giving 2.0.
     */
    val scale get() = sqrt(((MSCALE_X / 100000.0).pow(2.0) + (MSKEW_X / 100000.0).pow(2.0))).toFloat()

    /**
     * Angle of the first column (a, b) in degrees: a = 0 with b = 100000 gives atan2(1, 0) = 90.
     */
    val rotate get() = (atan2(MSKEW_X/100000.0,MSCALE_X/100000.0)*(180/PI).toFloat()).toFloat()

    val translateX get() = (MTRANS_X/100000.0).toFloat()

    val translateY get() = (MTRANS_Y/100000.0).toFloat()

    companion object {
        fun build(matrix: Matrix): MatrixTransform {
            val value = matrix.value
            // Key b takes the matrix's MSKEW_Y and key c its MSKEW_X, whatever the field names
            // say; toInt truncates, so 0.123456 is kept as 12345.
            return MatrixTransform(
                (100000 * value[Matrix.MSCALE_X]).toInt(),
                (100000 * value[Matrix.MSKEW_Y]).toInt(),
                (100000 * value[Matrix.MSKEW_X]).toInt(),
                (100000 * value[Matrix.MSCALE_Y]).toInt(),
                (100000 * value[Matrix.MTRANS_X]).toInt(),
                (100000 * value[Matrix.MTRANS_Y]).toInt()
            )
        }
    }

}
