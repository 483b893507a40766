package unnamed

import android.view.View
import app.cylania.widget.dialog.common.KickOutDialog

/**
 * 踢出对话框的点击监听，两种点击都关闭对话框
 */
class KickOutDialogClickListener(
    val dialog: KickOutDialog,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every actionId, unknown ones included, dismisses with the same argument, View.GONE.
        when(actionId) {
            0 -> {
                dialog.dismiss(View.GONE)
            }
            else -> {// 默认点击对话框消失
                dialog.dismiss(View.GONE)
            }
        }
    }
}
