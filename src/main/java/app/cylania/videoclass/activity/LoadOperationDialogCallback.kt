/*
 * Turns the clicks in a per-user operation dialog of a video class into calls on the hosting
 * VideoAroundClassActivity, OperationManager or DialogsManager. Most handlers log the click under
 * a tag that is cached in the shared concurrentHashMap, and act only when userData is non-null.
 * Toggle handlers flip a flag on the UserData object first and then pass that same object to the
 * activity, so the activity receives the requested state. Removal and assistant actions hand off
 * to callback objects built from the activity and the chosen user.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap
import android.view.View
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.operation.OperationData
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.module.UserData
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.OperationDialog
import app.cylania.widget.dialog.common.iml.OnOperationResultCallback

/**
 * Every handler relies on this activity to carry out the action.
 */
class LoadOperationDialogCallback(private val activity: VideoAroundClassActivity) : OnOperationResultCallback {

    // Log tag: simple class name up to the first '$', cached in the shared map
    private val tag: String
        get() {
            // The getter runs on every log call, so the name is looked up again each time.
            val name = LoadOperationDialogCallback::class.java.name
            // Clearing the whole shared map once it holds more than 20000 entries keeps it
            // bounded, at the cost of dropping entries cached by other users of the map.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var cached = concurrentHashMap[name]
            if (cached == null) {
                val dot = name.lastIndexOf(".")
                // The search for '$' starts at the last dot, or at 0 when there is none, so a '$'
                // inside a package segment is ignored.
                val dollar = name.indexOf("$", if (dot < 0) 0 else dot)
                // For example, "app.cylania.videoclass.activity.LoadOperationDialogCallback"
                // has no '$', so this yields "LoadOperationDialogCallback", while "a.B$C" would
                // yield "B".
                cached = if (dot <= 0 && dollar <= 0) {
                    name
                } else {
                    name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
                }
                concurrentHashMap[name] = cached!!
            }
            return cached!!
        }

    override fun switchRemove(dialog: OperationDialog?, userData: UserData?, clickView: View?, data: OperationData?) {
        // The dialog is dismissed first, even when userData is null.
        dialog?.dismiss(View.INVISIBLE)
        if (userData != null) {
            LogUtils.i(tag, "click switchRemove")
            // The callback is built with the same user, so the removal result can be applied to
            // that user.
            OperationManager.getInstance().kickedOut(
                activity,
                userData,
                RemoveSwitchCallback(activity, userData),
            )
        }
    }

    override fun switchRename(dialog: OperationDialog?, userData: UserData?, clickView: View?, data: OperationData?) {
        LogUtils.i(tag, "click switchRename")
        userData?.let { activity.doReName(it) }
    }

    /**
     * Only logs; no seat change is made here.
     */
    override fun switchSeat(userData: UserData?, clickView: View?, data: OperationData?) {
        LogUtils.i(tag, "click switchSeat")
    }

    override fun switchMic(userData: UserData?, clickView: View?, data: OperationData?) {
        LogUtils.i(tag, "click switchMic")
        if (userData != null) {
            // Your own mic goes through loadMyMic without touching isOpenMic. For any other user
            // the flag is flipped before onMicrophone, so a muted user arrives with isOpenMic
            // true.
            if (userData.uid == NeuApiUtils.getInstance().getMySelfUId()) {
                activity.loadMyMic()
            } else {
                userData.isOpenMic = !userData.isOpenMic
                activity.onMicrophone(userData)
            }
        } else {
            LogUtils.i(tag, "loadOperationDialog  switchMic isNULL")
        }
    }

    override fun switchCamrea(userData: UserData?, clickView: View?, data: OperationData?) {
        // A null user counts as not camera-bad. Clicks on another user's camera do nothing and are
        // not logged.
        val isCameraBad = userData != null && userData.isCameraBad
        if (isCameraBad) {
            ToastUtils.show(activity.getString(app.cylania.R.string.vclass_camrea_bad))
        } else {
            if (userData != null && userData.uid == NeuApiUtils.getInstance().getMySelfUId()) {
                activity.requestVideoDevices()
            }
        }
    }

    override fun switchBrush(userData: UserData?, clickView: View?, data: OperationData?) {
        LogUtils.i(tag, "click switchBrush")
        if (userData != null) {
            // isBrush is flipped before onAuthorization, so the activity sees the requested
            // permission.
            userData.isBrush = !userData.isBrush
            activity.onAuthorization(userData)
        }
    }

    override fun switchStage(userData: UserData?, clickView: View?, data: OperationData?) {
        LogUtils.i(tag, "click switchStage")
        if (userData != null) {
            // If the layout refuses the blackboard, isBlackboard stays unchanged and nothing else
            // happens.
            if (activity.binding.videoShowLayout.isAllowGoBlackboard(userData.uid)) {
                userData.isBlackboard = !userData.isBlackboard
                activity.onBlackboard(userData)
            }
        }
    }

    override fun switchPrivateChat(userData: UserData?, clickView: View?, isAllowClickPrivateChat: Boolean, data: OperationData?) {
        LogUtils.i(tag, "click switchPrivateChat")
        // The caller decides the flag. userData and data are passed to clickChat even when null.
        if (isAllowClickPrivateChat) {
            activity.clickChat(clickView, userData, data)
        } else {
            ToastUtils.show(activity.getString(app.cylania.R.string.private_not_supported_auditing))
        }
    }

    override fun switchAssistant(userData: UserData?, clickView: View?, data: OperationData?) {
        LogUtils.i(tag, "click switchAssistant")
        if (userData != null) {
            // If no dialog is returned, the safe call skips the setup and nothing is shown.
            DialogsManager.instance.getSetAssistantDialog(activity, AssistantSwitchCallback(activity, userData))?.apply {
                setTitle(activity.getString(app.cylania.R.string.base_dialog_tip))
                setTvContent(activity.getString(app.cylania.R.string.vclass_setass_user))
                setTvOkColor(app.cylania.R.drawable.dialog_leave_leaveclass_btn_sure_bg)
                show()
            }
        }
    }

    /**
     * Only logs; no reward is removed here.
     */
    override fun clickRewardRemove(userData: UserData?) {
        LogUtils.i(tag, "click clickRewardRemove")
    }

    override fun clickRewardAdd(userData: UserData?, addCount: Int) {
        LogUtils.i(tag, "click clickRewardAdd")
        if (userData != null) {
            // Passes false together with the count chosen in the dialog.
            activity.onReward(userData, false, addCount)
        }
    }

    override fun dialogClose(dialog: OperationDialog?) {
        LogUtils.i(tag, "click dialogClose")
        dialog?.dismiss(View.INVISIBLE)
    }

    override fun findTeacher(dialog: OperationDialog?, userData: UserData?, clickView: View?, data: OperationData?) {
        dialog?.dismiss(View.INVISIBLE)
        // teacherId is null if any link in the chain is null, and that case falls to the log
        // below.
        val teacherId = activity.mDataToViewManager?.dataTransformUserData?.mTeacherUId
        if (teacherId != null && userData != null) {
            // The teacher id is passed in both the second and fourth positions.
            activity.presenter.exchange(ClassConfigManager.sessionId, teacherId, userData.uid, teacherId, activity)
        } else {
            LogUtils.i(tag, "loadOperationDialog  findTeacher isNULL teacherId=$teacherId" + "userData=" + userData)
        }
    }
}
