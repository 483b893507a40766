/*
 * An immutable pairing of a user label with an optional arrow bitmap.
 */
package ai.velmerel.kit.data.doodle.bean

import android.graphics.Bitmap

data class UserTip(val userInfo: CharSequence, val arrowBitmap: Bitmap?)
