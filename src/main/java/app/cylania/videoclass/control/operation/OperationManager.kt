/*
 * Process-wide singleton that drives the per-user operation dialog in a class. openDialog creates
 * an OperationDialog once through DialogsManager, registers it as a java.util.Observable observer
 * and loads it with the selected user. Most update methods then push one reused OperationEvent to
 * observers, only while that dialog is showing for the same uid. forScreen, forGrouping,
 * updateMySelf and updateAssistant re-apply the selected user, then show or dismiss the dialog.
 * unBinder drops the observer and every reference, so openDialog must run again before events
 * reach a dialog.
 */
package app.cylania.videoclass.control.operation

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View

import app.cylania.ConstantUtils
import app.cylania.utils.KeyBoardUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.DataTransformUserData
import app.cylania.videoclass.module.UserData
import app.cylania.widget.dialog.base.OnLayerResultCallback
import app.cylania.R
import app.cylania.widget.dialog.common.CommonAlertDialog
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.KickOutDialog
import app.cylania.widget.dialog.common.OperationDialog
import app.cylania.widget.dialog.common.OperationType
import app.cylania.widget.dialog.common.ReNameDialog
import app.cylania.widget.dialog.common.iml.OnOperationResultCallback

import java.util.Observable

class OperationManager : Observable() {
    private val TAG = OperationManager::class.java.simpleName
    /**
     * A single instance is reused by obtainEvent and overwritten on each notification, so
     * observers get the same object every time.
     */
    var operationEvent: OperationEvent? = null

    var selectedUserData: UserData? = null

    /**
     * Last known role of the local user. updateMySelf compares incoming roles against it, and
     * openDialog overwrites it.
     */
    private var selfRole = 2

    var operationDialog: OperationDialog? = null
        private set
    private var reNameDialog: ReNameDialog? = null

    private var context: Context? = null

    var dataTransformUserData: DataTransformUserData? = null

    /**
     * Creates the event lazily and then overwrites its user and type, so in practice it never
     * returns null.
     */
    private fun obtainEvent(userData: UserData?, type: OperationType): OperationEvent? {
        if (operationEvent == null) operationEvent = OperationEvent()
        operationEvent?.userData = userData
        operationEvent?.operationType = type
        return operationEvent
    }

    /**
     * Needs three things at once: the dialog showing, a non-null user, and a uid equal to the
     * selected one. With no selected user, the comparison is against null and fails.
     */
    fun isSelectedUserShowing(userData: UserData?): Boolean {
        return (operationDialog?.isShowIng() ?: false) && userData != null && userData.uid == selectedUserData?.uid
    }

    /**
     * setChanged is required because Observable.notifyObservers does nothing unless the changed
     * flag is set.
     */
    private fun notifyEventChanged(operationEvent: OperationEvent?) {
        if (operationEvent != null) {
            setChanged()
            notifyObservers(operationEvent)
        }
    }

    fun updateStage(userData: UserData?) {
        if (isSelectedUserShowing(userData))
            notifyEventChanged(obtainEvent(userData, OperationType.STAGE))
        // ControlWindowManager is told about the stage change for any non-null uid, even when no
        // dialog is showing.
        userData?.uid?.let { ControlWindowManager.instance.onStageChange(it) }
    }

    fun updateCamera(userData: UserData?) {
        if (isSelectedUserShowing(userData))
            notifyEventChanged(obtainEvent(userData, OperationType.CAMREA))
    }

    fun updateMic(userData: UserData?) {
        if (isSelectedUserShowing(userData))
            notifyEventChanged(obtainEvent(userData, OperationType.MIC))
    }

    fun updateBrush(userData: UserData?) {
        if (isSelectedUserShowing(userData))
            notifyEventChanged(obtainEvent(userData, OperationType.BRUSH))
    }

    /**
     * Hides the dialog when the user it shows leaves.
     */
    fun onLeaveChange(uId: Long) {
        if (operationDialog != null && selectedUserData != null && operationDialog!!.isShowIng() == true && selectedUserData!!.uid == uId) {
            operationDialog?.dismiss(View.INVISIBLE)
        }
    }

    fun forScreen() {
        // Re-applies selectedUserData, then shows the dialog if mOperationDataList has entries and
        // dismisses it if the list is empty.
        if (operationDialog?.isShowIng() == true) {
            operationDialog?.setUserData(selectedUserData)
            if ((operationDialog?.mOperationDataList?.size ?: 0) > 0) operationDialog?.show() else operationDialog?.dismiss(View.INVISIBLE)
        }
    }

    fun forGrouping() {
        if (operationDialog?.isShowIng() == true) {
            operationDialog?.setUserData(selectedUserData)
            if ((operationDialog?.mOperationDataList?.size ?: 0) > 0) operationDialog?.show() else operationDialog?.dismiss(View.INVISIBLE)
        }
    }

    fun updateReward(userData: UserData?, addCount: Int) {
        if (isSelectedUserShowing(userData))
            notifyEventChanged(
                obtainEvent(
                    userData, when (addCount) {
                        1 -> {
                            OperationType.REWARD_1
                        }

                        5 -> OperationType.REWARD_5
                        10 -> OperationType.REWARD_10
                        else -> OperationType.REWARD_1
                    }
                )
            )
    }

    fun updateSeat(userData: UserData?) {
        if (isSelectedUserShowing(userData))
            notifyEventChanged(obtainEvent(userData, OperationType.SEAT))
    }

