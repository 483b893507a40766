/*
 * Contract for a dialog with a text field: confirm passes the entered text, cancel and dialog
 * close carry nothing, and keyboard close passes the possibly null field.
 */
package app.cylania.base.dialog.im

import android.widget.EditText

interface OnCaResultCallback {
    
    /**
     * 点击确认按钮事件
     */
    fun onClickConfirm(text: String)
    
    /**
     * 点击取消按钮事件
     *
     */
    fun onClickCancel()
    /**
     * 键盘关闭
     *
     * @param mEtCaContent 输入框
     *
     */
    fun onCloseInputKey(mEtCaContent: EditText?)
    
    /**
     * 弹窗关闭
     */
    fun onCloseDialog()
}
