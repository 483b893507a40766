/*
 * Turns classroom exit and failure reason codes into the app's response: a retry page, a kick-out
 * dialog, a class-end dialog or a same-account exit dialog. addClassFail, reloadClassSession,
 * setClassEnd and setKickOut all convert their input into a code and pass it to setCode, which
 * logs it, dispatches it and saves it with the last join time. The single shared instance keeps
 * its dialogs between calls, so repeated signals show the existing dialog again instead of
 * creating another. unBinder clears that state when the classroom screen is torn down.
 */
package app.cylania.videoclass.control.classdata.leave

import android.app.Activity
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.base.dialog.BaseMessageDialog
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.ClassConfigManager
import app.cylania.jump.JumpHelper
import app.cylania.log.LogUploader
import app.cylania.utils.ActivityManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.RefreshMainPageEvent
import app.cylania.videoclass.module.signal.SignalDealData
import app.cylania.videoclass.view.timer.TimeUtils
import unnamed.ActivityRunnable

class OutIml : OnOutListener {
    /**
     *异常退出tag
     */
    val TAG = "OutIml"
    /**
     * 退出班级时提示弹层
     */
    private var classEndDialog: BaseMessageDialog? = null
    /**
     * 被踢出课堂时提示弹层
     */
    private var kickOutDialog: BaseMessageDialog? = null

    /**
     * Set to true only in onRetry, just before the retry page opens, and reset to false only by
     * unBinder.
     */
    var isRetryJoin = false

    /**
     * Dismisses any visible dialog and drops the references to it. Without this, later calls would
     * show again the dialog that was built for an earlier activity.
     */
    fun unBinder(){
        if(classEndDialog?.isShowing == true){
            classEndDialog?.dismiss()
        }
        classEndDialog = null

        if(kickOutDialog?.isShowing == true){
            kickOutDialog?.dismiss()
        }
        kickOutDialog = null

        isRetryJoin = false

    }

