/*
 * Adapts many listener and callback interfaces onto one class. Each instance casts its stored
 * target to the concrete type that the callback expects and calls into it. Only action and
 * onItemClick read kind to choose among several targets; every other callback assumes one fixed
 * target type, so a mismatched target throws ClassCastException when that callback fires. Most of
 * the logic is two per-tick class clocks, one driving callbacks and one driving a text view, that
 * advance through NO_START, QUICK_START, SATRTING, DELAY and END. The remaining callbacks pass
 * frames, packets, tab setup, clicks and activity results on to their owners.
 */
package unnamed

import ai.velmerel.kit.YCKException
import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.session.SessionManager
import ai.velmerel.kit.video.VideoCodecMetrix
import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.kit.video.YCKFrameContext
import ai.velmerel.kit.video.YCKVideoCapture
import ai.velmerel.kit.video.view.BaseTextureView
import ai.velmerel.kit.video.wrapper.TextureWrapper
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.buffer.ByteBuf
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession
import ai.velmerel.sdk.sdwan.transport.relay.impl.UdpSocket
import ai.velmerel.sdk.utils.ExceptionUtils

import android.graphics.SurfaceTexture
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.entry.CountryEntity
import app.cylania.account.entry.CountryOrRegion
import app.cylania.account.login.ui.SelectCountryActivity
import app.cylania.account.usercenter.ui.help.titleResIds
import app.cylania.account.usercenter.ui.help.UserHelpMainFragment
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.ClassConfigManager
import app.cylania.recording.ui.CameraVideoRecordResult
import app.cylania.utils.LogUtils
import app.cylania.videoclass.helper.AudioPlayerHelper
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.view.calssVideo.SeatArrangeSwitchLayout
import app.cylania.videoclass.view.calssVideo.SeatLayout
import app.cylania.videoclass.view.equipmentdetection.SpeakerOptionView
import app.cylania.videoclass.view.srceen.ScreenLayout
import app.cylania.videoclass.view.timer.ClassState
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.videoclass.view.timer.TimeView
import app.cylania.web.activity.WebViewActivity
import app.cylania.workspace.ui.ConfirmCancelTaskDialog
import app.cylania.workspace.ui.TaskWebActivity
import app.cylania.workspace.ui.UploadFileView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.io.IOException
import java.net.InetSocketAddress

// Shared callback implementation; [kind] selects which handler runs against [target].

