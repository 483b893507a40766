package unnamed

import android.view.View
import app.cylania.widget.dialog.common.DateModifyDialog

/**
 * Click handler for [DateModifyDialog]: mode 0 confirms the change, any other mode just dismisses.
 */
class DateModifyClickListener(private val dialog: DateModifyDialog, private val mode:Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (mode) {
            0 -> {
                // The listener is optional. The dialog closes either way, and only after onModify
                // returns.
                val mDateModifyListener = dialog.getModifyListener()
                mDateModifyListener?.onModify()
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }

}