    fun updatePrivateChat(userData: UserData?) {
        if (isSelectedUserShowing(userData))
            notifyEventChanged(obtainEvent(userData, OperationType.PRIVATE_CHAT))
    }

    fun updateReName(userData: UserData?) {
        if (isSelectedUserShowing(userData))
            notifyEventChanged(obtainEvent(userData, OperationType.RENAME))
    }

    fun updateMySelf(userData: UserData?) {
        // Acts only while the dialog shows and the incoming role differs from selfRole. If the new
        // role is a student and the dialog is for another user or none, it is dismissed. Otherwise
        // it is refreshed and shown.
        if (operationDialog?.isShowIng() == true && userData != null) {
            if (userData.roleType != selfRole) {
                selfRole = userData.roleType
                if (ConstantUtils.isStudent(selfRole) && (selectedUserData == null || selectedUserData!!.uid != userData.uid)) {
                    operationDialog?.dismiss(View.INVISIBLE)
                    return
                }
                operationDialog?.setUserData(selectedUserData)
                operationDialog?.show()
            }
        }
    }

    fun updateAssistant(userData: UserData?) {
        // Re-shows the dialog with the selected user's data when that user's assistant state
        // changes.
        if (isSelectedUserShowing(userData) && operationDialog?.isShowIng() == true && userData?.uid == selectedUserData?.uid) {
            operationDialog?.setUserData(selectedUserData)
            operationDialog?.show()
        }
    }

    fun openDialog(context: Context, selfRole: Int, userData: UserData?, callback: OnOperationResultCallback): OperationDialog? {
        // A null user returns null before any state is touched.
        if (userData == null) return null
        this.context = context
        this.selfRole = selfRole
        LogUtils.i(TAG, "openDialog")
        // The dialog and its observer registration are created only once. Later calls reuse them
        // and only replace the user data and callback.
        if (operationDialog == null) {
            operationDialog = DialogsManager.instance.setOperationDialog(context, callback)
            addObserver(operationDialog)
        }
        operationDialog?.setDataTransformUserData(dataTransformUserData)
        selectedUserData = userData
        operationDialog?.setUserData(userData)
        operationDialog?.layerResultCallback = object : OnLayerResultCallback {
            override fun onViewSize(
                targetWidth: Int,
                targetHeight: Int,
                rootWidth: Int,
                rootHeight: Int,
                childWidth: Int,
                childHeight: Int
            ) {
                LogUtils.i(TAG, "targetWidth=" + targetWidth + "targetHeight=" + targetHeight + "childWidth=" + childWidth + "childHeight=" + childHeight)

                // Only logged. For example, childWidth 300 and targetWidth 100 give offX 100.
                val offX = (childWidth - targetWidth) / 2
                LogUtils.i(TAG, "offX=$offX")
            }

        }

        // The dialog is returned even when it is not shown because it has no entries.
        if ((operationDialog?.mOperationDataList?.size ?: 0) > 0)
            operationDialog?.show()
        return operationDialog
    }

    private fun hideKeyUtils(mContext: Context?) {
        if (mContext == null) return
        // The null guard checks the argument, but the keyboard check and close use the stored
        // context field. Callers pass that same field.
        val isSoftInputShow = KeyBoardUtils.isSoftInputShow(context as Activity?)
        if (isSoftInputShow) {
            LogUtils.i(TAG, "点击事件  isSoftInputShow=$isSoftInputShow")
            KeyBoardUtils.closeKeybord(reNameDialog?.mEtRename, context)
        }
    }

    fun closeDialog() {
    }

    fun switchRename(context: Context, userData: UserData?, callback: ReNameDialog.OnRenameCallback) {
        this.context = context
        // A rename dialog is fetched on every call. Dismissing it or tapping its background closes
        // the soft keyboard.
        reNameDialog = DialogsManager.instance.getReNameDialog(context, callback)
        reNameDialog?.show()
        reNameDialog?.layerResultCallback = object : OnLayerResultCallback {
            override fun onDismiss(viewGone: Int) {
                hideKeyUtils(this@OperationManager.context)
            }

            override fun onClickBackgroundShadow() {
                hideKeyUtils(this@OperationManager.context)
            }

        }
        // Prefills the user's nickname, which is null when userData is null.
        reNameDialog?.updateName(userData?.nickName)
    }

    fun unBinder() {
        // The observer is removed before the reference is cleared, so the old dialog stops
        // receiving events.
        operationDialog?.let { deleteObserver(it) }
        selectedUserData = null
        operationDialog = null
        reNameDialog = null
        context = null
        dataTransformUserData = null
    }

    /**
     * Asks to confirm removing userData from the class; confirming goes to callback.
     */
    fun kickedOut(context: Context, userData: UserData, callback: CommonAlertDialog.OnCommonClickCallback) {
        LogUtils.i(TAG, "kickedOut uid=%d", userData.uid)
        // If DialogsManager returns no dialog, nothing is shown and the callback is never called.
        DialogsManager.instance.getCommonAlertDialog(context, callback)?.apply {
            setTitle(context.getString(R.string.base_dialog_tip))
            setTvContent(context.getString(R.string.vclass_kick_tip))
            show()
        }
    }

    fun kickedOut(context: Context, callback: (Int) -> Unit) {
        // Builds a centered KickOutDialog that hides on an outside touch and forwards its int
        // result to callback.
        KickOutDialog(context).apply {
            setTargetView(Gravity.CENTER)
            touchRestHide = true
            setCallback { callback(it) }
            build()
            show()
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance share one instance.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ::OperationManager)
        fun getInstance(): OperationManager = instanceHolder.value
    }

}
