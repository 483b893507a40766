/*
 * Both dialog buttons have empty bodies, so pressing either triggers nothing here.
 */
package app.cylania.videoclass.activity

import app.cylania.utils.DialogUtils

class RecordingDialogListener : DialogUtils.IDialogBtnListener {

    override fun onSure() {
    }

    override fun onCancel() {
    }
}
