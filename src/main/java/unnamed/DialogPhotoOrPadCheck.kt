/*
 * Runs one of two checks bound to a context. Mode 0 opens photo taking for the pending request and
 * returns null; any other mode returns whether the device is a pad.
 */
package unnamed

import android.content.Context

import androidx.fragment.app.FragmentActivity

import app.cylania.utils.DialogUtils
import app.cylania.utils.PhoneDataManager

class DialogPhotoOrPadCheck(private val context: Context, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // The context must be a FragmentActivity here, or the cast throws
                // ClassCastException.
                DialogUtils.takePhoto(context as FragmentActivity, DialogUtils.pendingPhotoRequest)
                return null
            }
            else -> {
                return PhoneDataManager.isPad(context)
            }
        }
    }
}
