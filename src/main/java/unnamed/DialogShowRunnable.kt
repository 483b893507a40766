/*
 * Shows the dialog's alert for type 0, or its confirm dialog for any other type, only while the
 * activity is neither finishing nor destroyed, because showing a window on a dead activity fails.
 * A null dialog is skipped.
 */
package unnamed

import android.app.Activity
import app.cylania.base.dialog.interf.IBaseDialog

/**
 * 界面仍有效时显示提示或确认对话框
 */
class DialogShowRunnable(private val activity: Activity, private val dialog: IBaseDialog, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    dialog.baseAlertDialog?.show()
                }
            }

            else -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    dialog.baseConfirmDialog?.show()
                }
            }
        }
    }
}
