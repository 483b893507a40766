/*
 * Maps a slider's progress onto one audio setting of AudioConfigActivity, picked by sliderType,
 * which is fixed when the listener is built. On each call it relabels that setting's button,
 * writes the converted value into activity.config and keeps the raw progress on the activity. The
 * label and the config get the converted value, while the activity fields keep the unconverted
 * progress.
 */
package unnamed

import app.cylania.test.AudioConfigActivity

/**
 * 音频配置滑块回调：按类型更新按钮文字、音频配置和当前值
 */
class AudioConfigSliderListener(
    private val activity: AudioConfigActivity,
    private val sliderType: Int
) : (Int) -> Unit {
    
    /**
     * Gain sliders subtract 40, so progress 0 gives level -40 and progress 40 gives 0. Denoise
     * subtracts 2, so progress 0 gives -2.
     */
    override fun invoke(progress: Int) {
        when (sliderType) {
            0 -> {
                // 录制增益
                activity.recordGainButton.text = "录制增益:(${progress - 40})"
                activity.config.forceRecordGainLevel = progress - 40
                activity.recordGainValue = progress
            }
            1 -> {
                // 增益控制
                activity.agcButton.text = "增益控制:(${progress})"
                activity.config.agcMode = progress
                activity.agcMode = progress
            }
            2 -> {
                // 噪声消除
                activity.denoiseButton.text = "噪声消除:(${progress - 2})"
                activity.config.denoiseLevel = progress - 2
                activity.denoiseDisplayLevel = progress
            }
            3 -> {
                // 回声检测
                activity.residualEchoButton.text = "回声检测:(${progress})"
                // Only progress 1 turns the detector on; any other value turns it off.
                activity.config.isResidualEchoDetector = progress == 1
                activity.residualEchoEnabled = progress
            }
            4 -> {
                // 播放增益
                activity.playGainButton.text = "播放增益:(${progress - 40})"
                activity.config.forcePlayGainLevel = progress - 40
                activity.playGainValue = progress
            }
            else -> {
                // 回音消除
                activity.aecButton.text = "回音消除:(${progress})"
                // The mapping is inverted here: progress 0 turns hardware AEC on and any other
                // value turns it off. Every sliderType outside 0 to 4 lands in this branch.
                activity.config.isHardwareAEC = progress == 0
                activity.aecPosition = progress
            }
        }
    }
}
