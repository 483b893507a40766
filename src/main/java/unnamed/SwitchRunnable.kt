/*
 * Runs one of several small deferred actions on target, chosen by caseId. Each branch casts target
 * to the one type it expects, so a caller must pair each caseId with a matching object. Any caseId
 * not listed falls to the final branch, which expects a ConsoleInfoCatcher. The instance keeps no
 * state beyond its two constructor values, and each run acts only on target or on singletons it
 * looks up.
 */
package unnamed

import ai.velmerel.kit.session.SessionManager
import ai.velmerel.sdk.console.monitor.ConsoleInfoCatcher
import ai.velmerel.sdk.console.monitor.ConsoleMonitorWrapper
import ai.velmerel.sdk.sdwan.executors.BindedExecutors
import ai.velmerel.sdk.sdwan.monitor.AudioInTimeData
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.monitor.VideoInTimeData
import ai.velmerel.sdk.utils.logW

import android.app.Application
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.viewpager2.widget.ViewPager2

import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout
import app.cylania.base.input.BaseKeyboardFragment
import app.cylania.ext.lifecycleActivity
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.view.answer.AnswerLayout
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.watermark.WaterMarkView
import app.cylania.widget.dialog.base.BaseLayerDialog

import com.velmerel.base.App


/**
 * Shared runnable that performs one of several posted tasks on [target], chosen by [caseId].
 */
class SwitchRunnable(val target: Any?, val caseId: Int) : Runnable {

    /**
     * Every cast here is unchecked, so a null target, or a target whose type does not match the
     * caseId, throws when the runnable runs.
     */
    override fun run() {
        when (caseId) {
            2 -> {
                val answerLayout = target as AnswerLayout
                // A new watermark view is built on every run, so running this case twice on the
                // same layout adds two overlays.
                val waterMarkView = WaterMarkView(answerLayout.context)
                waterMarkView.degrees = 45
                // Tile spacing depends on device class: a pad gets 131 by 139 dp and other devices
                // get 70 by 63 dp, each turned into pixels by dp2px for the layout's context.
                if (PhoneDataManager.isPad(answerLayout.context)) {
                    waterMarkView.nextWaterMarkSpaceWidth = UIUtils.dp2px(answerLayout.context, 131.0f)
                    waterMarkView.nextWaterMarkSpaceHeight = UIUtils.dp2px(answerLayout.context, 139.0f)
                } else {
                    waterMarkView.nextWaterMarkSpaceWidth = UIUtils.dp2px(answerLayout.context, 70.0f)
                    waterMarkView.nextWaterMarkSpaceHeight = UIUtils.dp2px(answerLayout.context, 63.0f)
                }
                // addView appends the view as the last child, so the watermark is drawn over the
                // layout's existing children.
                answerLayout.addView(waterMarkView)
            }
            3 -> {
                App.startEventSource(target as Application)
            }
            10 -> {
                val baseKeyboardFragment = target as BaseKeyboardFragment
                val editText = baseKeyboardFragment.editText
                // Focus is requested first because showSoftInput acts on a focused view.
                if (editText != null) {
                    editText.requestFocus()
                }
                val lifecycleActivity: Context? = baseKeyboardFragment.lifecycleActivity
                // When the fragment has no activity, the manager lookup yields null and no
                // keyboard is shown.
                val inputMethodManager = lifecycleActivity?.getSystemService("input_method") as InputMethodManager?
                if (inputMethodManager != null) {
                    // SHOW_FORCED shows the keyboard even without an explicit user request.
                    inputMethodManager.showSoftInput(baseKeyboardFragment.editText, InputMethodManager.SHOW_FORCED)
                }
            }
            11 -> {
                val baseLayerDialog = target as BaseLayerDialog
                // The position is updated first, then the child's visibility follows the showing
                // flag, so a dialog that is not showing leaves its child GONE.
                baseLayerDialog.updateXY()
                val layerView = baseLayerDialog.childView
                if (layerView != null) {
                    layerView.visibility = if (!baseLayerDialog.showing) View.GONE else View.VISIBLE
                }
                // The full-display check runs only when auto-checking is enabled and both the
                // target view and the child view exist.
                if (baseLayerDialog.isAutoCheckChildViewFullDisplay() && baseLayerDialog.getTargetView() != null && baseLayerDialog.getChildView() != null) {
                    baseLayerDialog.checkChildViewFullDisplay()
                }
            }
            13 -> {
                val viewPager2 = target as ViewPager2
                // Moves back one page without animation, counting from the current item, so each
                // run steps back by exactly one.
                viewPager2.setCurrentItem(viewPager2.currentItem - 1, false)
            }
            14 -> {
                val beginnerGuidanceSelectClassLayout = target as BeginnerGuidanceSelectClassLayout
                beginnerGuidanceSelectClassLayout.selectClassLayout.visibility = View.VISIBLE
            }
            15 -> {
                val beginnerGuidanceSelectIdentityLayout = target as BeginnerGuidanceSelectIdentityLayout
                beginnerGuidanceSelectIdentityLayout.selectIdentityLayout.visibility = View.VISIBLE
            }
            16 -> {
                val beginnerGuidanceSelectSchoolLayout = target as BeginnerGuidanceSelectSchoolLayout
                beginnerGuidanceSelectSchoolLayout.selectSchoolLayout.visibility = View.VISIBLE
            }
            17 -> {
                val singleThreadBindedExec = target as BindedExecutors.SingleThreadBindedExec
                // Only the first run records a thread, so later runs on other threads leave the
                // stored thread unchanged.
                if (singleThreadBindedExec.thread == null) {
                    singleThreadBindedExec.thread = Thread.currentThread()
                }
            }
            21 -> {
                val cameraOperateManager = target as CameraOperateManager
                // When no status listener is set, this case does nothing.
                cameraOperateManager.cameraStatusListener?.onCameraOpenFail()
            }
            24 -> {
                val classManager = target as ClassManager
                // The callback is reached through a safe call, so nothing happens when none is
                // registered.
                classManager.memberUpdateCallback?.addClassFail(666663)
            }
            else -> {
                val consoleInfoCatcher = target as ConsoleInfoCatcher
                // The monitor is looked up for the current call session, and a missing monitor
                // only logs a warning.
                val callMonitor = CallMonitor.getInstance(SessionManager.instance().getCurrentCallSessionId())
                if (callMonitor == null) {
                    consoleInfoCatcher.logW("current session is null")
                } else {
                    // Audio and video data are fetched for the same showInfoUID and then passed
                    // with inAdapter to the wrapper's convert.
                    val audioInTimeData: AudioInTimeData = callMonitor.getAudioInTimeData(consoleInfoCatcher.showInfoUID)
                    val videoInTimeData: VideoInTimeData = callMonitor.getVideoInTimeData(consoleInfoCatcher.showInfoUID)
                    val consoleMonitorWrapper: ConsoleMonitorWrapper = consoleInfoCatcher.monitorWrapper
                    consoleMonitorWrapper.convert(consoleInfoCatcher.inAdapter, audioInTimeData, videoInTimeData)
                }
            }
        }
    }
}
