/*
 * Wraps the player view and exposes the controller's child views to callers. It also switches
 * controller state by role, scene and configuration. Each accessor goes through the nullable
 * controller, so it returns null or false, or does nothing, until a controller exists. The
 * fullscreen icon depends on both the screen state and isPptControlEnabled, which needs tool
 * rights and PPT control together.
 */
package app.cylania.widget.exo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.ScreenUtils
import app.cylania.widget.exo.base.NeuExoPlayerControlView
import app.cylania.widget.exo.base.NeuExoPlayerView
import app.cylania.widget.exo.iml.ExoScenario
import app.cylania.widget.exo.iml.VideoClassCallback

import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * description ： exoPlayer的布局
 */
class NeuPlayerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NeuExoPlayerView(context, attrs, defStyleAttr) {
    private val TAG = "NeuPlayerLayout"

    val durationView: TextView?
        get() = controller?.durationView

    val controlBreakView: TextView?
        get() = controller?.tvControlBreak

    val speedView: TextView?
        get() = controller?.tvControlSpeed

    val timeBarView: DefaultTimeBar?
        get() = controller?.timeBar

    val controlPlayView: ImageView?
        get() = controller?.ivControlPlay

    val progressView: TextView?
        get() = controller?.positionView

    /**
     * Both hit tests are measured against the given parent height, and a missing controller view
     * counts as no hit as far as ScreenUtils allows.
     */
    fun isClickEventInMaxOrMinScreenView(x: Int, y: Int, parentViewHeight: Int): Boolean {
        return ScreenUtils.isTouchPointInView(controller?.ivScreen, x, y, parentViewHeight)
    }

    fun isClickEventInPlayView(x: Int, y: Int, parentViewHeight: Int): Boolean {
        return ScreenUtils.isTouchPointInView(controller?.ivControlPlay, x, y, parentViewHeight)
    }

    /**
     * Without PPT control rights the disabled icon variants are used. The controller is told the
     * opposite state for its own maximize icon.
     */
    fun maxOrMinScreen(maxScreen: Boolean) {
        controller?.ivScreen?.let {
            if (maxScreen) {
                it.setImageResource(if (isPptControlEnabled) R.drawable.min_screen else R.mipmap.min_screen_disable)
            } else {
                it.setImageResource(if (isPptControlEnabled) R.mipmap.max_screen else R.mipmap.max_screen_disable)
            }
        }

        controller?.updateMaxScreenIcon(!maxScreen)
    }

    /**
     * Refreshes the icon after rights change. In fullscreen it shows the maximize variant,
     * otherwise the minimize variant.
     */
    fun auth() {
        controller?.ivScreen?.run {
            if (isPptControlEnabled) {
                setImageResource(if (isFullScreen) R.mipmap.max_screen else R.drawable.min_screen)
            } else {
                setImageResource(if (isFullScreen) R.mipmap.max_screen_disable else R.mipmap.min_screen_disable)
            }
        }
    }

    /**
     *  显示全屏/退出全屏按钮
     * */
    fun setVideoInPPT(videoInPPT: Boolean) {
        controller?.ivScreen?.run { visibility = View.VISIBLE }
    }

    /**
     *   重置播放状态
     * */
    fun resetPlay() {
        player?.seekTo(0)
        player?.pause()
        player?.stop()
    }

    /**
     *  设置倍速
     * */
    fun setPlaybackParameters(playRate: Float?, playSpeedStr: String?) {
        playRate?.run {
            player?.setPlaybackSpeed(this)
            controller?.setPlaySpeedStr(playSpeedStr)
        }

    }

    /**
     *  设置倍速
     * */
    fun setPlaybackParameters(playRate: Float?) {
        // Same as above, but the controller shows its speed tip instead of a label.
        playRate?.run {
            player?.setPlaybackSpeed(this)
            controller?.setSpeedTosTip()
        }
    }

