package unnamed

import android.view.View
import app.cylania.widget.dialog.common.ClassUseHelpDialog

/**
 * Click listeners for the update, help center and feedback entries of the classroom help dialog.
 */
class ClassUseHelpClickListener(
    val dialog: ClassUseHelpDialog,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The dialog is dismissed first. If no callback is set, the click only dismisses
                // it.
                dialog.dismiss(View.GONE)
                dialog.callback?.onAppUpdateClick()
            }

            1 -> {
                dialog.dismiss(View.GONE)
                dialog.callback?.onHelpCenterClick()
            }

            else -> {
                dialog.dismiss(View.GONE)
                dialog.callback?.onFeedbackClick()
            }
        }
    }
}