class EventDispatcher(@JvmField val target: Any, @JvmField val kind: Int)
    : RxTimer.RxAction, BaseQuickAdapter.OnItemClickListener, CallManager.CallHandler,
    AudioPlayerHelper.IPlayCompleteListener, ActivityResultCallback<Any?>,
    ConfirmCancelTaskDialog.ICancelTaskListener, TabLayoutMediator.TabConfigurationStrategy,
    UdpSocket.OnReceivedDataListener, TextureWrapper.Callback {

    /**
     * Runs once per RxTimer tick. kind picks the handler: 3, 5, 20 and 21 have their own branches,
     * and any other value is treated as the web view's load timeout.
     */
    @Override override fun action(number: Long) {
        when(kind) {
            3 -> {
                val owner = (target as ScreenLayout)
                // updateScreenWH(true) runs only when updateLayout reports a change, but
                // checkingLayout is cleared either way.
                owner.updateLayout()
                if (owner.layoutChanged) {
                    owner.updateScreenWH(true)
                }
                owner.checkingLayout = false
            }
            5 -> {
                val owner = (target as SeatLayout)
                // line_v may be null, in which case nothing changes; otherwise its visibility
                // follows isClassic on every tick.
                val lineView: View? = owner.line_v
                if (lineView != null) {
                    if (owner.isClassic) {
                        lineView.visibility = View.VISIBLE
                    } else {
                        lineView.visibility = View.GONE
                    }
                }
            }
            // The phase blocks below are separate ifs, not else branches, so a phase change lets
            // the next phase's block run in the same tick. countdownSeconds means something
            // different in each phase: seconds before start, then seconds into the prepare window,
            // then seconds into class, then seconds into the delay.
            20 -> {
                val owner = (target as TimeHandler)
                // Counts down until the prepare window is reached, then re-bases the counter. For
                // example, with readySeconds 300, a value of 301 drops to 300 and becomes 300 -
                // 300 = 0.
                if (owner.classState == ClassState.NO_START) {
                    owner.countdownSeconds -= 1L
                    val countdownSeconds: Long = owner.countdownSeconds
                    val readySeconds: Long = owner.readySeconds
                    if (countdownSeconds <= readySeconds) {
                        owner.classState = ClassState.QUICK_START
                        owner.countdownSeconds = readySeconds - countdownSeconds
                        owner.classStateCallback?.onClassPrepare()
                    }
                }

                // Shows readySeconds minus countdownSeconds as the time left to start. Once the
                // counter passes readySeconds it keeps only the overshoot, for example 301 - 300 =
                // 1, and class starts in that same tick.
                if (owner.classState == ClassState.QUICK_START) {
                    owner.countdownSeconds += 1L
                    val countdownSeconds2: Long = owner.countdownSeconds
                    val readySeconds2: Long = owner.readySeconds
                    owner.classStateCallback?.onUiPrepare(TimeUtils.getUiTimeStr(readySeconds2 - countdownSeconds2))
                    val countdownSeconds: Long = owner.countdownSeconds
                    val readySeconds: Long = owner.readySeconds
                    if (countdownSeconds > readySeconds) {
                        owner.countdownSeconds = countdownSeconds - readySeconds
                        owner.classState = ClassState.SATRTING
                        owner.classStateCallback?.onClassStartIng()
                    }
                }

                val mCountDownLastMinute: Int = owner.mCountDownLastMinute
                // differenceSecond is the class time left. Each notice fires at most once, guarded
                // by its flag, and only while extraSeconds is 0. For example, with 300 and 60 as
                // the five-minute and last-minute values, the first notice fires when the time
                // left is in 61..300 and the second when it is in 1..60.
                if (owner.classState == ClassState.SATRTING) {
                    // Math.abs turns any negative value carried in from an earlier phase into a
                    // positive one before it is shown.
                    val abs: Long = Math.abs(owner.countdownSeconds)
                    owner.countdownSeconds = abs
                    owner.classStateCallback?.onUiStartIng(TimeUtils.getUiTimeStr(abs))
                    val classDuration: Long = owner.classDuration
                    val differenceSecond: Long = classDuration - owner.countdownSeconds
                    if (!owner.mIsClassEndLastFiveMinutes
                            && owner.extraSeconds == 0L
                            && differenceSecond <= owner.mCountDownFiveMinute
                            && differenceSecond > mCountDownLastMinute) {
                        LogUtils.i("TimeHandler", "onDistanceClassEndLastFiveMinutes mExtraTime=" + owner.extraSeconds)
                        owner.mIsClassEndLastFiveMinutes = true
                        owner.classStateCallback?.onDistanceClassEndLastFiveMinutes(differenceSecond)
                    }

                    if (!owner.mIsClassEndLastMinutes
                            && owner.extraSeconds == 0L
                            && differenceSecond <= mCountDownLastMinute
                            && differenceSecond > 0) {
                        owner.mIsClassEndLastMinutes = true
                        LogUtils.i("TimeHandler", "onDistanceClassEndLastMinute mExtraTime=" + owner.extraSeconds)
                        owner.classStateCallback?.onDistanceClassEndLastMinute(differenceSecond)
                    }

                    // For example, with classDuration 2700, the tick that raises the counter to
                    // 2701 rolls it back to 2700, switches to DELAY and subtracts classDuration,
                    // leaving 0 seconds into the delay.
                    owner.countdownSeconds += 1L
                    val countdownSeconds: Long = owner.countdownSeconds
                    val classDuration2: Long = owner.classDuration
                    if (countdownSeconds > classDuration2) {
                        // roll back this tick's increment before switching to the delay phase
                        owner.countdownSeconds = countdownSeconds - 1L
                        owner.classState = ClassState.DELAY
                        owner.classStateCallback?.onClassDelay()
                        owner.countdownSeconds -= owner.classDuration
                    }
                }

                if (owner.classState == ClassState.DELAY) {
                    if (owner.countdownSeconds <= 0) {
                        owner.countdownSeconds = Math.abs(owner.countdownSeconds)
                    }
                    LogUtils.i("TimeHandler", "onDelayTime mExtraTime=" + owner.extraSeconds + "mIsDelay=" + owner.mIsDelay + "differenceSecond=" + owner.countdownSeconds)
                    // onDelayTime fires once, through mIsDelay, only when extra time exists and at
                    // least mCountDownLastMinute seconds of it remain.
                    if (owner.extraSeconds != 0L && !owner.mIsDelay) {
                        if (owner.extraSeconds - owner.countdownSeconds >= mCountDownLastMinute) {
                            owner.mIsDelay = true
                            owner.classStateCallback?.onDelayTime(owner.countdownSeconds)
                        }
                    }

                    // Teachers, invigilators, or any role when mIsDelayTimeAdd is set, see the
                    // delay time remaining, extraSeconds - countdownSeconds. Everyone else sees
                    // the total elapsed class time, for example 2700 + 30 = 2730.
                    if (ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isInvigilator(ClassConfigManager.roleType) || ClassConfigManager.mIsDelayTimeAdd) {
                        owner.classStateCallback?.onUiDelayReduce(TimeUtils.getUiTimeStr(owner.extraSeconds - owner.countdownSeconds))
                    } else {
                        owner.classStateCallback?.onUiDelayAdd(TimeUtils.getUiTimeStr(owner.classDuration + owner.countdownSeconds))
                    }

                    val extraSeconds = owner.extraSeconds
                    val countdownSeconds: Long = owner.countdownSeconds
                    val differenceSecond = extraSeconds - countdownSeconds
                    // This fires once, as soon as the remaining delay is at or under the
                    // threshold, which can already be true on the first delay tick.
                    if (differenceSecond <= mCountDownLastMinute && !owner.mIsDelayLastMinutes) {
                        owner.mIsDelayLastMinutes = true
                        owner.classStateCallback?.onDelayTimeLastMinute(differenceSecond)
                    }

                    owner.countdownSeconds += 1L
                    // With extraSeconds 0, the counter reaches 1 on the first delay tick, so the
                    // class ends at once.
                    if (owner.countdownSeconds > owner.extraSeconds) {
                        owner.classState = ClassState.END
                        owner.classStateCallback?.onClassEnd()
                    }
                }

                // Runs on every tick whatever the state. A listener without a listenerData entry
                // is skipped. Otherwise its index counts ticks and resets when it reaches
                // interval, so an interval of 5 fires on every fifth tick. A failing listener is
                // logged and the loop goes on to the next one.
                val iterator = owner.listeners.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next()
                    try {
                        val timeData = owner.listenerData[listener]
                        if (timeData != null) {
                            val index: Long = timeData.index
                            timeData.index = (1 + index)
                            if (timeData.index >= timeData.interval) {
                                timeData.index = (0L)
                                listener.onInterval(timeData.intent)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e("TimeHandler", "init interval error: %s", ExceptionUtils.getStackTrace(e))
                    }
                }
            }
            // Follows the same phase sequence using countdown, readyTime and extraTime, but writes
            // timeTextView directly with a color per phase, and has no notices and no interval
            // listeners.
            21 -> {
                val owner = (target as TimeView)
                if (owner.classState == ClassState.NO_START) {
                    owner.countdown -= 1L
                    val countdown: Long = owner.countdown
                    val readyTime: Long = owner.readyTime
                    if (countdown <= readyTime) {
                        owner.classState = ClassState.QUICK_START
                        owner.countdown = readyTime - countdown
                        owner.stateCallback?.onClassPrepare()
                    }
                }

                if (owner.classState == ClassState.QUICK_START) {
                    owner.countdown += 1L
                    owner.timeTextView.text = TimeUtils.getUiTimeStr(owner.readyTime - owner.countdown)
                    owner.timeTextView.setTextColor(ContextCompat.getColor(owner.context, R.color.color_1CCD9D))
                    val countdown: Long = owner.countdown
                    val readyTime: Long = owner.readyTime
                    if (countdown > readyTime) {
                        owner.countdown = countdown - readyTime
                        owner.classState = ClassState.SATRTING
                        owner.stateCallback?.onClassStartIng()
                    }
                }

                // Unlike the TimeHandler branch, the value is shown before the counter is
                // incremented.
                if (owner.classState == ClassState.SATRTING) {
                    owner.countdown = Math.abs(owner.countdown)
                    owner.timeTextView.text = TimeUtils.getUiTimeStr(owner.countdown)
                    owner.countdown += 1L
                    owner.timeTextView.setTextColor(ContextCompat.getColor(owner.context, R.color.color_FFFFFF))
                    val countdown: Long = owner.countdown
                    val classDuration: Long = owner.classDuration
                    if (countdown > classDuration) {
                        owner.countdown = countdown - 1L
                        owner.classState = ClassState.DELAY
                        owner.stateCallback?.onClassDelay()
                        owner.countdown -= owner.classDuration
                    }
                }

                if (owner.classState == ClassState.DELAY) {
                    if (owner.countdown <= 0) {
                        owner.countdown = Math.abs(owner.countdown)
                    }
                    // Shows the delay time remaining, extraTime - countdown.
                    owner.timeTextView.text = TimeUtils.getUiTimeStr(owner.extraTime - owner.countdown)
                    owner.timeTextView.setTextColor(ContextCompat.getColor(owner.context, R.color.color_FF4343))
                    owner.countdown += 1L
                    if (owner.countdown > owner.extraTime) {
                        owner.classState = ClassState.END
                        owner.stateCallback?.onClassEnd()
                    }
                }
            }
            else -> {
                // Timeout path: shows the network error layout instead of the page, then cancels
                // and drops the timer so it cannot fire again.
                val owner = (target as WebViewActivity)
                LogUtils.w("WebViewAct", "reloadUrl X display error page")
                owner.dismissLoading()
                owner.webView.visibility = View.INVISIBLE
                owner.binding.rlNetworkError.visibility = View.VISIBLE
                owner.timer?.cancel()
                owner.timer = null
            }
        }
    }

    /**
     * Cancels any running upload, clears the reference so it is not cancelled twice, and then
     * tells the listener the view closed.
     */
    @Override override fun cancelTask() {
        val owner = (target as UploadFileView)
        owner.uploadTask?.cancel()
        owner.uploadTask = null
        owner.listener?.onClose()
    }



    @Throws(IOException::class)

    @Override override fun handleError(e: YCKException) {
        // Passes the error to every registered state listener in iteration order; a null or empty
        // listener collection means nothing happens.
        val owner = (target as SessionManager)
        if (owner.stateListeners != null && (owner.stateListeners?.isNotEmpty() == true)) {
            val iterator = owner.stateListeners?.iterator()
            while (iterator?.hasNext() == true) {
                iterator.next().onSessionException(e)
            }
        }
    }


    /**
     * The result is logged either way; a null result goes no further.
     */
    @Override override fun onActivityResult(result: Any?) {
        val recordResult = result as CameraVideoRecordResult?
        val owner = (target as TaskWebActivity)
        LogUtils.d("TaskWebActivity", "cameraVideoRecordLauncher-result: $recordResult")
        if (recordResult != null) {
            owner.handleRecordedVideo(recordResult.outputUri)
        }
    }


    /**
     * The tab title comes from titleResIds, looked up by the fragment key at this position. If the
     * key has no entry, the tab text is left unset.
     */
    @Override override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val owner = (target as UserHelpMainFragment)
        val num: Int? = titleResIds[owner.fragmentKeyList[position]]
        num?.let { tab.setText(owner.getString(it)) }
    }


    /**
     * Every frame is counted in the camera metrics when they exist. The method returns true only
     * when the frame was drawn to the preview.
     */
    @Override override fun onFrameAvailable(surfaceTexture: SurfaceTexture): Boolean {
        val owner = (target as YCKVideoCapture)
        val monitorMetrics: VideoCodecMetrix? = owner.metrix
        if (monitorMetrics != null) {
            monitorMetrics.camera.addValue(1)
        }
        val previewView: BaseTextureView? = owner.previewView
        if (previewView != null && previewView.canDraw()) {
            previewView.draw(surfaceTexture)
            // A new YCKFrameContext is created for each drawn frame.
            VideoEngine.getInstance().callback?.onLocalVideoFrameReady(YCKFrameContext())
            return true
        }

        // A closed camera logs a warning on every frame. Otherwise the message goes through
        // logIntervalTAG under the preview_not_draw key with 3000 as its interval.
        if (owner.isCameraOpened.not()) {
            Log.w("VideoCapture", "preview is not drawn,camera not opened")
            return false
        }

        NeuLog.logIntervalTAG("VideoCapture", "preview_not_draw", 3000, "preview is not drawn,textureView = %s", previewView)
        return false
    }

    /**
     * kind 4 targets the seat switch adapter; any other kind is the country picker.
     */
    @Override override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val owner = (target)
        when(kind) {
            4 -> (owner as SeatArrangeSwitchLayout.SeatSwitchAdapter).checkPosition(position, true, true)
            else -> {
                val owner1 = owner as SelectCountryActivity
                // Builds a CountryOrRegion from the clicked item's zh and code, posts it on RxBus
                // for subscribers, then closes the picker.
                val dataEntity: CountryEntity.DataEntity = adapter.data[position] as CountryEntity.DataEntity
                val countryOrRegion = CountryOrRegion()
                countryOrRegion.country = dataEntity.zh
                countryOrRegion.countryCode = dataEntity.code
                RxBus.send(countryOrRegion)
                owner1.finish()
            }
        }
    }

    @Override override fun onPlayComplete() {
        (target as SpeakerOptionView).finishPlayback()
    }


    /**
     * Each relay packet goes to the CallMonitor instance for this session's sessionId, along with
     * its data and sender address.
     */
    @Override override fun onReceivedData(data: ByteBuf, address: InetSocketAddress) {
        with(target as YCKTransportSession) {
            CallMonitor.getInstance(sessionId).onReceiveRelay(data, address)
        }
    }

}
