/*
 * Dismisses the bottom sheet when one of its options is clicked, whatever the clicked position;
 * the type chosen at construction only decides whether the sheet's visibility is checked first.
 */
package unnamed

import app.cylania.base.dialog.BottomSheetDialog
import app.cylania.base.dialog.OptionClickListener

class DialogDismissListener(val outDialog: BottomSheetDialog, val type: Int) : OptionClickListener {
    override fun onClick(position: Int) {
        // Types 0, 1 and any unlisted value dismiss unconditionally, while 2, 3 and 4 dismiss only
        // if isShowing is true.
        when (type) {
            0 -> {
                outDialog.dismiss()
            }

            1 -> {
                outDialog.dismiss()
            }

            2 -> {
                if (outDialog.isShowing) {
                    outDialog.dismiss()
                }
            }

            3 -> {
                if (outDialog.isShowing) {
                    outDialog.dismiss()
                }
            }

            4 -> {
                if (outDialog.isShowing) {
                    outDialog.dismiss()
                }
            }

            else -> {
                outDialog.dismiss()
            }
        }

    }
}
