package unnamed

import ai.velmerel.kit.audio.AudioEngine
import ai.velmerel.kit.audio.AudioProcessConfigManager
import ai.velmerel.kit.data.doodle.control.menu.ActionPupopWindow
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
import app.cylania.base.BaseActivity
import app.cylania.base.NeukoEnvironment
import app.cylania.base.input.BaseKeyboardFragment
import app.cylania.base.web.BaseWebClient
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.view.BaseInputmethodView
import app.cylania.videoclass.view.answer.AnswerLayout
import app.cylania.videoclass.view.bottomlayout.BtnAdapter
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.watermark.WaterMarkView
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.webview.BridgeWebView

import com.velmerel.base.App


/**
 * Shared runnable that performs one of several posted tasks on [target], chosen by [caseId].
 */
class SwitchRunnable(val target: Any?, val caseId: Int) : Runnable {

    /**
     * The target must be the type the case expects, or the cast throws ClassCastException. Any
     * caseId above 28 falls through to the console-info branch.
     */
    override fun run() {
        when (caseId) {
            1 -> {
                ActionPupopWindow.runPosted(target as ActionPupopWindow)
            }
            2 -> {
                val answerLayout = target as AnswerLayout
                val waterMarkView = WaterMarkView(answerLayout.context)
                waterMarkView.setDegrees(45)
                // Watermark spacing is larger on pads (131x139 dp) than on phones (70x63 dp). It
                // is converted to pixels for the current density.
                if (PhoneDataManager.isPad(answerLayout.mContext)) {
                    waterMarkView.setNextWaterMarkSpaceWidth(UIUtils.dp2px(answerLayout.mContext, 131.0f))
                    waterMarkView.setNextWaterMarkSpaceHeight(UIUtils.dp2px(answerLayout.mContext, 139.0f))
                } else {
                    waterMarkView.setNextWaterMarkSpaceWidth(UIUtils.dp2px(answerLayout.mContext, 70.0f))
                    waterMarkView.setNextWaterMarkSpaceHeight(UIUtils.dp2px(answerLayout.mContext, 63.0f))
                }
                answerLayout.addView(waterMarkView)
            }
            3 -> {
                App.startEventSource(target as Application)
            }
            4 -> {
                AudioEngine.runFocusCallback(target as AudioEngine)
            }
            5 -> {
                AudioProcessConfigManager.runLoadDefaultConfig(target as AudioProcessConfigManager)
            }
            8 -> {
                BaseActivity.resetBackIndex(target as BaseActivity)
            }
            9 -> {
                BaseInputmethodView.updateLayoutParams(target as BaseInputmethodView)
            }
            10 -> {
                val baseKeyboardFragment = target as BaseKeyboardFragment
                val editText = baseKeyboardFragment.editText
                if (editText != null) {
                    editText.requestFocus()
                }
                val lifecycleActivity: Context? = baseKeyboardFragment.getLifecycleActivity()
                // "input_method" is the Context.INPUT_METHOD_SERVICE key. There is no manager
                // while the fragment has no activity.
                val inputMethodManager = lifecycleActivity?.getSystemService("input_method") as InputMethodManager?
                if (inputMethodManager != null) {
                    // Flag 2 is InputMethodManager.SHOW_FORCED, which shows the keyboard even
                    // without an explicit user request.
                    inputMethodManager.showSoftInput(baseKeyboardFragment.editText, 2)
                }
            }
            11 -> {
                val baseLayerDialog = target as BaseLayerDialog
                baseLayerDialog.updateXY()
                val layerView = baseLayerDialog.layerView
                if (layerView != null) {
                    // The layer is shown only while the dialog is showing and hidden otherwise.
                    layerView.visibility = if (!baseLayerDialog.showing) View.GONE else View.VISIBLE
                }
                // The full-display check needs both the target and the child view, so it is
                // skipped if either is missing.
                if (baseLayerDialog.isAutoCheckChildViewFullDisplay() && baseLayerDialog.getTargetView() != null && baseLayerDialog.getChildView() != null) {
                    baseLayerDialog.checkChildViewFullDisplay()
                }
            }
            12 -> {
                val baseWebClient = target as BaseWebClient
                // Retries only when the page did not load and the web view reported an error.
                if (!baseWebClient.loadSuccess && baseWebClient.webViewError) {
                    // The retry budget is used up. The failure is reported and the counter reset
                    // to 0, so a later error starts a fresh cycle.
                    if (baseWebClient.mRefreshIndex >= baseWebClient.mMaxRefresh) {
                        val url = baseWebClient.url
                        ReportHandler.getInstance().reportCheckoutSpareFailure(url, url)
                        val onLoadStateCallback = baseWebClient.loadStateCallback
                        if (onLoadStateCallback != null) {
                            onLoadStateCallback.onRefreshFail(baseWebClient.webView, baseWebClient.url)
                        }
                        LogUtils.w("BaseWebClient", "reloadRunnable--> stop reload - mRefreshIndex:" + baseWebClient.mRefreshIndex + ", mMaxRefresh:" + baseWebClient.mMaxRefresh)
                        baseWebClient.mRefreshIndex = 0
                    } else {
                        // Counted before loading. Retry 1 reloads the same page, and every later
                        // retry goes to a spare domain.
                        baseWebClient.mRefreshIndex++
                        baseWebClient.pageFinished = false
                        baseWebClient.setLoadSuccess(false)
                        if (baseWebClient.mRefreshIndex == 1) {
                            baseWebClient.webView?.reload()
                            // Also forces a reload from the page side, bypassing the cache.
                            baseWebClient.webView?.loadUrl("javascript:window.location.reload(true)")
                            LogUtils.d("BaseWebClient", "reload first.")
                        } else {
                            // when online, switch the url to the next spare domain
                            val newUrl: String = run checkout@{
                                if (NeukoEnvironment.instance().isOnline()) {
                                    baseWebClient.mDomainList.clear()
                                    baseWebClient.mDomainList.addAll(NeukoEnvironment.h5OnlineList)
                                    // The budget is the first plain reload plus two passes over
                                    // the domain list. For example, 3 domains gives 3*2+1 = 7
                                    // retries.
                                    baseWebClient.mMaxRefresh = baseWebClient.mDomainList.size * 2 + 1
                                    LogUtils.i("BaseWebClient", "onCheckoutDNS, url:" + baseWebClient.url)
                                    for (domain in baseWebClient.mDomainList) {
                                        val parts = baseWebClient.url.split(domain)
                                        if (parts[0] != "https://" && parts[0] != "http://") {
                                            continue
                                        }
                                        val nextIndex = baseWebClient.mDomainList.indexOf(domain) + 1
                                        // Moves to the next domain in the list and wraps from the
                                        // last one back to index 0.
                                        val switchedUrl = if (nextIndex > 0 && nextIndex < baseWebClient.mDomainList.size) {
                                            baseWebClient.url.replace(domain, baseWebClient.mDomainList[nextIndex])
                                        } else {
                                            baseWebClient.url.replace(domain, baseWebClient.mDomainList[0])
                                        }
                                        baseWebClient.isSwitchingDomain = true
                                        ReportHandler.getInstance().reportCheckoutSpare(baseWebClient.url, switchedUrl)
                                        return@checkout switchedUrl
                                    }
                                    // No listed domain matched the host. The switch is reported
                                    // with an empty target, and the URL becomes empty.
                                    ReportHandler.getInstance().reportCheckoutSpare(baseWebClient.url, "")
                                    ""
                                } else {
                                    // When offline, the same URL is loaded again.
                                    baseWebClient.url
                                }
                            }
                            // The stored URL is updated so the next retry rotates on from the
                            // domain just tried.
                            baseWebClient.url = newUrl
                            baseWebClient.webView?.loadUrl(newUrl)
                        }
                        LogUtils.i("BaseWebClient", "reloadRunnable--> start reload- mRefreshIndex:" + baseWebClient.mRefreshIndex + ",  mMaxRefresh:" + baseWebClient.mMaxRefresh + ", newUrl:" + baseWebClient.url)
                        val onLoadStateCallback = baseWebClient.loadStateCallback
                        if (onLoadStateCallback != null) {
                            onLoadStateCallback.onRefresh(baseWebClient.mRefreshIndex)
                        }
                    }
                }
            }
            13 -> {
                val viewPager2 = target as ViewPager2
                // Steps back one page without the scroll animation.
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
                // Binds the executor to the first thread that runs this task. Later runs keep that
                // thread.
                if (singleThreadBindedExec.thread == null) {
                    singleThreadBindedExec.thread = Thread.currentThread()
                }
            }
            19 -> {
                BridgeWebView.runPosted(target as BridgeWebView)
            }
            20 -> {
                val btnAdapter = target as BtnAdapter
                btnAdapter.onHandupCallback?.onEndHandup()
            }
            21 -> {
                val cameraOperateManager = target as CameraOperateManager
                cameraOperateManager.cameraStatusListener?.onCameraOpenFail()
            }
            24 -> {
                val classManager = target as ClassManager
                classManager.memberUpdateCallback?.addClassFail(666663)
            }
            else -> {
                val consoleInfoCatcher = target as ConsoleInfoCatcher
                val callMonitor = CallMonitor.getInstance(SessionManager.instance().getCurrentCallSessionId())
                // No monitor exists for the current call session, so only a warning is logged and
                // the console is not refreshed.
                if (callMonitor == null) {
                    consoleInfoCatcher.logW("current session is null")
                } else {
                    val audioInTimeData: AudioInTimeData = callMonitor.getAudioInTimeData(consoleInfoCatcher.showInfoUID)
                    val videoInTimeData: VideoInTimeData = callMonitor.getVideoInTimeData(consoleInfoCatcher.showInfoUID)
                    // Audio and video data are both read for the same showInfoUID so the adapter
                    // shows one consistent member.
                    val consoleMonitorWrapper: ConsoleMonitorWrapper = consoleInfoCatcher.holder.value
                    consoleMonitorWrapper.convert(consoleInfoCatcher.adapter, audioInTimeData, videoInTimeData)
                }
            }
        }
    }
}