    /**
     *  设置不同角色的按钮是否可操作
     * */
    fun setCurTeacherRole(isTeacher: Boolean) {
        val mIvControlPlayView = controller?.ivControlPlay
        val mPlayCenterView = controller?.centerPlay
        mIvControlPlayView?.run {
            if (isTeacher) {
                alpha = 1F
                LogUtils.debugI(TAG, "IvControlPlay==add==$controller")
                controller?.addOnClickListener(this)
            } else {
                LogUtils.debugI(TAG, "IvControlPlay==remove==$controller")
                alpha = 0.5F
                controller?.removeOnClickListener(this)
            }
        }
        mPlayCenterView?.run {
            if (isTeacher) {
                alpha = 1F
                LogUtils.debugI(TAG, "IvControlPlay==add==$controller")
                controller?.addOnClickListener(this)
            } else {
                LogUtils.debugI(TAG, "IvControlPlay==remove==$controller")
                alpha = 0.5F
                controller?.removeOnClickListener(this)
            }
        }

        (controller?.timeBar as DefaultTimeBar?)?.run {
            if (isTeacher) {
                isEnabled = true
                setPlayedColor(-0xFAAE01)
                setScrubberColor(-0xFAAE01)
                setBufferedColor(0x4D858282)
                setUnplayedColor(0x4D858282)

            } else {
                isEnabled = false
                setPlayedColor(0x400551FF)
                setScrubberColor(0x400551FF)
                setBufferedColor(0x4D858282)
                setUnplayedColor(0x4D858282)
                controller?.show()
            }
        }

        val ivScreen = controller?.ivScreen
        if (isTeacher) {
            controller?.addOnClickListener(ivScreen)
        } else {
            controller?.removeOnClickListener(ivScreen)
        }
    }

    fun setOnTouchDisable(isOnTouchDisable: Boolean) {
        controller?.setOnTouchDisable(isOnTouchDisable)
    }

    fun setDraggableDisable(draggableDisable: Boolean) {
        controller?.isDraggableDisable = draggableDisable
    }

    val isDraggableDisable: Boolean
        get() = controller?.isDraggableDisable ?: false

    /**
     *  学生打开浏览器，老师是否操作播放器控件
     * */
    fun setDisableBrowser(disableBrowser: Boolean) {
        controller?.setDisableBrowser(disableBrowser)
    }

    val isDisableBrowser: Boolean get() = controller?.isDisableBrowser ?: false

    /***
     * 获取全屏/退出全屏按钮控件
     ***/
    fun getIvScreenView(): ImageView? {
        return controller?.ivScreen
    }

    fun getTAG(): String {
        return TAG
    }

    val isFullScreen: Boolean get() = controller?.isFullScreen == true

    /**
     * In-class scenes hide both fullscreen and speed; task, cloud, playback and play-video scenes
     * hide fullscreen but show speed.
     */
    fun setScene(exoScenario: ExoScenario) {
        when (exoScenario) {

            ExoScenario.CLASS_IN_EXO_VIDEO_UI,
            ExoScenario.CLASS_IN_EXO_AUDIO_UI,
            ExoScenario.CLASS_IN_EXO_NO_UI -> {
                controller?.ivScreen?.visibility = View.GONE
                controller?.tvControlSpeed?.visibility = View.GONE
            }

            ExoScenario.TASK_EXO,
            ExoScenario.CLOUD_EXO,
            ExoScenario.PLAY_VIDEO_EXO,
            ExoScenario.PLAYBACK_EXO -> {
                controller?.ivScreen?.visibility = View.GONE
                controller?.tvControlSpeed?.visibility = View.VISIBLE
            }
        }
    }

    val isSpeedControlDisable get() = controller?.isSpeedControlDisable ?: false

    val centerPlayView: ImageView?
        get() = controller?.centerPlay

    fun setVideoClassCallback(callback: VideoClassCallback?) {
        controller?.setVideoClassCallback(callback)
    }

    fun setSpeedControlDisable(speedControlDisable: Boolean) {
        controller?.isSpeedControlDisable = speedControlDisable
    }

    fun setProgressUpdateListener(progressUpdateListener: NeuExoPlayerControlView.ProgressUpdateListener?) {
        controller?.setProgressUpdateListener(progressUpdateListener)
    }

    companion object {
        /**
         * Read on every access, so it follows the current class configuration.
         */
        val isPptControlEnabled
            get() = ClassConfigManager.isUserTools && ClassConfigManager.isControlPPTNext
    }
}
