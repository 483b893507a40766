/*
 * Gives an implementing class default methods to show one loading, one alert and one confirm
 * dialog on baseDialogActivity, keeping their state in four properties the implementer supplies.
 * Each show method returns early, with null where it returns a dialog, when the activity is
 * absent, finishing or destroyed, and otherwise posts the show step to the UI thread. Alert and
 * confirm build a fresh dialog per call and overwrite the stored reference, while the loading
 * dialog is reused until dismissLoading clears it.
 */
package app.cylania.base.dialog.interf

import android.app.Activity
import android.content.DialogInterface
import android.view.View

import app.cylania.base.dialog.AlertDialog
import app.cylania.base.dialog.ConfirmDialog
import app.cylania.base.dialog.LoadingDialog

interface IBaseDialog {

    /**
     * The default methods read and write these properties, and while the activity is null every
     * show call does nothing.
     */
    var baseDialogActivity : Activity?
    var baseConfirmDialog : ConfirmDialog?
    var baseAlertDialog : AlertDialog?
    var baseLoadingDialog : LoadingDialog?

    fun showLoading(cancelable: Boolean = false, message:String = ""){
        val activity = baseDialogActivity ?: return
        if(activity.isFinishing || activity.isDestroyed){
            return
        }
        activity.runOnUiThread(Runnable {
            // Cancelable and message are reapplied on every call, but a blank message keeps any
            // message set earlier on the reused dialog.
            if(baseLoadingDialog == null){
                baseLoadingDialog = LoadingDialog(activity)
            }
            baseLoadingDialog?.setCancelable(cancelable)
            if(message.isNotBlank()){
                baseLoadingDialog?.setMessage(message)
            }
            // Checked again because the activity may finish before the posted runnable runs, and a
            // dialog that is already showing is not shown a second time.
            if (!activity.isFinishing && !activity.isDestroyed &&
                baseLoadingDialog?.isShowing == false) {
                baseLoadingDialog?.show()
            }
        })
    }

    fun dismissLoading(){
        baseDialogActivity?.runOnUiThread(Runnable {
            if (baseLoadingDialog?.isShowing == true){
                baseLoadingDialog?.dismiss()
            }
            // Nulling the reference makes the next showLoading build a new dialog.
            baseLoadingDialog = null
        })
    }

    fun showAlert(sureListener: View.OnClickListener? = null, sureBtnStr: String ="", cancelListener:View.OnClickListener? = null, cancelBtnStr: String ="", title: String = "", message: String = "", cancelBtColor: Int = -1, sureBtColor: Int = -1, messageColor: Int = -1, checkBoxTitle: String = "", checkBox: View.OnClickListener? = null, combineCheckAndMessage: Boolean = false): AlertDialog? {
        val activity = baseDialogActivity ?: return null
        if(activity.isFinishing || activity.isDestroyed){
            return null
        }
        baseAlertDialog = AlertDialog(activity)
        // Blank labels and -1 colors keep the dialog's defaults, so a sureListener given with an
        // empty sureBtnStr is dropped.
        if(sureBtnStr.isNotBlank()){
            baseAlertDialog?.setOnSureListener(sureListener, sureBtnStr)
        }
        if(cancelBtnStr.isNotBlank()){
            baseAlertDialog?.setOnCancelListener(cancelListener, cancelBtnStr)
        }
        if(title.isNotBlank()){
            baseAlertDialog?.setTitle(title)
        }
        if(message.isNotBlank()){
            baseAlertDialog?.setMessage(message)
        }
        if(sureBtColor != -1){
            baseAlertDialog?.setSureTextColor(sureBtColor)
        }
        if(cancelBtColor != -1){
            baseAlertDialog?.setCancelTextColor(cancelBtColor)
        }
        if(messageColor != -1){
            baseAlertDialog?.setMessageTextColor(messageColor)
        }
        // The checkbox is set only when both the listener and a non-blank title are given.
        if(checkBox != null){
            if(checkBoxTitle.isNotBlank()){
                baseAlertDialog?.setOnCheckboxListener(checkBox, checkBoxTitle)
            }
        }
        baseAlertDialog?.setCheckboxAndMessageCombine(combineCheckAndMessage)

        activity.runOnUiThread(Runnable {
            if (!activity.isFinishing && !activity.isDestroyed &&
                baseAlertDialog?.isShowing == false) {
                baseAlertDialog?.show()
            }
        })
        // Returned at once, possibly before the posted show step has run.
        return baseAlertDialog
    }

    fun showConfirm(sureListener: View.OnClickListener? = null, listener: DialogInterface.OnDismissListener? = null, sureBtnStr: String ="", title: String = "", message: String = ""): ConfirmDialog? {
        // This call resolves to the four-argument overload, and the dismiss listener is then added
        // to whatever baseConfirmDialog holds afterwards.
        showConfirm(sureListener, sureBtnStr, title, message)
        baseConfirmDialog?.setOnDismissListener(listener)
        return baseConfirmDialog
    }

    fun showConfirm(sureListener: View.OnClickListener? = null, sureBtnStr: String ="", title: String = "", message: String = ""): ConfirmDialog? {
        val activity = baseDialogActivity ?: return null
        if(activity.isFinishing || activity.isDestroyed){
            return null
        }
        baseConfirmDialog = ConfirmDialog(activity)
        if(title.isNotBlank()){
            baseConfirmDialog?.setTitle(title)
        }
        if(message.isNotBlank()){
            baseConfirmDialog?.setMessage(message)
        }
        if(sureBtnStr.isNotBlank()){
            baseConfirmDialog?.setOnConfirmListener(sureListener, sureBtnStr)
        }
        activity.runOnUiThread(Runnable {
            if (!activity.isFinishing && !activity.isDestroyed &&
                baseConfirmDialog?.isShowing == false) {
                baseConfirmDialog?.show()
            }
        })
        return baseConfirmDialog
    }

    /**
     * Dismisses on the calling thread rather than through runOnUiThread, and nulls each reference
     * whether or not that dialog was showing.
     */
    fun dismissAllBaseDialogs(){
        // Cleared first, so any later show call returns early until the activity is set again.
        baseDialogActivity = null
        if(baseConfirmDialog?.isShowing == true){
            baseConfirmDialog?.dismiss()
        }
        baseConfirmDialog = null
        if(baseAlertDialog?.isShowing == true){
            baseAlertDialog?.dismiss()
        }
        baseAlertDialog = null
        if(baseLoadingDialog?.isShowing == true){
            baseLoadingDialog?.dismiss()
        }
        baseLoadingDialog = null
    }
}
