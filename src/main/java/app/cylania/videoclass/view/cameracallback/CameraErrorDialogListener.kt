/*
 * Every dialog button goes through DialogUtils.dismissDialog.
 */
package app.cylania.videoclass.view.cameracallback

import app.cylania.utils.DialogUtils
import app.cylania.widget.FullFunctionDialog

/**
 * 摄像头出错提示框的按钮回调，任一按钮都关闭提示框
 */
class CameraErrorDialogListener : FullFunctionDialog.OnDialogListener {
    override fun onSure() {
        DialogUtils.dismissDialog()
    }

    override fun onCancel() {
        DialogUtils.dismissDialog()
    }

    override fun onClose() {
        DialogUtils.dismissDialog()
    }

    /**
     * A web-content click is ignored, and the dialog stays open.
     */
    override fun onWebContentClick(webStr: String) {
    }
}
