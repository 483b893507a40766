/*
 * Integer codes grouped by area: rendering shortfall codes start at 1 and preview camera errors at
 * 1001, so the two groups do not overlap.
 */
package ai.velmerel.kit.video

import androidx.annotation.Keep

@Keep
object VideoConstants {

    object Rending {
        const val DECODER_NUMBER_NOT_ENOUGH = 1
        const val DECODE_LACK_PERFORMANCE = 2
        const val ENCODE_LACK_PERFORMANCE = 3
    }

    object Preview {
        const val ERROR_NO_AVAILABLE_CAMERA: Int = 1001
        const val ERROR_UNKNOWN_CAMERA_ID: Int = 1002
    }
}
