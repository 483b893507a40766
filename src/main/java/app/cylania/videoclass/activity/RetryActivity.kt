/*
 * Shows a reconnect screen after a live class drops and tries to rejoin it through MainPresenter.
 * Intent extras supply the classroom number, session, lesson, media flags and orientation, and the
 * first resume schedules waitConnection after a two-second delay. Each attempt bumps retryCount
 * and asks the presenter to join. The answer comes back through joinClassRoom, which hands off to
 * JoinClassRoomManager and finishes, or through fail, which reschedules until the attempt limit
 * and then shows the failure buttons. retryTimer, waitingConnection and classJoined are shared by
 * these paths to keep one attempt in flight and to stop the failure view from covering a
 * successful join.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.api.NeuApi
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppContext
import app.cylania.base.BaseMvpActivity
import app.cylania.base.dialog.BaseMessageDialog
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.MainPresenter
import app.cylania.databinding.VclassActivityRetryBinding
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NetworkUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.JoinClassRoomManager
import app.cylania.videoclass.helper.ClassInDataHelper
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.ClassInData
import app.cylania.videoclass.module.ClassroomNumEntity
import app.cylania.videoclass.module.RefreshMainPageEvent
import app.cylania.videoclass.view.timer.RxTimer
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class RetryActivity : BaseMvpActivity<MainPresenter, VclassActivityRetryBinding>(), CourseContract.MainPresenter {
    private val logTag = RetryActivity::class.simpleName

    /**
     * Number of join requests sent by this instance. Reconnect taps count too, so once it reaches
     * 3 any later fail goes straight to the failure view.
     */
    private var retryCount = 0

    /**
     * Classroom number sent to the presenter as a string. The default 0 makes both onResume and
     * fail skip retrying.
     */
    private var trialNum = 0
    private var messageDialog: BaseMessageDialog? = null
    private var openRecord = false
    /**
     * The exit listeners read this when they record the course as left.
     */
    var sessionId: Long = 0
    private var cameraOn = false
    private var micOn = false
    /**
     * Set once a join succeeds, so that showConnectFailed leaves the screen alone afterward.
     */
    private var classJoined = false
    /**
     * Blocks a second join request while one is pending. fail and showConnectFailed clear it.
     */
    private var waitingConnection = false
    private var retryTimer: RxTimer? = null
    /**
     * Lets onResume schedule the automatic retry only once per instance. onNewIntent does not
     * reset it.
     */
    private var firstResume = true
    private var lessonId = ""
    /**
     * Last state reported by the network callbacks. It is used only to pick the tip shown while a
     * rejoin runs.
     */
    private var networkAvailable = true


    override fun getContentLayoutRes(): Int {
        return R.layout.vclass_activity_retry
    }

    override fun getPresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun isHideSystemBars(): Boolean {
        return true
    }

    override fun registerSystem(): Boolean {
        return true
    }

    /**
     * The deprecated connectivity broadcast is the only system action listed for this screen.
     */
    @Suppress("DEPRECATION")
    override fun getSystemReceiverList(): ArrayList<String> =
        arrayListOf<String>().also { it.add(ConnectivityManager.CONNECTIVITY_ACTION) }

    override fun initParams() {
        // This is set before readIntentParams, which then replaces it with the orientation chosen
        // by the join mode.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        readIntentParams()
    }

    override fun initView() {
        super.initView()
        retryTimer = RxTimer()
        System.currentTimeMillis()
        // Process-wide counter, bumped each time this screen's views are set up.
        ConstantUtils.retryNum++
        LogUtils.i(logTag, "===initView===classroomNum:" + trialNum.toString())
    }

    override fun initListener() {
        // Close and exit show the same message but use different listeners: close may end the
        // process, while exit only leaves the course.
        binding.vclassRetryClose.setOnClickListener {
            messageDialog?.dismiss()
            DialogUtils.showTwoButtonDialog(
                this,
                getString(R.string.cancel),
                getString(R.string.sure),
                "",
                getString(R.string.vclass_class_room_exit_msg),
                ExitRoomListener(this)
            )
        }
        binding.vclassRetryReconnect.setOnClickListener {
            waitConnection()
        }
        binding.vclassRetryExit.setOnClickListener {

            messageDialog?.dismiss()
            DialogUtils.showTwoButtonDialog(
                this,
                getString(R.string.cancel),
                getString(R.string.sure),
                "",
                getString(R.string.vclass_class_room_exit_msg),
                LeaveRoomListener(this)
            )
        }
    }

    /**
     * Presenter success callback. Cancelling the timer first keeps a pending retry from firing
     * after the hand-off.
     */
    override fun joinClassRoom(classroomNumEntity: ClassroomNumEntity) {
        retryTimer?.cancel()
        LogUtils.i(logTag, "KPI_PERF ===joinClassRoom===$classroomNumEntity")
        if (isFinishing) {
            return
        }
        // The ClassConfigManager flags are set before JoinClassRoomManager is called, so they
        // already hold the retry state when it runs.
        classJoined = true
        ClassConfigManager.isRetry = true
        ClassConfigManager.isOpenRecord = openRecord
        messageDialog?.dismiss()
        LogUtils.i(logTag, "KPI_PERF ===startActivity(VideoAround/Class)")
        hideSystemBar()
        JoinClassRoomManager.joinClassRoom(this@RetryActivity, classroomNumEntity, "", true)
        // Finishing right after the hand-off removes this screen from the back stack.
        finish()
    }

    private fun readIntentParams() {
        openRecord = intent.getBooleanExtra("retry_open_record", false)
        // Mode 1 asks for sensor landscape. Any other value, including the default 0, asks for
        // reverse portrait. The not-equal checks avoid reassigning an orientation already in
        // place.
        if (intent.getIntExtra("retry_join_class_mode", defaultCode) == 1) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } else {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            }
        }
        // Missing extras fall back to defaultCode (0), so a missing classroom number turns off
        // automatic retries.
        trialNum = intent.getIntExtra("c_trial_num",defaultCode)
        sessionId = intent.getLongExtra("retry_join_class_sessionid", defaultCode.toLong())
        lessonId = intent.getStringExtra("retry_join_class_lessonId") ?: ""
        cameraOn = intent.getBooleanExtra("retry_join_class_camera", false)
        micOn = intent.getBooleanExtra("retry_join_class_mic", false)
        val reasonCode: Int = intent.getIntExtra("reason_code", 0)
        if (reasonCode == 666661) { // reload the stored class settings for this reason code
            ClassConfigManager.errorCode = reasonCode
            val classInData: ClassInData = ClassInDataHelper.getInstance().getClassInData()
            val configList = classInData.configList
            // A null or empty config list leaves the current domains untouched. Mirror, camera and
            // speaker settings are copied in every case for this code.
            if (configList != null && configList.isNotEmpty()) {
                ClassInDataHelper.getInstance().replaceDomain(configList)
            }
            val deviceCheckGradeEntry = classInData.deviceCheckGradeEntry
            if (deviceCheckGradeEntry != null) {
                ClassInDataHelper.getInstance().setDeviceCheckGrade(deviceCheckGradeEntry)
            }
            ClassConfigManager.isMirror = classInData.isMirror
            ClassConfigManager.cameraId = classInData.cameraId
            ClassConfigManager.loudSpeaker = classInData.isSpeaker
        }
    }

    public override fun onResume() {
        super.onResume()
        // Proceeds only when the requested orientation matches the one chosen for the join mode,
        // and only on the first resume.
        if ((if (intent.getIntExtra("retry_join_class_mode", defaultCode) == 1) requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) && firstResume) {
            firstResume = false
            // at most three automatic rejoin attempts
            if (trialNum == 0 || retryCount > 2) {
                // With no classroom number there is nothing to join, so the failure buttons appear
                // at once.
                showConnectFailed()
            } else {
                // Cancelling before rescheduling keeps a single pending timer. Its callback
                // cancels again before calling waitConnection.
                retryTimer?.cancel()
                retryTimer?.timer(
                    CONNECTION_INTERVAL,
                    TimeUnit.MILLISECONDS
                ) { retryTimer?.cancel(); waitConnection() }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a scheduled waitConnection from touching the views after destroy.
        retryTimer?.cancel()
        messageDialog?.dismiss()
        messageDialog?.removeAll()
    }

    /**
     * Shared by the timer and the reconnect button. For example, the first resume's attempt sets
     * retryCount to 1, and fail reschedules to reach 2 and 3. The fail after the third attempt
     * reports the failure and shows the buttons.
     */
    fun waitConnection() {
        // Only logs whether the SDK session is in a call. The result does not affect the retry.
        NeuApi.session().apply {
            LogUtils.i(logTag, "===waitConnection===isCall:${this.isInCall()}")
        }
        if (NetworkUtils.isConnected(AppContext.getAppContext())) {
            if (waitingConnection) { // a rejoin is already in progress
                return
            }
            waitingConnection = true
            // The title follows the last connectivity broadcast, not the check above.
            binding.vclassRetryTitle.text = if (networkAvailable) getString(R.string.vclass_retry_tip_bad_net) else getString(R.string.vclass_retry_tip_no_net)
            binding.vclassRetryMsg.text = getString(R.string.vclass_retry_msg)
            binding.vclassRetryProgress.visibility = View.VISIBLE
            binding.vclassRetryBtnLayout.visibility = View.GONE
            // Counted before the request, so the limit check in fail already includes this
            // attempt.
            retryCount++
            LogUtils.i(logTag, "Rejoin the class, but quit first")
            // Mic and camera flags are sent as 1 or 0. The outcome comes back through the contract
            // callbacks in this class.
            presenter.joinNumClassRoom(trialNum.toString(), this, 6, if (micOn) 1 else 0, if (cameraOn) 1 else 0)
        } else {
            // When offline, no attempt is counted. A toast and the failure buttons are shown
            // instead.
            ToastUtils.showNoRepeatToast("toast_type_http_connect_error", getString(R.string.connect_error))
            showConnectFailed()
        }
    }

    /**
     * Clears the in-flight flag first so the next scheduled waitConnection is allowed through.
     */
    override fun fail(msg: String) {
        waitingConnection = false
        // Only this branch sends the retry-failure report, with the attempt count and session
        // details.
        if (retryCount > 2 || trialNum == 0) {
            ReportHandler.getInstance().sendRetryFail(retryCount, openRecord, sessionId, lessonId)
            showConnectFailed()
        } else {
            // Retries continue only while connected. When offline the screen goes straight to the
            // failure view.
            if (NetworkUtils.isConnected(AppContext.getAppContext())) {
                retryTimer?.cancel()
                retryTimer?.timer(
                    CONNECTION_INTERVAL,
                    TimeUnit.MILLISECONDS
                ) { retryTimer?.cancel(); waitConnection() }
            } else {
                showConnectFailed()
            }
        }
    }

    private fun showConnectFailed() {
        // Clearing the flag lets the reconnect button start a new attempt.
        waitingConnection = false
        // Skipped after a successful join, so a late failure does not replace the hand-off.
        if (!classJoined) {
            binding.vclassRetryTitle.text = getString(R.string.vclass_retry_connection_fail_tip)
            binding.vclassRetryMsg.text = getString(R.string.vclass_retry_connection_fail_msg)
            binding.vclassRetryProgress.visibility = View.GONE
            binding.vclassRetryBtnLayout.visibility = View.VISIBLE
        }
    }

    override fun onNetworkRestored() {
        // The connectivity callbacks only record the state. They never start a rejoin themselves.
        networkAvailable = true
        LogUtils.debugI(logTag, "onNetworkRestored 网络恢复")
    }

    override fun onNetworkUnavailable() {
        networkAvailable = false
        LogUtils.debugI(logTag, "onNetworkUnavailable 网络不可用")
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    companion object {
        /**
         * Fallback for missing extras. It also serves as the mode value compared against 1.
         */
        const val defaultCode = 0
        private const val CONNECTION_INTERVAL = 2000L
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later reads, including the mode check in onResume, use the new extras.
        // No retry is scheduled, because firstResume stays false.
        setIntent(intent)
        readIntentParams()
    }

    override fun retryConnectionFail() {
        // The dialog is shown only while the activity is not finishing. Confirming it refreshes
        // the main page and closes the screen without recording the course as left, unlike the
        // exit listeners.
        if (!isFinishing) {
            DialogUtils.showOneButtonDialog(this, getString(R.string.sure),
                getString(R.string.http_response_status_901), "", false, object: DialogUtils.IDialogBtnListener {
                    override fun onSure() {
                        RxBus.send(RefreshMainPageEvent())
                        this@RetryActivity.finish()
                    }

                    override fun onCancel() {}
                })
        }
    }
}
