/*
 * A single dismiss listener whose mode picks both the type that target is cast to and the
 * reaction. It can forward to a BaseDialog, cancel a photo listener, close a settings bottom
 * sheet, update the home dialog queue, sync a login checkbox or release a web page's upload view.
 * A mismatched target throws at dismiss time, except in mode 1, where a null target is skipped.
 */
package unnamed

import android.content.DialogInterface
import app.cylania.ConstantUtils
import app.cylania.account.login.ui.LoginActivity
import app.cylania.account.usercenter.ui.GeneralSettingsActivity
import app.cylania.base.dialog.BaseDialog
import app.cylania.home.HomeActivity
import app.cylania.utils.DialogUtils
import app.cylania.workspace.ui.TaskWebActivity

class DismissDispatcher(private val target: Any?, private val mode: Int): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (mode) {
            0 -> {
                (target as BaseDialog).onDismiss(dialog)
            }

            1 -> {
                (target as DialogUtils.IPhotoBtnListener?)?.onCancel()
            }

            2 -> {
                (target as GeneralSettingsActivity).bottomSheetDialog?.dismiss()
            }

            3 -> {
                (target as HomeActivity).run {
                    // The low-memory entry is removed from dialogQueue before bySortShowDialog
                    // runs, so that call sees the queue without it.
                    dialogQueue.remove(ConstantUtils.DIALOG_TYPE_LACK_OF_MEMORY)
                    bySortShowDialog()
                }
            }

            4 -> {
                (target as LoginActivity).run {
                    binding.tvHint1.isChecked = agreedPrivacy
                }
            }

            else -> {
                (target as TaskWebActivity).run {
                    uploadFileView?.releaseTask()
                    // Nulling the field after releaseTask makes a later dismiss skip the release
                    // through the safe call.
                    uploadFileView = null
                }
            }
        }
    }
}
