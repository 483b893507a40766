package unnamed

import android.view.View

import app.cylania.widget.dialog.common.InputContentDialog

/**
 * Buttons of the input dialog: 0 close, 1 clear the text, 2 confirm (hands the text on), 3 cancel.
 */
class InputContentDialogClickListener(private val dialog: InputContentDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> dialog.contentEditText.setText("")
            2 -> {
                val content = dialog.contentEditText.text.toString()
                dialog.currentContent = content
                dialog.inputContentCallback?.invoke(content)
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
