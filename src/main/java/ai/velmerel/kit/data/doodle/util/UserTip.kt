package ai.velmerel.kit.data.doodle.util

import android.graphics.Bitmap

/**
 * Immutable value pairing a CharSequence with an optional arrow Bitmap.
 */
data class UserTip (
    val userInfo: CharSequence,
    val arrowBitmap: Bitmap?,
)
