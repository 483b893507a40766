/*
 * Stacks three full-size children in one FrameLayout: an aspect-ratio frame holding the video
 * surface, a shutter view and the controls, each drawn over the one added before it. Assigning
 * player moves the surface and a Player.Listener from the old player to the new one; that listener
 * sizes the frame to the video and hides the shutter at the first rendered frame. When touch
 * handling is switched on, a completed tap toggles the controls through performClick(), and the
 * other setters forward settings to the controller.
 */
package app.cylania.widget.exo.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.AspectRatioFrameLayout

/**
 * Shows a media3 player: the video surface (none for audio), a shutter that covers the surface
 * until the first frame, and the [NeuMedia3ControlView] controls over both.
 */
@SuppressLint("UnsafeOptInUsageError")
class NeuMedia3PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val isAudio: Boolean = false
) : FrameLayout(context, attrs, defStyleAttr) {

    private val contentFrame = AspectRatioFrameLayout(context)
    /**
     * Audio players get no surface, so every surface call below goes through ?.let.
     */
    private val surfaceView: SurfaceView? = if (isAudio) null else SurfaceView(context)
    private val shutterView = View(context)
    val controller = NeuMedia3ControlView(context)

    /**
     * When false, a tap can only show the controls, never hide them.
     */
    private var controllerHideOnTouch = true
    /**
     * Defaults to false, in which case onTouchEvent() declines every touch and leaves it to the
     * parent.
     */
    private var onTouchDisable = false

    private val componentListener = object : Player.Listener {
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Zero sizes are skipped so the division never uses a zero height. The ratio includes
            // the pixel aspect; for example, 1440x1080 with a pixel ratio of 4/3 gives 1440 × 4/3
            // / 1080 ≈ 1.78.
            if (videoSize.width > 0 && videoSize.height > 0) {
                contentFrame.setAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height)
            }
        }

        override fun onRenderedFirstFrame() {
            shutterView.visibility = View.INVISIBLE
        }
    }

    var player: Player? = null
        set(value) {
            // Reassigning the same player does nothing, so that player is not detached and
            // reattached.
            if (field === value) return
            field?.let {
                it.removeListener(componentListener)
                surfaceView?.let { view -> it.clearVideoSurfaceView(view) }
            }
            field = value
            // The shutter covers the surface again until the new player renders its first frame;
            // with a null player it stays covering.
            shutterView.visibility = View.VISIBLE
            value?.let {
                surfaceView?.let { view -> it.setVideoSurfaceView(view) }
                it.addListener(componentListener)
            }
            // The controller is told even when value is null.
            controller.setPlayer(value)
        }

    init {
        // FIT keeps the whole video inside the frame at the ratio set by onVideoSizeChanged.
        contentFrame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        surfaceView?.let { contentFrame.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        // The order of addView calls is the draw order: the content first, then the shutter, then
        // the controls on top.
        addView(contentFrame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(shutterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(controller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Audio has nothing behind the controls, so they stay shown.
        if (isAudio) {
            controller.setShowTimeoutMs(0)
        }
    }

    fun setShutterBackgroundColor(color: Int) {
        shutterView.setBackgroundColor(color)
    }

    fun setControllerHideOnTouch(controllerHideOnTouch: Boolean) {
        this.controllerHideOnTouch = controllerHideOnTouch
    }

    /**
     * While true, a tap on the view shows the controls or, when they are shown, hides them.
     */
    fun setOnTouchDisable(onTouchDisable: Boolean) {
        this.onTouchDisable = onTouchDisable
    }

    fun setSpeedControlDisable(speedControlDisable: Boolean) {
        controller.setSpeedControlDisable(speedControlDisable)
    }

    fun setSpeedControlButtonDisable(speedControlButtonDisable: Boolean) {
        // The flag is inverted before forwarding, so it drives the same call as
        // setPlaybackSpeedButtonVisibility, and whichever of the two runs last wins.
        controller.setSpeedButtonVisibility(!speedControlButtonDisable)
    }

    fun setPlaybackSpeedButtonVisibility(visible: Boolean) {
        controller.setSpeedButtonVisibility(visible)
    }

    fun setDraggableDisable(draggableDisable: Boolean) {
        controller.setDraggableDisable(draggableDisable)
    }

    fun setPlayPauseCenterButtonSize(size: Int) {
        controller.setPlayPauseButtonSize(size)
    }

    fun setWindowStateVisibility(visible: Boolean) {
        controller.setFullScreenButtonVisibility(visible)
    }

    fun setFullScreen(isFullScreen: Boolean) {
        controller.setFullScreen(isFullScreen)
    }

    /**
     * Non-zero icon ids replace the icons shown in and out of full screen.
     */
    fun setFullScreenEnabled(enabled: Boolean, minScreenIconRes: Int = 0, maxScreenIconRes: Int = 0) {
        controller.setFullScreenEnabled(enabled, minScreenIconRes, maxScreenIconRes)
    }

    /**
     * Applies a speed that came from elsewhere (no listener is told) and shows its label in the
     * speed row of the settings.
     */
    fun setPlaybackSpeed(speed: Float, speedText: String) {
        // With no player the speed is not applied, but the label at index 0 is still replaced and
        // only that row is redrawn.
        player?.setPlaybackSpeed(speed)
        controller.settingsAdapter.subTexts[0] = speedText
        controller.settingsAdapter.notifyItemChanged(0)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are consumed only when touch handling is on and a player is set. Returning true
        // from ACTION_DOWN keeps the rest of the gesture coming, so any gesture ending in
        // ACTION_UP counts as a tap, however far it moved.
        if (!onTouchDisable || player == null) {
            return false
        }
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean {
        // With hide-on-touch off this always shows; super.performClick() still runs any click
        // listener and sends the accessibility event.
        if (controller.isFullyVisible && controllerHideOnTouch) {
            controller.hide()
        } else {
            controller.show()
        }
        return super.performClick()
    }
}
