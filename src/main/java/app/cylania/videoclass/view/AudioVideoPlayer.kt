/*
 * Wraps one shared audio or video item of a live class in a media player and its view, and keeps
 * the item's SignalMultiMediaData record (visibility, play state, position, speed, size) in step
 * with what the player does. Local player events flow from NeuMedia3PlayerManager through the
 * listener registered in init. When this user is authorized, play and pause are broadcast through
 * SingnalSendHandler, either as a PPT player sync or as a media operation. Remote commands arrive
 * through handlerMediaSyncData and drive the same manager calls that play and pause use. The
 * authorized flag, set through auth, setAuth, onHaveAuthorized or haveAuthorizedInGroup, gates
 * broadcasting and decides which controls refreshControlsForWidth enables.
 */
package app.cylania.videoclass.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.ext.refreshUrlRateLimit
import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.IOperatePlayerListener
import app.cylania.videoclass.module.MediaSyncBean
import app.cylania.videoclass.module.ReportMessage
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.widget.exo.NeuMedia3PlayerManager
import app.cylania.widget.exo.base.NeuMedia3PlayerView
import app.cylania.widget.exo.iml.ExoScenario
import app.cylania.widget.exo.iml.IPlayerEventListener
import unnamed.AudioVideoRunnable
import unnamed.AudioVideoTouchListener
import unnamed.LogMessageBuilder
import unnamed.StringConcat

