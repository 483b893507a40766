/*
 * Runs the microphone step of an equipment check. A live level meter records into a temporary
 * file, and a test records five seconds into a source file, then plays it back for five seconds so
 * the user can mark the mic as normal or faulty. initData creates both files, starts the meter and
 * sets the audio manager and focus listener that initListener uses to request focus. onPause and
 * onResume stop and restart the meter. release deletes the files, frees the player, drops focus
 * and cancels the timer. Outcomes go into the MicDetectResultBean from setDetectResultBean.
 */
package app.cylania.videoclass.view.equipmentdetection

import ai.velmerel.kit.inspection.InspectionManager
import ai.velmerel.sdk.utils.ExceptionUtils
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.cylania.R
import app.cylania.databinding.ViewMicOptionBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.ThreadUtil
import app.cylania.vga.audio.play.AudioPlayUtils
import app.cylania.videoclass.control.audio.AudioFocusManagement
import app.cylania.videoclass.helper.AudioPlayerHelper
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.timer.TimeUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import unnamed.MicFocusChangeListener

class MicOptionView(context: Context) : BaseOptionView<ViewMicOptionBinding>(context) {

    /**
     * Set to true when a test recording starts and back to false when the playback countdown ends;
     * while it is true, switchToNext records no result.
     */
    private var isTesting = false // 是否点击了 "点击录音" 按钮开始彩排录音

    override fun getLayoutResId(): Int =
        R.layout.view_mic_option

    /**
     * Holds the five-second test recording that playRecordAudio plays back; tmpFile only feeds the
     * live meter and is deleted whenever closeMic runs.
     */
    internal var srcFile: File? = null
    private var tmpFile: File? = null

    /**
     * Set to AUDIOTRACK_RESUME (3) on resume and AUDIOTRACK_PAUSE (4) on pause.
     */
    internal var state = 0

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    override fun onPause() {
        super.onPause()
        state = AUDIOTRACK_PAUSE
        closeMic()
    }

