/*
 * Handles the rename dialog's clicks by type. Two types only dismiss, one clears the input, and
 * one checks the trimmed name before passing it to the rename callback.
 */
package unnamed

import android.view.View
import app.cylania.R
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import app.cylania.widget.dialog.common.ReNameDialog

class ReNameDialogClickListener(private val dialog: ReNameDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> dialog.dismiss(View.GONE)
            1 -> {
                // A missing field or text gives an empty name, which takes the toast branch below.
                val userName: String = dialog.mEtRename?.text?.toString()?.trim() ?: ""
                if (userName.isNotEmpty()) {
                    if (StringUtils.isStringContainSpecialChar(userName)) {
                        ToastUtils.show(R.string.nick_name_limit_char)
                        // Returning keeps the dialog open so the name can be corrected, whereas an
                        // empty name still dismisses.
                        return
                    }
                    dialog.mOnRenameCallback?.onRename(userName)
                } else ToastUtils.show(AndroidApiAdapter.getString(R.string.nickname_is_not_null))
                dialog.dismiss(View.GONE)
            }
            2 -> dialog.dismiss(View.GONE)
            else -> dialog.mEtRename?.setText("")
        }
    }
}