class AudioVideoPlayer(
    val context: Context,
    val mSignalMultiMediaData: SignalMultiMediaData,
    val isPPT: Boolean,
    private val playerListener: IPlayerEventListener = object : IPlayerEventListener {}
) {

    // The scenario is chosen from the media type, so audio items get the audio UI and every other
    // type gets the video UI; playerView below uses the same isAudio test, so the two stay
    // matched.
    private val playerManager: NeuMedia3PlayerManager = NeuMedia3PlayerManager(
        context,
        if (FileUtils.isAudio(mSignalMultiMediaData.type)) ExoScenario.CLASS_IN_EXO_AUDIO_UI else ExoScenario.CLASS_IN_EXO_VIDEO_UI,
        true
    )
    val playerView: NeuMedia3PlayerView = NeuMedia3PlayerView(context, isAudio = FileUtils.isAudio(mSignalMultiMediaData.type))

    /** Set while a multi-finger gesture runs, so single-finger gestures wait for a lift. */
    var videoSyncEnabled = false
    var operatePlayerListener: IOperatePlayerListener? = null

    // Bound to the main looper, so runnables posted from player callbacks run on the UI thread;
    // release clears every pending post.
    private val mainHandler = Handler(Looper.getMainLooper())

    // Decides how authorized play and pause are broadcast: true sends syncPPTPlayer, false sends a
    // MediaSyncBean through sendMediaOperation.
    private var videoInPPT: Boolean = false
    val isVideoInPPT: Boolean get() = videoInPPT

    // True only when this user may drive the shared player. While it is false, local play and
    // pause events update nothing and send nothing.
    private var authorized: Boolean = false
    val isAuthorized: Boolean get() = authorized

    /** Authorized single-finger touches pass through it; the player view keeps its own tap handling. */
    val gestureDetector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())

    init {
        val isAudio = FileUtils.isAudio(mSignalMultiMediaData.type)
        playerView.setOnTouchListener(AudioVideoTouchListener(this, isAudio))
        // Only the first source is loaded, and it must be a String: an empty sourceList throws
        // IndexOutOfBoundsException and any other element type throws ClassCastException.
        playerManager.initPlayerManager(playerView, mSignalMultiMediaData.sourceList[0] as String)
        if (isAudio) {
            playerView.setShutterBackgroundColor(context.getColor(R.color.color_383838))
        } else {
            playerView.setShutterBackgroundColor(Color.BLACK)
        }
        if (isPPT) {
            playerView.setBackgroundColor(Color.BLACK)
        }
        // The caller's listener is added before the internal one, so it is registered first for
        // every event.
        playerManager.addPlayerEventListener(playerListener)
        playerManager.addPlayerEventListener(object : IPlayerEventListener {
            override fun onPlayEnd(currentPosition: Long) {
                // Stores the final position and marks playback stopped, so a later restore from
                // the record does not restart the item.
                mSignalMultiMediaData.apply { progress = currentPosition.toInt() }.isPlaying = false
            }

            override fun onPlayerError(errorCode: Int) {
                LogUtils.e("AudioVideoPlayer", "onPlayerError  type = %d ", errorCode)
                operatePlayerListener?.hideLoadingProgressBar()
                // Reports the failure as JSON built from the course id, the whole source list and
                // the player's error code.
                ReportHandler.getInstance()
                    .sendClassOpenPlayerFail(GsonUtils.toJSONString(ReportMessage(mSignalMultiMediaData.courseId, mSignalMultiMediaData.sourceList, errorCode)))
            }

            // Runs only for an authorized user. It seeks to the reported position when that is not
            // negative, stores play state and position in the record, then broadcasts "play" with
            // the player's current position.
            override fun onStartPlay(currentPosition: Long) {
                if (authorized) {
                    operatePlayerListener?.onPlayerViewClick()
                    if (currentPosition >= 0) {
                        playerManager.seekTo(currentPosition)
                    }
                    this@AudioVideoPlayer.mSignalMultiMediaData.isPlaying = true
                    this@AudioVideoPlayer.mSignalMultiMediaData.isVisible = true
                    this@AudioVideoPlayer.mSignalMultiMediaData.progress = currentPosition.toInt()
                    if (videoInPPT) {
                        SingnalSendHandler.getInstance().syncPPTPlayer(mSignalMultiMediaData.wid, "play", getCurrentVideoPlayMs())
                    } else {
                        SingnalSendHandler.getInstance().sendMediaOperation(mSignalMultiMediaData.wid, MediaSyncBean().apply {
                            type = "play"
                            progress = getCurrentVideoPlayMs()
                        })
                    }
                }
            }

            // Mirrors onStartPlay for pause. It has no seek, and it leaves isVisible untouched.
            override fun onPause(currentPosition: Long) {
                if (authorized) {
                    operatePlayerListener?.onPlayerViewClick()
                    this@AudioVideoPlayer.mSignalMultiMediaData.isPlaying = false
                    this@AudioVideoPlayer.mSignalMultiMediaData.progress = currentPosition.toInt()
                    if (videoInPPT) {
                        SingnalSendHandler.getInstance().syncPPTPlayer(mSignalMultiMediaData.wid, "pause", getCurrentVideoPlayMs())
                    } else {
                        SingnalSendHandler.getInstance().sendMediaOperation(mSignalMultiMediaData.wid, MediaSyncBean().apply {
                            type = "pause"
                            progress = getCurrentVideoPlayMs()
                        })
                    }
                }
            }

            // Forwarded only when the constructor's listener also implements
            // IAudioVideoPlayerListener; otherwise the event is dropped.
            override fun onMinOrMaxScreen(maxScreen: Boolean) {
                (playerListener as? IAudioVideoPlayerListener)?.onMinOrMaxScreen(this@AudioVideoPlayer, maxScreen)
            }

            // One AudioVideoRunnable is posted at once with argument 0. A second one, with
            // argument 1, is posted 2000 ms later only if the record says the item is playing.
            override fun onPlayPositionAdjustment() {
                mainHandler.post(AudioVideoRunnable(this@AudioVideoPlayer, 0))
                if (mSignalMultiMediaData.isPlaying) {
                    mainHandler.postDelayed(AudioVideoRunnable(this@AudioVideoPlayer, 1), 2000)
                }
                operatePlayerListener?.showLoadingProgressBar()
            }

            override fun onBuffering() {
                operatePlayerListener?.showLoadingProgressBar()
            }

            override fun onPlayRead() {
                operatePlayerListener?.hideLoadingProgressBar()
            }

            override fun onIdle() {
                operatePlayerListener?.hideLoadingProgressBar()
            }

            // The speed is sent as an integer percentage, so 1.5f becomes 150;
            // setPlaybackParameters reads the same scale back.
            override fun changeMediaSpeed(speed: Float) {
                SingnalSendHandler.getInstance().sendChangedMediaSpeed(mSignalMultiMediaData.wid, (speed * 100).toInt(), isPPT)
            }
        })

        // 初始化播放器时，需要同步一下播放倍速
        setPlaybackParameters(mSignalMultiMediaData.speedRate)

        // 按同步的数据恢复显示状态，并在对应进度播放或暂停
        if (mSignalMultiMediaData.isVisible) {
            operatePlayerListener?.setVisibility(View.VISIBLE)
            mSignalMultiMediaData.isVisible = true
        }
        // Restores the synced state: the stored progress is passed to play or pause, so the player
        // seeks to it before starting or while staying paused.
        if (mSignalMultiMediaData.isPlaying) {
            play(mSignalMultiMediaData.progress)
        } else {
            pause(mSignalMultiMediaData.progress)
        }
    }

    // The record always takes the new size. x and y use -1.0f as "keep the stored value", so
    // zoomView(640, 360) resizes the view without moving it.
    fun zoomView(width: Int, height: Int, x: Float = -1.0f, y: Float = -1.0f, isMaxScreen: Boolean? = null) {

        mSignalMultiMediaData.width = width
        mSignalMultiMediaData.height = height
        if (-1.0f != x) {
            mSignalMultiMediaData.x = x
        }
        if (-1.0f != y) {
            mSignalMultiMediaData.y = y
        }

        val layoutParams = playerView.layoutParams
        layoutParams.width = if (isMaxScreen == true) width else mSignalMultiMediaData.width
        layoutParams.height = if (isMaxScreen == true) height else mSignalMultiMediaData.height
        playerView.layoutParams = layoutParams

        // In max-screen mode the view is placed at -1,-1 and the stored x and y are not used, so a
        // later non-max call restores the previous position.
        if (isMaxScreen == true) {
            playerView.x = -1.0f
            playerView.y = -1.0f
        } else {
            playerView.x = mSignalMultiMediaData.x
            playerView.y = mSignalMultiMediaData.y
        }
        if (isPPT) {
            if (0 != layoutParams.height) {
                // The centre play/pause button is 20% of the view height, clamped between dp_20
                // and dp_96 on a pad and between dp_16 and dp_64 on a phone. For example, a height
                // of 500 px gives 100 px, which is then cut down to dp_64 on a phone if that
                // dimension is smaller. A zero height leaves the button size unchanged.
                var playPauseButtonSize = layoutParams.height * 0.2f
                if (PhoneDataManager.isPad(context)) {
                    if (playPauseButtonSize < playerView.context.resources.getDimension(R.dimen.dp_20)) {
                        playPauseButtonSize = playerView.context.resources.getDimension(R.dimen.dp_20)
                    } else if (playPauseButtonSize > playerView.context.resources.getDimension(R.dimen.dp_96)) {
                        playPauseButtonSize = playerView.context.resources.getDimension(R.dimen.dp_96)
                    }
                } else {
                    if (playPauseButtonSize < playerView.context.resources.getDimension(R.dimen.dp_16)) {
                        playPauseButtonSize = playerView.context.resources.getDimension(R.dimen.dp_16)
                    } else if (playPauseButtonSize > playerView.context.resources.getDimension(R.dimen.dp_64)) {
                        playPauseButtonSize = playerView.context.resources.getDimension(R.dimen.dp_64)
                    }
                }
                playerView.setPlayPauseCenterButtonSize(playPauseButtonSize.toInt())
            }
            // The window-state control is shown only when the stored width is greater than dp_128
            // on a pad or dp_180 on a phone.
            playerView.setWindowStateVisibility(mSignalMultiMediaData.width > (if (PhoneDataManager.isPad(context))
                    playerView.context.resources.getDimension(R.dimen.dp_128)
                else
                    playerView.context.resources.getDimension(R.dimen.dp_180)))
            refreshControlsForWidth(layoutParams.width)
        }
    }

    fun isFullScreen(): Boolean = playerManager.isFullScreen()

    fun setMaxOrMinScreen(isMaxScreen: Boolean) {
        playerView.setFullScreen(isMaxScreen)
    }

    // In PPT mode the speed button needs all of three things: the width above the same pad or
    // phone threshold, speed change switched on for the class, and a teaching role. The method
    // also re-applies the authorization to the manager, the full-screen button and dragging.
    // Outside PPT mode no width check is made.
    fun refreshControlsForWidth(width: Int) {
        if (isPPT) {
            val isTeach = ConstantUtils.isTeach(ClassConfigManager.roleType)
            playerView.setPlaybackSpeedButtonVisibility(width.toFloat() > (if (PhoneDataManager.isPad(context))
                playerView.context.resources.getDimension(R.dimen.dp_128)
            else
                playerView.context.resources.getDimension(R.dimen.dp_180)) && ClassConfigManager.isOpenMediaSpeedInClass && isTeach)
            if (authorized) {
                playerManager.onHaveAuthorized()
                playerView.setFullScreenEnabled(ClassConfigManager.isControlView)
            } else {
                playerManager.unAuthorized()
                playerView.setFullScreenEnabled(false)
            }
            playerView.setDraggableDisable(authorized.not())
            playerView.setOnTouchDisable(authorized)
        } else {
            playerView.setPlaybackSpeedButtonVisibility(ClassConfigManager.isOpenMediaSpeedInClass && ConstantUtils.isTeach(
                ClassConfigManager.roleType))
        }
    }

    fun showView() {
        operatePlayerListener?.setVisibility(View.VISIBLE)
        mSignalMultiMediaData.isVisible = true
    }

    fun hideView() {
        operatePlayerListener?.setVisibility(View.GONE)
        mSignalMultiMediaData.isVisible = false
    }

    fun hideViewAndPause() {
        playerManager.onPausePlayer()
        operatePlayerListener?.setVisibility(View.GONE)
        mSignalMultiMediaData.isVisible = false
        mSignalMultiMediaData.isPlaying = false
        mSignalMultiMediaData.progress = getCurrentVideoPlayMs()
    }

    // The flag also controls whether the manager shows the full-screen control.
    fun setVideoInPPT(isVideoInPPT: Boolean) {
        videoInPPT = isVideoInPPT
        playerManager.setFullScreenVisibility(videoInPPT)
    }

    // Full-screen icons are enabled only when the user is authorized and isControlPPTNext is set.
    // In PPT mode, the refreshControlsForWidth call reached through onHaveAuthorized or
    // unAuthorized then sets full-screen enablement again, so it has the last word.
    fun auth(isAuth: Boolean) {
        if (isAuth && ClassConfigManager.isControlPPTNext) {
            playerView.setFullScreenEnabled(true, R.drawable.min_screen, R.mipmap.max_screen)
        } else {
            playerView.setFullScreenEnabled(false, R.mipmap.min_screen_disable, R.mipmap.max_screen_disable)
        }
        if (isAuth) {
            onHaveAuthorized()
        } else {
            unAuthorized()
        }
    }

    fun setAuth() {
        if (ClassConfigManager.isUserTools) {
            onHaveAuthorized()
        } else {
            unAuthorized()
        }
    }

    fun unAuthorized() {
        LogUtils.i("AudioVideoPlayer", "unAuthorized")
        playerManager.unAuthorized()
        authorized = false
        operatePlayerListener?.setTitleIconVisibility(false)
        refreshControlsForWidth(playerView.width)
    }

    // In the main room, the authorized flag follows isControlView. Outside it, group authorization
    // alone decides the flag, whatever isControlView says. The title icon always follows
    // isControlView, and the controls are refreshed afterwards for the current width.
    fun onHaveAuthorized() {
        LogUtils.i("AudioVideoPlayer", LogMessageBuilder.build("onHaveAuthorized ", ClassConfigManager.isControlView))
        if (ClassConfigManager.isControlView) {
            operatePlayerListener?.setTitleIconVisibility(true)
            if (ConstantUtils.isMyselfInMainRoom()) {
                playerManager.onHaveAuthorized()
                authorized = true
            } else {
                haveAuthorizedInGroup()
            }
        } else {
            operatePlayerListener?.setTitleIconVisibility(false)
            if (ConstantUtils.isMyselfInMainRoom()) {
                playerManager.unAuthorized()
                authorized = false
            } else {
                haveAuthorizedInGroup()
            }
        }
        refreshControlsForWidth(playerView.width)
    }

    // A negative progress means resume from the current position. With a progress of 0 or more, a
    // running player is paused first, then seeks. The record is updated before onStartPlayer is
    // called.
    fun play(progress: Int = -1) {
        if (playerManager.mIsCurrentPlaying && progress >= 0) {
            playerManager.onPausePlayer()
        }
        if (progress >= 0) {
            playerManager.seekTo(progress.toLong())
        }
        mSignalMultiMediaData.isPlaying = true
        mSignalMultiMediaData.isVisible = true
        mSignalMultiMediaData.progress = getCurrentVideoPlayMs()
        playerManager.onStartPlayer()
    }

    // The loading bar is shown only when a seek is made; the onPlayRead and onIdle callbacks hide
    // it again.
    fun pause(progress: Int = -1) {
        playerManager.onPausePlayer()
        if (progress >= 0) {
            playerManager.seekTo(progress.toLong())
            operatePlayerListener?.showLoadingProgressBar()
        }
        mSignalMultiMediaData.isPlaying = false
        mSignalMultiMediaData.progress = getCurrentVideoPlayMs()
    }

    fun seekTo(progress: Int) {
        playerManager.seekTo(progress.toLong())
    }

    fun getCurrentVideoPlayMs(): Int = playerManager.currentPosition().toInt()

    // Speed is a percentage looked up in DEFAULT_MEDIA_SPEED_LIST. An unknown value, such as 137
    // if it is not in the list, falls back to 100 and 1.0f. The record then stores the value
    // actually used, and the label reads "1.0X".
    fun setPlaybackParameters(speed: Int) {
        val pair = ClassConfigManager.DEFAULT_MEDIA_SPEED_LIST.find { it.first == speed } ?: (100 to 1.0f)
        LogUtils.i("AudioVideoPlayer", "setPlaybackParameters speed = $speed, pair: $pair")
        mSignalMultiMediaData.speedRate = pair.first
        playerView.setPlaybackSpeed(pair.second, "${pair.second}X")
    }

    fun isPlaying(): Boolean {
        return playerManager.mIsPlaying
    }

    // Pending main-thread posts are removed first, so no delayed AudioVideoRunnable runs against
    // the destroyed player.
    fun release() {
        mainHandler.removeCallbacksAndMessages(null)
        mSignalMultiMediaData.isPlaying = false
        playerManager.onDestroyPlayer()
        operatePlayerListener?.setVisibility(View.GONE)
    }

    // Applies a remote command. An empty type returns at once and notifies no one. Every other
    // type ends in onPlayer with the raw progress argument, not the resulting position; for
    // "release" this happens after the player is destroyed.
    fun handlerMediaSyncData(type: String, progress: Int = -1) {
        if (type.isEmpty()) {
            return
        }
        LogUtils.i("AudioVideoPlayer", StringConcat.concatLong(mSignalMultiMediaData.wid, " handlerMediaSyncData  type = %s , progress = %d, wid = "), type, progress)
        when (type) {
            "play" -> {
                if (playerManager.mIsCurrentPlaying && progress >= 0) {
                    playerManager.onPausePlayer()
                }
                if (progress >= 0) {
                    playerManager.seekTo(progress.toLong())
                }
                mSignalMultiMediaData.isPlaying = true
                mSignalMultiMediaData.isVisible = true
                mSignalMultiMediaData.progress = getCurrentVideoPlayMs()
                playerManager.onStartPlayer()
            }

            "pause" -> {
                playerManager.onPausePlayer()
                if (progress >= 0) {
                    playerManager.seekTo(progress.toLong())
                    operatePlayerListener?.showLoadingProgressBar()
                }
                mSignalMultiMediaData.isPlaying = false
                mSignalMultiMediaData.progress = getCurrentVideoPlayMs()
            }

            "drag" -> {
                // Drag keeps the current play state: a running player is paused, seeks, then
                // starts again, and a paused one only seeks. The record is not updated.
                val isPlaying: Boolean = playerManager.mIsCurrentPlaying
                if (isPlaying && progress >= 0) {
                    playerManager.onPausePlayer()
                }
                if (progress >= 0) {
                    playerManager.seekTo(progress.toLong())
                }
                if (isPlaying) {
                    playerManager.onStartPlayer()
                }
            }

            "release" -> {
                release()
            }

            else -> {
                // Any unrecognised type mutes the manager's external audio track by setting its
                // volume to 0.0f.
                LogUtils.i("AudioVideoPlayer", " setExternalAudioVolume 0.0f  mTrackId = %d", playerManager.mTrackId)
                NeuApiUtils.getInstance().setExternalAudioVolume(playerManager.mTrackId, 0.0f)
            }
        }
        operatePlayerListener?.onPlayer(mSignalMultiMediaData.wid, mSignalMultiMediaData.isPlaying, progress)
    }

    // The player is restarted and the change reported only when refreshUrlRateLimit returns a URL
    // different from the current one; otherwise only a warning is logged.
    fun refreshHttpRateLimit(autoRefresh: Boolean) {
        val originalUrl = playerManager.getCurrentPlayUrl()
        val newUrl = originalUrl.refreshUrlRateLimit(autoRefresh)
        if (originalUrl != newUrl) {
            LogUtils.i("AudioVideoPlayer", "refreshHttpRateLimit audioVideo autoRefresh: $autoRefresh, originalUrl: $originalUrl, newUrl: $newUrl")
            playerManager.replayUrl(newUrl)
            ReportHandler.getInstance().reportRefreshHttpRateLimit(mSignalMultiMediaData.courseId, mSignalMultiMediaData.name, originalUrl, newUrl, autoRefresh)
        } else {
            LogUtils.w("AudioVideoPlayer", "refreshHttpRateLimit audioVideo autoRefresh: $autoRefresh, 刷新前后url相等，不刷新， url: $originalUrl")
        }
    }

    // Sets the authorized flag from the group's permission and applies the same state to the
    // manager.
    fun haveAuthorizedInGroup() {
        authorized = if (ClassConfigManager.isHaveAuthInGroup()) {
            playerManager.onHaveAuthorized()
            true
        } else {
            playerManager.unAuthorized()
            false
        }
    }

    companion object

    // Default empty body, so implementers override only the callbacks they need; onMinOrMaxScreen
    // receives the player that changed size.
    interface IAudioVideoPlayerListener : IPlayerEventListener {

        fun onMinOrMaxScreen(player: AudioVideoPlayer, isMaxScreen: Boolean) {

        }
    }
}
