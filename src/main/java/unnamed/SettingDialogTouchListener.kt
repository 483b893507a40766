/*
 * Consumes a touch, so the view never gets it, whenever the flag chosen by kind is false:
 * camClickEnabled for 0, micClickEnabled for 1, and speakerClickEnabled for any other kind.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import app.cylania.widget.dialog.common.SettingDialog

class SettingDialogTouchListener(private val dialog: SettingDialog, private val kind: Int) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return when(kind) {
            0 -> !dialog.camClickEnabled
            1 -> !dialog.micClickEnabled
            else -> !dialog.speakerClickEnabled
        }
    }

}