    companion object{
        /**
         * A synchronized lazy value, so every thread gets the same instance, whether it reads
         * sInstance or calls obtainSInstance.
         */
        val sInstance: OutIml by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OutIml() }
        /**
         * The sInstance property already produces a JVM getter named getSInstance, so this
         * function needs a different JVM name to avoid a signature clash.
         */
        @JvmName("obtainSInstance")
        fun getSInstance(): OutIml = sInstance
    }


    /**
     * errorCode is passed on unchanged. A code that setCode does not list triggers no handler but
     * is still logged and saved.
     */
    fun addClassFail(activity: Activity, errorCode: Int) {
        setCode(activity, errorCode, "")
    }

    fun reloadClassSession(activity: Activity){
        // Code 666671 goes to onRetry. byCodeGetStr describes it as a refresh requested by the
        // teacher.
        setCode(activity , 666671 , "activity reset")
    }


    /**
     * Builds "reasonCode=...,reasonMsg=..." for the log. A signal reasonCode of 1 becomes 666668,
     * which on the normal path shows class_end_by_teacher. Any other value, including 0, becomes
     * 666660.
     */
    fun setClassEnd(activity: Activity, data: SignalDealData) {
        val sb = StringBuffer()
        sb.append("reasonCode=")
        sb.append(data.reasonCode)
        sb.append(",reasonMsg=")
        sb.append(data.reasonMsg)
        if (data.reasonCode == 1){//主动解散
            setCode(activity, 666668, sb.toString())
        } else{
            setCode(activity, 666660, sb.toString())
        }
    }

    /**
     * The description from byCodeGetStr is used only in the log line. The when has no else branch,
     * so unlisted codes, and 1100 on purpose, cause no action beyond logging and saving.
     */
    fun setCode(activity: Activity, reasonCode: Int, reasonStr: String) {
        val reason = byCodeGetStr(reasonCode)

        LogPathUtils.setLogIsJoinClass_I(TAG, "setCode reasonCode=%d,reasonStr=%s,reason=%s", reasonCode, reasonStr, reason)
        when (reasonCode) {
            666661,
            666663,
            666664,
            666665,
            666666,
            666667,
            666669,
            666670,
            927,//用户已在课堂中
            1006 -> onRetry(activity, reasonCode)
            666671 -> onRetry(activity, reasonCode)
            1102 //被踢出课堂
            -> onKickOut(activity)
            666662 //被挤出课堂
            -> onAntherLogin(activity)
            1100 //自己结束通话
            -> {
            }
            1109 //收到member_state，但自己的状态已经是idle
            -> onRetry(activity, reasonCode)
            1105, //通话中超时未收到数据结束
            1008 //当前用户超时未活跃
            -> onRetry(activity, reasonCode)

            1009 //被服务端踢出
            -> onKickOut(activity)
            //课堂结束
            666660, 666668 //课堂结束
            -> {
                // The log upload happens only on class end, only when auto-upload is on, and is
                // tagged with the current date formatted by TimeUtils.
                onClassEnd(activity, reasonCode)
                if (LogUploader.isAutoUpLoad()) {
                    LogUploader.uploadLog("updateUi()", null, arrayOf(TimeUtils.timeEYMDChinese(System.currentTimeMillis())))
                }
            }
        }
        // This runs after every dispatch, including codes that were ignored.
        AccountManager.instance.saveCourseEndReason(reasonCode, ClassConfigManager.lastJoinTime)
    }

    /**
     * Checks run in order: a finishing activity is left alone, and a classroomNum of 0 means the
     * class was already left, so the activity just finishes. Otherwise the code may report a retry
     * failure, leaves the session and opens the retry page.
     */
    override fun onRetry(activity: Activity, reasonCode: Int) {
        if (activity.isFinishing) return
        /* 已经退出课堂，不再重新加入 */
        if (ClassConfigManager.classroomNum == 0) {
            activity.finish()
            return
        }
        if (ClassConfigManager.isRetry){
            // The report sends -1 and whether recordStatus equals 1, and is sent only when
            // ClassConfigManager.isRetry is set.
            ReportHandler.instance.sendRetryFail(-1 ,ClassConfigManager.recordStatus == 1 , ClassConfigManager.sessionId , ClassConfigManager.lessonId)
        }
        ClassManager.instance.setLeaveCourse(ClassConfigManager.sessionId)
        isRetryJoin = true
        ActivityManager.instance().goRetryActivity(activity, reasonCode)
    }

    /**
     * The dialog is built once. Later kick-outs show the same instance again if it is hidden, so
     * dialogs never stack. Confirming finishes the activity, and cancel does nothing.
     */
    override fun onKickOut(activity: Activity) {
        if (kickOutDialog == null) {
             kickOutDialog = DialogUtils.showOneButtonDialog(activity, AndroidApiAdapter.getString(R.string.sure), AndroidApiAdapter.getString(R.string.moveout_classroom), "", false, object : DialogUtils.IDialogBtnListener {
                override fun onSure() {
                    activity.finish()
                }

                override fun onCancel() {}
            })
        } else {
            if (!kickOutDialog!!.isShowing) {
                kickOutDialog!!.show()
            }
        }
    }

    /**
     * In a third-party classroom this sets cmdExitStatus and uses the third-class dialog with the
     * plain class_end text. Otherwise confirming sets the ConstantUtils exit fields, posts
     * RefreshMainPageEvent and finishes the activity. ControlWindowManager is paused whether the
     * dialog was just created or shown again.
     */
    override fun onClassEnd(activity: Activity, reasonCode: Int) {

        if (JumpHelper.getInstance().isThirdClassRoom) {
            JumpHelper.getInstance().cmdExitStatus = true
            if (classEndDialog == null) {
                classEndDialog = DialogUtils.showOneButtonDialogForThirdClass(activity, AndroidApiAdapter.getString(R.string.sure), activity.getString(R.string.class_end), "", false, object : DialogUtils.IDialogBtnListener {
                    override fun onSure() {
                        activity.finish()
                    }

                    override fun onCancel() {}
                }, true)
            } else {
                if (!classEndDialog!!.isShowing) {
                    classEndDialog!!.show()
                }
            }
        } else {
            var message = AndroidApiAdapter.getString(R.string.class_end)
            if (reasonCode == 666668){ //老师结束
                message = AndroidApiAdapter.getString(R.string.class_end_by_teacher)
            }
            if (classEndDialog == null) {
                classEndDialog = DialogUtils.showOneButtonDialog(activity, AndroidApiAdapter.getString(R.string.sure), message, "", false, object : DialogUtils.IDialogBtnListener {
                    override fun onSure() {
                        ConstantUtils.isNormallyQuitClassTag = true
                        ConstantUtils.lessonId = ClassConfigManager.lessonId
                        ConstantUtils.apiCallScene = 0
                        RxBus.send(RefreshMainPageEvent())
                        activity.finish()
                    }

                    override fun onCancel() {}
                })
                ControlWindowManager.instance.onPause()
            } else {
                if (!classEndDialog!!.isShowing) {
                    classEndDialog!!.show()
                }
                ControlWindowManager.instance.onPause()
            }
        }
    }

    /**
     * This acts only in a third-party classroom and does nothing otherwise. It shares
     * classEndDialog with onClassEnd, so an existing class-end dialog is shown again in place of
     * the same-uid message. Confirming runs ActivityRunnable(activity, 1) after a 1000 ms delay.
     */
    override fun onAntherLogin(activity: Activity) {
        if (JumpHelper.getInstance().isThirdClassRoom) {
            JumpHelper.getInstance().cmdExitStatus = true
            if (classEndDialog == null) {
                classEndDialog = DialogUtils.showOneButtonDialogForThirdClass(activity, AndroidApiAdapter.getString(R.string.sure), activity.getString(R.string.third_classroom_exit_by_same_uid), "", false, object : DialogUtils.IDialogBtnListener {
                    override fun onSure() {
                        ThreadUtil.runDelayThread(ActivityRunnable(activity , 1), 1000)
                    }

                    override fun onCancel() {}
                }, true)
            } else {
                if (!classEndDialog!!.isShowing) {
                    classEndDialog!!.show()
                }
            }
        }
    }

    /**
     * A reason of 1 becomes 1102 (kick-out dialog) and 2 becomes 666662 (same-account exit). Any
     * other value is treated as a code itself, so 1009 also leads to onKickOut.
     */
    fun setKickOut(activity: Activity, reason: Int) {
        when (reason) {
            1 -> setCode(activity, 1102, "被踢出课堂") //被踢出课堂
            2 -> setCode(activity, 666662, "被挤出课堂") //被挤出课堂
            else -> setCode(activity, reason, "")
        }
    }

    /**
     * 通过code获取课堂 状态对应的字符串
     *
     * @param reasonCode 状态码
     */
    fun byCodeGetStr(reasonCode: Int): String {
        // Unknown codes map to an empty string. The result only feeds the log line in setCode and
        // never affects dispatch.
        val reason: String
        reason = when (reasonCode) {
            1100 -> "自己结束通话" //主动结束
            666660 -> "收到课堂已经结束的信令（此课堂已经结束)"
            666661 -> "页面重启，进入重试页面,恢复课堂数据" //页面重启，进入重试页面,恢复课堂数据
            666662 -> "被挤出课堂"
            666663 -> "调用sdk joinMultiparty()抛出异常，进入重试页面"
            666664 -> "调用 memmbers 接口失败，进入重试页面" //调用 memmbers 接口失败，进入重试页面
            666665 -> "获取我自己的ui=0，进入重试页面"
            666666 -> "获取课堂宽高异常，进入重试页面"
            666667 -> "网络异常，心跳结束，导致服务器认为这个uid已经离开，此时需要主动重试"
            666668 -> "收到课堂已经结束的信令（此课堂老师主动结束)"
            666669 -> "通话异常,sdk抛出异常"
            666670 -> "重试多次加入课堂，依然没有成功，即将跳转到重试页面"
            666671 -> "老师操作让学生主动刷新"
            1006 -> "用户状态不为Idle"
            1102 -> "被别人踢出"
            1109 -> "收到member_state，但自己的状态已经是idle，这种可能是未收到"
            1105 -> "通话中超时未收到数据结束"
            927 -> "用户已在课堂中"
            1008 -> "当前用户超时未活跃"
            1009 -> "被服务端踢出"
            else -> ""
        }
        return reason
    }
}
