/*
 * Click handler for the seat-arrangement edit dialog, where action picks stowing, rotating, a
 * rotation hint, or opening the number input.
 */
package unnamed

import android.view.View

import app.cylania.R
import app.cylania.utils.ToastUtils
import app.cylania.widget.dialog.common.InputNumberDialog
import app.cylania.widget.dialog.common.SeatArrangeEditDialog

class SeatArrangeClickListener(
    val dialog: SeatArrangeEditDialog,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // stowSeat
            0 -> {
                // The dialog closes only when the callback exists and returns true. A null
                // callback or a false result keeps it open.
                if (dialog.seatArrangeEditCallback?.onSeatStowed() == true) {
                    dialog.dismiss(View.INVISIBLE)
                }
            }

            // rotateSeat
            1 -> {
                // With rotation disabled, only a toast appears and the callback is never asked.
                if (!dialog.seatRotateEnabled) {
                    ToastUtils.show(v.resources.getString(R.string.vclass_setting_rotation_lack_of_person))
                } else if (dialog.seatArrangeEditCallback?.onSeatRotate() == true) {
                    dialog.dismiss(View.INVISIBLE)
                }
            }

            // 旋转座位提示
            2 -> {
                // Same check as action 1 without rotating, so when rotation is enabled this click
                // does nothing.
                if (!dialog.seatRotateEnabled) {
                    ToastUtils.show(v.resources.getString(R.string.vclass_setting_rotation_lack_of_person))
                }
            }

            // input number
            else -> {
                // Every action other than 0 to 2 opens the number dialog, preset to
                // atMostMembersNum on each open.
                val numberDialog: InputNumberDialog = dialog.lazyDialogHelper.value
                numberDialog.setCurrentNumber(dialog.atMostMembersNum)
                numberDialog.show()
            }
        }
    }
}
