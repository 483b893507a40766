/*
 * Runs the speaker check: it plays a bundled test sound, lets the user set the voice-call stream
 * volume with a seek bar, and records whether the user reports the sound as normal or faulty.
 * Playback is driven by the play/pause checkbox, whose checked state means paused, so
 * finishPlayback and onPause stop audio by checking it. The volume is kept as a percentage on a
 * SpeakerDetectResultBean. switchToNext writes the end time and result, then releases the player
 * and moves the header on.
 */
package app.cylania.videoclass.view.equipmentdetection

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.SeekBar

import app.cylania.R
import app.cylania.databinding.ViewSpeakerOptionBinding
import app.cylania.utils.LogUtils
import app.cylania.videoclass.helper.AudioPlayerHelper
import app.cylania.videoclass.view.timer.TimeUtils

import unnamed.VolumeHelper

@SuppressLint("ViewConstructor")
class SpeakerOptionView(context: Context) : BaseOptionView<ViewSpeakerOptionBinding>(context) {

    companion object

    /**
     * Created in initData and null before that, so each use goes through ?. and does nothing if
     * called earlier.
     */
    private var audioPlayer: AudioPlayerHelper? = null
    private var audioManager: AudioManager? = null

    /**
     * True between starting playback and pausing it; switchToNext ignores result clicks while it
     * is set.
     */
    private var isPlaying = false
    override fun initData() {
        super.initData()
        audioPlayer = AudioPlayerHelper()
        audioPlayer?.setRawPlay(context, R.raw.test_speaker)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setVolume()
        // The listener removes itself on its first call, so this reports detectComplete to the
        // header only once, after the first layout pass.
        binding.speakerSeeMoreIv.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.speakerSeeMoreIv.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    headerView?.detectComplete()
                }
            },
        )
        audioManager?.run { setShowTips((getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 1.0f / getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * 100).toInt()) }
    }

    override fun initListener() {
        // When the test sound ends on its own, the box is checked so the UI returns to the paused
        // state.
        audioPlayer?.setPlayCompleteListener { finishPlayback() }
        binding.showSpeakerExceptionTipsLl.setOnClickListener { onClick(it) }
        binding.speakerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress is in stream volume steps, not percent, because setVolume sets max to the
            // stream maximum. For example, progress 7 of max 15 gives 7/15*100 = 46.67, truncated
            // to 46, which is below SUGGEST_VOLUME and shows the low-volume tips.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                audioManager?.let {
                    var tempProgress = progress
                    val maxVolume = it.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
                    val minVolume = getMinVolume()

                    // Clamps to the device minimum. Setting the bar's progress here fires this
                    // listener again with the minimum, which repeats the same updates.
                    if (tempProgress < minVolume) {
                        tempProgress = minVolume
                        binding.speakerSeekBar.progress = minVolume
                    }

                    val volumePercentage = (tempProgress * 1.0f / maxVolume * 100).toInt()
                    setShowTips(volumePercentage)

                    binding.speakerVolumeTv.text = volumePercentage.toString()
                    setSpeakerVolume(volumePercentage)
                    // FLAG_PLAY_SOUND asks the system to play a feedback sound for the volume
                    // change.
                    it.setStreamVolume(AudioManager.STREAM_VOICE_CALL, tempProgress, AudioManager.FLAG_PLAY_SOUND)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        binding.speakerPlayOrPauseCk.setOnCheckedChangeListener { _, isChecked -> onCheckedChanged(isChecked) }
        binding.speakerExceptionTv.setOnClickListener { onClick(it) }
        binding.speakerNormalTv.setOnClickListener { onClick(it) }
    }

    /**
     * Returns the lowest voice-call step the bar may reach. It uses the VolumeHelper value on
     * Android 9 (API 28) and later and 0 otherwise, and also returns 0 while audioManager is
     * unset.
     */
    private fun getMinVolume(): Int {
        return audioManager?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                VolumeHelper.minVolume(this)
            } else {
                0
            }
        } ?: 0
    }

    /**
     * 根据缩小的音量设置提示
     */
    private fun setShowTips(volume: Int) {
        // The volume here is a percentage, so 49 or less shows the low-volume tips and 50 or more
        // hides them.
        binding.lowVolumeTipsLl.visibility = if (volume < SUGGEST_VOLUME) View.VISIBLE else View.GONE
    }

    /**
     * Assumes detectResult is the bean from setDetectResultBean; any other type makes the cast
     * throw ClassCastException.
     */
    private fun setSpeakerVolume(volume: Int) {
        (detectResult as SpeakerDetectResultBean).volume = volume
    }

    override fun getRotateIvRes(): ImageView =
        binding.speakerSeeMoreIv

    /**
     * The initial result is marked not detected and stamped with the creation time via TimeUtils;
     * switchToNext fills in endTime later.
     */
    override fun setDetectResultBean(): SpeakerDetectResultBean {
        return SpeakerDetectResultBean(R.string.not_detect, R.color.color_676D7D,
            3, TimeUtils.getCurrentTime(System.currentTimeMillis()))
    }

    /**
     * 控制播放器状态
     */
    private fun onCheckedChanged(isChecked: Boolean) {
        // Checked means paused. This branch runs when the user pauses, or when finishPlayback or
        // onPause check the box, and it restores the result buttons to full opacity.
        if (isChecked) {
            // 暂停播放
            binding.speakerPlayOrPauseCk.setText(R.string.speaker_play)
            audioPlayer?.pause()
            isPlaying = false
            // 播放完成
            headerView?.detectComplete()
            binding.speakerExceptionTv.alpha = 1f
            binding.speakerNormalTv.alpha = 1f
        } else {
            // Unchecking starts playback and dims both result buttons, since switchToNext ignores
            // them until playback stops.
            binding.speakerPlayOrPauseCk.setText(R.string.speaker_pause)
            audioPlayer?.play()
            isPlaying = true
            headerView?.startDetectSpecialOption(3)
            binding.speakerExceptionTv.alpha = 0.4f
            binding.speakerNormalTv.alpha = 0.4f
        }
    }

    private fun onClick(view: View) {
        when (view.id) {
            // 切换是否显示异常提示
            R.id.showSpeakerExceptionTipsLl -> {
                rotateMoreIv()
                // mDefaultShowTips records whether the tips panel is shown, so each click flips
                // the visibility and the flag together.
                if (mDefaultShowTips) {
                    binding.speakerExceptionTipsLl.visibility = View.GONE
                } else {
                    binding.speakerExceptionTipsLl.visibility = View.VISIBLE
                }
                mDefaultShowTips = !mDefaultShowTips
            }

            // 音频异常
            R.id.speakerExceptionTv -> switchToNext(false)
            // 音频正常
            R.id.speakerNormalTv -> switchToNext(true)
        }
    }

    override fun switchToNext(isNormal: Boolean) {
        super.switchToNext(isNormal)
        // Result clicks during playback stop here after the base call, so nothing is recorded and
        // the step does not advance.
        if (isPlaying) {
            return
        }
        // The header result and end time are written first, and switchOption moves on only after
        // the player is released.
        headerView?.setDetectResult(isNormal, 3)
        (detectResult as SpeakerDetectResultBean).endTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
        setResult(isNormal)
        releaseSpeaker()
        headerView?.switchOption(4)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseSpeaker()
    }

    /**
     * 一个选项播放完成停止播放
     */
    override fun onPause() {
        super.onPause()
        LogUtils.debugI("SpeakerOptionView", "onPause")
        // Checking the play/pause box pauses audio through onCheckedChanged if it was playing.
        finishPlayback()
    }

    override fun onResume() {
        LogUtils.debugI("SpeakerOptionView", "onResume")
        super.onResume()
    }

    override fun optionSelected() {
        headerView?.detectComplete()
    }

    fun releaseSpeaker() {
        audioPlayer?.release()
    }

    /**
     * Copies the current voice-call volume into the label, the result bean, the seek bar and the
     * tips. The bar's max becomes the stream maximum, so progress maps one-to-one to volume steps.
     */
    fun setVolume() {
        audioManager?.let {
            val currentVolume = it.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            val maxVolume = it.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)

            val volumePercentage = (currentVolume * 1.0f / maxVolume * 100).toInt()

            binding.speakerVolumeTv.text = volumePercentage.toString()
            setSpeakerVolume(volumePercentage)

            binding.speakerSeekBar.progress = currentVolume
            binding.speakerSeekBar.max = maxVolume

            setShowTips(volumePercentage)
        }
    }

    fun finishPlayback() {
        // CompoundButton calls its listener only when the state changes, so this pauses playback
        // only if it was playing; detectComplete below runs either way.
        binding.speakerPlayOrPauseCk.isChecked = true
        headerView?.detectComplete()
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_speaker_option
    }
}