    override fun onResume() {
        super.onResume()
        state = AUDIOTRACK_RESUME
        // The meter restarts and the result becomes 1 only with RECORD_AUDIO granted; otherwise
        // showMicPermissionDenied sets the result to 0.
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Resetting to 0 keeps the meter from showing an old level before the recorder's first
            // callback.
            binding.testMicAv.setVolume(0f)
            openMic()
            setMicResult(1)
        } else {
            showMicPermissionDenied()
        }
    }

    override fun getRotateIvRes(): ImageView =
        binding.micSeeMoreIv

    override fun initData() {
        super.initData()
        binding.testMicAv.setLimitMax(300f)
        binding.testMicAv.setVolume(0f)
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showMicPermissionDenied()
        }
        audioPlayer = AudioPlayerHelper()

        // Both files share one millisecond timestamp, so a value of 123 gives test_mic_src_123.pcm
        // and test_mic_tmp_123.pcm in the external cache dir.
        val timeName = "${System.currentTimeMillis()}.pcm"

        srcFile = File(
            AndroidApiAdapter.context.externalCacheDir,
            "test_mic_src_$timeName"
        )
        tmpFile = File(
            AndroidApiAdapter.context.externalCacheDir,
            "test_mic_tmp_$timeName"
        )
        try {
            // tmpFile is created only when srcFile is missing; an IOException from either is
            // logged and setup carries on.
            if (srcFile?.exists() == false) {
                srcFile?.createNewFile()
                tmpFile?.createNewFile()
            }
        } catch (e: IOException) {
            LogUtils.e(TAG, "prepareRecordAudio Error = %s", ExceptionUtils.getStackTrace(e))
        }

        // 检查麦克风权限
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            binding.testMicAv.setVolume(0f)
            openMic()
        } else {
            closeMic()
        }

        // 获取音频管理器
        audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        focusChangeListener =
            MicFocusChangeListener(this)


        // One-shot listener: it unregisters itself on the first layout pass and then reports this
        // option as detected to the header.
        binding.micSeeMoreIv.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.micSeeMoreIv.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    headerView?.detectComplete()
                }
            })
    }

    override fun initListener() {
        binding.micTestTv.setOnClickListener {
            startRecordAudio()
        }
        binding.restartDetectMicTv.setOnClickListener {
            startRecordAudio()
        }

        // 获取请求音频的焦点
        LogUtils.i(TAG, " requestAudioFocus() E")
        // Focus is asked for on the voice-call stream with AUDIOFOCUS_GAIN and given up in
        // release(); if audioManager is still null, nothing is requested.
        audioManager?.requestAudioFocus(
            focusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN
        )

        binding.showMicExceptionLl.setOnClickListener {
            rotateMoreIv()
            // When the tips are showing, a click hides them, and the reverse; the flag is flipped
            // afterwards to match.
            if (mDefaultShowTips) {
                binding.micExceptionTipsLl.visibility = View.GONE
            } else {
                binding.micExceptionTipsLl.visibility = View.VISIBLE
            }
            mDefaultShowTips = !mDefaultShowTips
        }
        binding.micExceptionTv.setOnClickListener {
            switchToNext(false)
        }
        binding.micNormalTv.setOnClickListener {
            switchToNext(true)
        }
        // Retries the permission request and passes true, so a denial is reported to deniedRequest
        // with the toast flag set.
        binding.restartMicRb.setOnClickListener {
            requestMicPermission(true)
        }
    }

    private var audioManager: AudioManager? = null
    private var focusChangeListener: MicFocusChangeListener? = null
    private var audioFocusManagement: AudioFocusManagement? = null

    fun setAudioFocusManagement(audioFocusManagement: AudioFocusManagement?) {
        this.audioFocusManagement = audioFocusManagement
    }

    /**
     * Returns at once if permission is already granted, and requests it only when the context is a
     * FragmentActivity; once granted, the exception panel is hidden and the meter starts.
     */
    fun requestMicPermission(showToast: Boolean = false) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val activity = context
        if (activity is FragmentActivity) {
            PermissionUtils.permissionRequest(
                activity,
                activity.getString(R.string.permission_not_detect_device),
                Manifest.permission.RECORD_AUDIO,
                {
                    binding.micExceptionLl.visibility = View.GONE
                    binding.testMicAv.setVolume(0f)
                    openMic()
                }
            ) { deniedList ->
                PermissionUtils.deniedRequest(deniedList, showToast)
            }
        }
    }

    /**
     * Writes only when detectResult is a MicDetectResultBean; this class uses 1 for a working mic
     * and 0 for denied permission.
     */
    private fun setMicResult(result: Int) {
        if (detectResult is MicDetectResultBean) {
            (detectResult as MicDetectResultBean).result = result
        }
    }

    // 关闭麦克风
    fun closeMic() {
        // Stops whichever InspectionManager recording is running, meter or test, and deletes only
        // tmpFile, so the test recording stays available for playback.
        LogUtils.i(TAG, "closeMic E ")
        InspectionManager.stopRecordAudio()
        tmpFile?.delete()
    }

    private fun showMicPermissionDenied() {
        setMicResult(0)
        binding.micExceptionLl.visibility = View.VISIBLE
        binding.micNotOpenRb.setText(R.string.mic_not_granted)
        binding.micNotOpenTipsTv.setText(R.string.granted_mic_in_setting)
    }

    // 检测当前是否开启了麦克风
    fun openMic() {
        LogUtils.i(TAG, "openMic E mAudioTmpFile = %s", tmpFile)
        // Each level the recorder reports is shown on the meter; when tmpFile is null, nothing is
        // recorded.
        if (tmpFile != null) InspectionManager.recordAudio(tmpFile!!) {
            binding.testMicAv.setVolume(it.toFloat())
        }
    }

    // 点击录制音频按钮
    internal fun startRecordAudio() {
        binding.micTestTv.visibility = View.GONE
        binding.testMicTipLl.visibility = View.VISIBLE
        binding.restartDetectMicTv.visibility = View.GONE
        val recordingAudioTxt = resources.getString(R.string.test_record_audio)
        // The countdown label starts at 5s and is then rewritten by the timer below.
        binding.testMicTipTv.text = "$recordingAudioTxt(5s)"
        (detectResult as MicDetectResultBean).startTime =
            TimeUtils.getCurrentTime(System.currentTimeMillis())
        LogUtils.i(TAG, "startRecordAudio E")
        // The meter recording is stopped first so that the test recording writes into srcFile
        // alone.
        closeMic()
        if (srcFile != null) InspectionManager.recordAudio(srcFile!!) {
            binding.testMicAv.setVolume(it.toFloat())
        }
        isTesting = true
        // Option 4 is the microphone step; both choice buttons are dimmed to 0.4 alpha while the
        // test runs.
        headerView?.startDetectSpecialOption(4)
        binding.micExceptionTv.alpha = 0.4f
        binding.micNormalTv.alpha = 0.4f
        // If ticks arrive as 0, 1, 2, 3, 4, the label reads 4s, 3s, 2s, 1s, 0s; on tick 4 the
        // timer is cancelled, recording stops, the meter restarts and playback begins.
        rxTimer.interval(1, TimeUnit.SECONDS) { delayTime ->
            binding.testMicTipTv.text = "$recordingAudioTxt(${5 - delayTime - 1}s)"
            if (delayTime + 1 == 5L) {
                rxTimer.cancel()
                LogUtils.i(TAG, "stopRecordAudio E")
                InspectionManager.stopRecordAudio()
                openMic()
                (detectResult as MicDetectResultBean).endTime =
                    TimeUtils.getCurrentTime(System.currentTimeMillis())
                // The mic is muted before playback and unmuted by the player's completion listener
                // in playRecordAudio.
                audioFocusManagement?.setMicrophoneMute(true)
                // 开始播放录制的音频预览
                val playingAudioTxt = resources.getString(R.string.test_play_recoder)
                binding.testMicTipTv.text = "$playingAudioTxt(5s)"
                // Playback runs on another thread while a second five-second countdown runs on the
                // same timer; the two finish on their own and each resets different views.
                ThreadUtil.runOnThread { playRecordAudio() }
                rxTimer.interval(1, TimeUnit.SECONDS) { playTime ->
                    binding.testMicTipTv.text = "$playingAudioTxt(${5 - playTime - 1}s)"
                    // On the fifth tick the restart button appears, the choice buttons return to
                    // full alpha and isTesting clears, so switchToNext works again.
                    if (playTime + 1 == 5L) {
                        rxTimer.cancel()
                        binding.testMicTipTv.setText(R.string.test_is_hear_recoder)
                        binding.restartDetectMicTv.visibility = View.VISIBLE
                        binding.micExceptionTv.alpha = 1f
                        binding.micNormalTv.alpha = 1f
                        isTesting = false
                        headerView?.detectComplete()
                    }
                }
            }
        }
    }

    // 播放彩排录制音频
    private fun playRecordAudio() {
        // Requires audioPlayer and srcFile to be non-null, so it must run after initData and
        // before release; only IOException is caught.
        try {
            // The player is rebuilt each time, so it plays the latest recording from the start.
            audioPlayer!!.release()
            audioPlayer!!.setFile(srcFile!!)
            audioPlayer!!.setPlayCompleteListener {
                // Once playback completes, the mic is unmuted and the start button is shown again
                // in place of the tip row.
                audioFocusManagement?.setMicrophoneMute(false)
                binding.testMicTipLl.visibility = View.GONE
                binding.micTestTv.visibility = View.VISIBLE
                binding.restartDetectMicTv.visibility = View.GONE
            }
            audioPlayer!!.play()
        } catch (e: IOException) {
            LogUtils.e(TAG, "playAudio E IOException = %s", ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * One timer drives both countdowns in turn; each countdown cancels it when it ends.
     */
    private val rxTimer = RxTimer()

    private var audioPlayer: AudioPlayerHelper? = null

    override fun optionSelected() {
        headerView?.detectComplete()
    }

    // 释放音频播放控件
    fun release() {
        // Frees the player, deletes both recordings, abandons the focus requested in initListener
        // and cancels any countdown still running.
        AudioPlayUtils.releaseAudioTrack()
        if (audioPlayer != null) audioPlayer!!.release()
        if (srcFile != null && srcFile!!.exists() == true) srcFile!!.delete()
        if (tmpFile != null && tmpFile!!.exists() == true) tmpFile!!.delete()
        audioPlayer = null
        audioManager?.abandonAudioFocus(focusChangeListener)
        rxTimer.cancel()
        headerView?.stopNestedScroll()
    }

    /**
     * The base switch always runs first; during a test, the method returns before any result is
     * stored or the step changes.
     */
    override fun switchToNext(isNormal: Boolean) {
        super.switchToNext(isNormal)
        if (isTesting) return
        // Records the choice for option 4, stamps the end time and moves the header on to option
        // 5.
        headerView?.setDetectResult(isNormal, 4)
        setResult(isNormal)
        (detectResult as MicDetectResultBean).endTime =
            TimeUtils.getCurrentTime(System.currentTimeMillis())
        headerView?.switchOption(5)
    }

    /**
     * A new bean starts as "not detected" for type 4, with its start time taken now.
     */
    override fun setDetectResultBean(): MicDetectResultBean {
        val startTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
        return MicDetectResultBean(
            R.string.not_detect, R.color.color_676D7D, 4, startTime
        )
    }

    companion object {
        private const val TAG = "MicOptionView"
        private const val AUDIOTRACK_RESUME = 3
        private const val AUDIOTRACK_PAUSE = 4
    }

}
