/*
 * Handles clicks on an InputNumberDialog's buttons, with mode choosing cancel, clear or confirm;
 * confirm turns the typed text into a number for the dialog's callback.
 */
package unnamed

import android.view.View
import app.cylania.widget.dialog.common.InputNumberDialog

/**
 * 输入数字弹框 点击事件监听
 *
 * @property dialog Dialog
 * @property mode Int
 */
internal class InputNumberDialogClickListener(private val dialog: InputNumberDialog, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            TYPE_CANCEL -> {
                dialog.dismiss()
            }

            TYPE_DEL -> {
                dialog.numberEditText.setText("")
            }

            TYPE_CONFIRM -> {
                // Dismisses before reading the text, so the callback runs after dismiss.
                dialog.dismiss()
                val inputStr = dialog.numberEditText.text.toString().trim()
                // Blank input passes defaultNumber and leaves currentNumber unchanged; otherwise
                // "12" sets and passes 12, while text toInt cannot parse throws
                // NumberFormatException.
                if (inputStr.isBlank()) {
                    dialog.inputNumberCallback?.invoke(dialog.defaultNumber)
                } else {
                    dialog.currentNumber = inputStr.toInt()
                    dialog.inputNumberCallback?.invoke(dialog.currentNumber)
                }
            }

            else -> {
                dialog.dismiss()
            }
        }
    }

    companion object {
        const val TYPE_CANCEL = 0 // 取消
        const val TYPE_DEL = 1 // 删除
        const val TYPE_CONFIRM = 2 // 确定
    }
}
