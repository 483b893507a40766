/*
 * Asks the server whether a lesson may be started and reacts to the status type it returns. Both
 * request methods call HttpClass.isAllowToCreateClass on the IO scheduler, take the result on the
 * main thread and ask SchoolStatusAdapter whether the type blocks. On a blocking type,
 * getSchoolStatusInClass shows a forbid dialog, while getSchoolStatusWhenBegin only logs. When the
 * type does not block, the registered SchoolStatusResultListener is told to show its step dialog.
 * registListener has to run before a result arrives for the listener and the dialog's web link to
 * act, and unRegistListener clears both.
 */
package app.cylania.schoolstatus

import ai.velmerel.sdk.utils.ExceptionUtils
import android.app.Activity
import app.cylania.R
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.http.HttpClass
import app.cylania.videoclass.module.SchoolStatusEntity
import app.cylania.widget.FullFunctionDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchoolStatusHttpManager {

    /**
     * Set by registListener and cleared by unRegistListener. While it is null, the safe calls
     * below make a non-blocking result a no-op.
     */
    var listener: SchoolStatusResultListener? = null
    /**
     * Read only by the dialog's web link. The dialog itself is shown with the activity passed to
     * getSchoolStatusInClass, not with this field.
     */
    var activity: Activity? = null

    /**
     * 请求本课是否可以进入 返回results
     * 根据results显示提示dialog
     */
    fun getSchoolStatusInClass(activity: Activity, lessionId: String) {
        // subscribeOn moves the network call off the main thread and observeOn brings the result
        // back to it, because the dialog and the listener touch the UI.
        HttpClass.isAllowToCreateClass(lessionId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<SchoolStatusEntity>>(){
                override fun onSuccess(response: BaseDataEntity<SchoolStatusEntity>?) {
                    LogUtils.i("===checkIsAllowToInviteStudent===onSuccess===response" + response)
                    // A response without a body does nothing here: no dialog and no listener call.
                    if (response?.response != null) {
                        // isInclass is passed as true, so type 4 also counts as blocking in this
                        // check.
                        val isNeedToShowSchoolStatusPage = SchoolStatusAdapter.instance
                            .isNeedToShowSchoolStatusPage(response.response?.type, true)
                        if (isNeedToShowSchoolStatusPage) {
                            LogUtils.i("===videoaroundclass=== Forbided！")
                            try {
                                val dialogTip = AndroidApiAdapter.getString(R.string.dialog_tip)
                                val msg = SchoolStatusAdapter.instance.returnMainContentByType(
                                    response.response?.type,
                                    response.response?.orgName
                                )
                                val submsg = SchoolStatusAdapter.instance.returnSubContentByType(
                                    response.response?.type
                                )
                                val tip = AndroidApiAdapter.getString(R.string.more_message)
                                // A null officialWebsite becomes an empty string rather than the
                                // text "null".
                                val webStr = response.response?.officialWebsite?.toString() ?: ""
                                val confirmStr = AndroidApiAdapter.getString(R.string.cancel)
                                val btnText = AndroidApiAdapter.getString(R.string.close_room)
                                // The arguments are positional, so the run of boolean flags and
                                // strings must stay in the order of showForbidInfoDialog's
                                // parameters. The dialog is shown with the activity argument of
                                // this method.
                                DialogUtils.showForbidInfoDialog(
                                    dialogTip,
                                    true,
                                    false,
                                    true,
                                    msg,
                                    true,
                                    submsg,
                                    true,
                                    tip,
                                    true,
                                    webStr,
                                    true,
                                    true,
                                    confirmStr,
                                    false,
                                    btnText,
                                    true,
                                    false,
                                    false,
                                    activity,
                                    object : FullFunctionDialog.OnDialogListener {
                                        /**
                                         * Cancel
                                         */
                                        override fun onCancel() {
                                            DialogUtils.dismissDialog()
                                        }

                                        /**
                                         * Close
                                         */
                                        override fun onClose() {
                                            DialogUtils.dismissDialog()
                                        }

                                        /**
                                         * Sure
                                         */
                                        override fun onSure() {
                                            DialogUtils.dismissDialog()
                                        }

                                        // The webStr parameter shadows the outer webStr built
                                        // above and is the value that gets opened.
                                        override fun onWebContentClick(webStr: String) {
                                            try {
                                                // The link goes through the activity field rather
                                                // than the method argument, so after
                                                // unRegistListener a click opens nothing.
                                                if (this@SchoolStatusHttpManager.activity != null) {
                                                    SchoolStatusAdapter.instance.startWebPage(
                                                        this@SchoolStatusHttpManager.activity!!,
                                                        webStr
                                                    )
                                                }
                                            } catch (e: Exception) {
                                                // Failures to parse or launch the link are logged
                                                // and swallowed.
                                                LogUtils.e(ExceptionUtils.getStackTrace(e))
                                            }

                                        }

                                    }
                                )

                            } catch (e: Exception) {
                                // An exception while building or showing the dialog is only
                                // logged, and the listener is not called on this path either.
                                LogUtils.e(ExceptionUtils.getStackTrace(e))
                            }
                        } else {
                            LogUtils.i("===videoaroundclass=== can show the step dialog")
                            // false tells the listener not to include the invitation for this
                            // in-class check.
                            listener?.showStepDialog(false)
                        }
                    }
                }
            })
    }

    /**
     * 通过课程Id 请求是否可以开课 返回results 根据results显示弹框
     */
    fun getSchoolStatusWhenBegin(lessionId: String) {
        // Same request, threading and blocking check as getSchoolStatusInClass, but a blocking
        // type produces only a log line and no dialog.
        HttpClass.isAllowToCreateClass(lessionId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<SchoolStatusEntity>>(){
                override fun onSuccess(response: BaseDataEntity<SchoolStatusEntity>?) {
                    LogUtils.i("===checkIsAllowToInviteStudent===onSuccess===response" + response)
                    if (response?.response != null) {
                        val isNeedToShowSchoolStatusPage = SchoolStatusAdapter.instance
                            .isNeedToShowSchoolStatusPage(response.response?.type, true)
                        if (isNeedToShowSchoolStatusPage) {
                            LogUtils.i("===getSchoolStatusWhenBegin=== Forbided！")
                        } else {
                            LogUtils.i("===getSchoolStatusWhenBegin=== can show the step dialog")
                            // true asks the listener to include the invitation in its step dialog.
                            listener?.showStepDialog(true)
                        }
                    }
                }
            })
    }

    /**
     * Keeps both references until unRegistListener. Call it before starting a request whose result
     * should reach this listener.
     */
    fun registListener(listener: SchoolStatusResultListener, activity: Activity) {
        this.listener = listener
        this.activity = activity
    }

    /**
     * Drops the listener and the activity, so a result that arrives afterwards calls no listener
     * and a web link click opens nothing.
     */
    fun unRegistListener() {
        this.listener = null
        this.activity = null
    }

}
