/*
 * Gathers many small deferred UI, media and lifecycle actions behind one Runnable, so callers can
 * post or schedule any of them by giving a target object and a kind code. run() does a single
 * dispatch on kind and performs that one action on whatever thread runs it. Some kinds block that
 * thread: 8 sleeps and 11 waits with no timeout, so either one stalls the main thread if posted
 * there.
 */
package unnamed

import ai.velmerel.kit.audio.JitterBuffer
import ai.velmerel.kit.data.doodle.utils.pipline.impl.EventPipeline as DoodleEventPipeline
import ai.velmerel.sdk.DecodeOpusPresenter
import ai.velmerel.sdk.pipline.impl.EventPipeline
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import app.cylania.account.AccountManager
import app.cylania.base.NeukoEnvironment
import app.cylania.base.dialog.interf.IBaseDialog
import app.cylania.databinding.FloatWindowAudioPlayerNormalBinding
import app.cylania.test.DebugActivity
import app.cylania.utils.ActivityManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.NewSpUtils
import app.cylania.vga.audio.play.AudioPlayUtils
import app.cylania.videoclass.module.courseware.CoursewareConnectFailureView
import app.cylania.videoclass.view.equipmentdetection.DeviceOptionView
import app.cylania.videoclass.view.equipmentdetection.MicOptionView
import app.cylania.videoclass.view.gift.GiftLayout
import app.cylania.videoclass.view.handup.HandupView
import app.cylania.videoclass.view.pptwebview.PPTX5WebView
import app.cylania.widget.FloatAudioPlayerWindow
import com.tencent.smtt.sdk.QbSdk
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.Future

/**
 * Runs one of several deferred actions picked by kind; target must be the type that kind casts to,
 * or run() throws ClassCastException. Any other kind treats target as a MicOptionView.
 */
class ActivityRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as CoursewareConnectFailureView).onHeightMeasured()
            // Kind 1 finishes the activity it is given (posted after the third-party classroom exit
            // confirm).
            1 -> (target as Activity).finish()
            // Refreshes the environment label first. Only when the environment is online and
            // simulated registration is on does it switch simulation off, save that, and update
            // both texts; the switch button always names the mode opposite to the current one. It
            // then clears the last-login flag and finishes every tracked activity as well as this
            // one.
            3 -> {
                val debugActivity = target as DebugActivity
                debugActivity.environmentText.text = if (NeukoEnvironment.instance().isOnline()) {
                    "当前为【Online】环境"
                } else {
                    "当前为【Offline】环境"
                }
                if (NeukoEnvironment.instance().isOnline() && debugActivity.simulateRegister) {
                    debugActivity.simulateRegister = !debugActivity.simulateRegister
                    NewSpUtils.saveData("code_environment", debugActivity.simulateRegister)
                    debugActivity.codeStatusText.text = if (debugActivity.simulateRegister) "当前为【模拟】注册" else "当前为【真实】注册"
                    debugActivity.switchCodeButton.text = if (!debugActivity.simulateRegister) "切换为【模拟】注册" else "切换为【真实】注册"
                }
                AccountManager.getInstance().setLastLoginSuccess(false)
                ActivityManager.instance().finishAllActivity()
                debugActivity.finish()
            }
            4 -> (target as DecodeOpusPresenter).handleDecode(false)
            8 -> {
                val optionView = target as DeviceOptionView
                // Blocks the running thread for 500 ms before the grade check.
                Thread.sleep(500L)
                optionView.checkGrade()
            }
            10 -> (target as ImageView).visibility = View.GONE
            11 -> {
                val pipeline = target as EventPipeline
                // wait() must be called while holding the lock's monitor, or it throws
                // IllegalMonitorStateException. The thread stays parked until another holder calls
                // notify on the same lock, and an interrupt surfaces as InterruptedException.
                synchronized(pipeline.lock) {
                    (pipeline.lock as Object).wait()
                }
            }
            12 -> DoodleEventPipeline.processEvents(target as DoodleEventPipeline)
            13 -> (target as FloatAudioPlayerWindow).updateProgress()
            14 -> (target as FloatWindowAudioPlayerNormalBinding).rvSelectSpeed.visibility = View.GONE
            15 -> (target as Disposable).dispose()
            // Passing false lets a task that is already running finish instead of interrupting it.
            18 -> (target as Future<*>).cancel(false)
            // Detaches the gift view only if its parent is a ViewGroup; a view with no parent is
            // left alone.
            19 -> {
                (target as GiftLayout).parent?.let {
                    if (it is ViewGroup) {
                        it.removeView(target as GiftLayout)
                    }
                }
            }
            20 -> {
                val pptWebView = target as PPTX5WebView
                // Logs whether the X5 extension is present, the TBS core version, and the view
                // size formatted as width x height, for example 1080x720.
                LogPathUtils.LogIsPPT_I(
                    "GraphicsTextCourseView",
                    "loadCurrentPPTWebView init isX5: %b, tbsCoreVersion: %d, pptWebViewSize: %s",
                    pptWebView.x5WebViewExtension != null,
                    QbSdk.getTbsVersion(pptWebView.context),
                    "${pptWebView.width}x${pptWebView.height}"
                )
            }
            21 -> {
                val handupView = target as HandupView
                handupView.callback?.onUpdateLocation(handupView)
            }
            23 -> {
                // Dismisses the loading dialog only if it is showing, but clears the reference in
                // either case.
                val dialog = target as IBaseDialog
                dialog.baseLoadingDialog?.let {
                    if (it.isShowing) {
                        dialog.baseLoadingDialog?.dismiss()
                    }
                }
                dialog.baseLoadingDialog = null
            }
            24 -> {
                // Flag 0 requests the soft keyboard with no extra options; if the service lookup
                // returns null, nothing happens.
                val editText = target as EditText
                (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(editText, 0)
            }
            27 -> {
                val buffer = target as JitterBuffer
                // A buffer that is no longer running is not rescheduled.
                if (buffer.running) {
                    buffer.adjustAndReschedule()
                }
            }
            else -> AudioPlayUtils.playPCMFile((target as MicOptionView).srcFile)
        }
    }
}
