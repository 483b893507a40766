/*
 * Hosts one floating audio or video window on the class board. open keeps its own copy of the
 * given SignalMultiMediaData, inflates an audio or video layout and builds a PlayerManager;
 * switchPlayer then loads an HLS or progressive ExoPlayer source into it and restores the saved
 * position, visibility and play state. Every playback or visibility change, whether local or from
 * a sync command, goes through handlerMediaSyncData, which drives the player, updates the
 * SignalMultiMediaData snapshot and notifies the doodle listener. When isHavePermission is set,
 * user play, pause and drag from videoClassCallback are applied locally and also broadcast through
 * sendMediaData. Touches and pinches are passed to the doodle listener to move, scale and focus
 * the window, and release clears the context, so the module cannot play again after it.
 */
package app.cylania.videoclass.module

import ai.velmerel.kit.session.SessionManager

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ScreenUtils
import app.cylania.utils.SendManagerUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.view.watermark.WaterMarkView
import app.cylania.widget.exo.NeuPlayerLayout
import app.cylania.widget.exo.PlayerManager
import app.cylania.widget.exo.base.NeuExoPlayerControlView
import app.cylania.widget.exo.iml.ExoScenario
import app.cylania.widget.exo.iml.PlayerEventListener
import app.cylania.widget.exo.iml.VideoClassCallback
import app.cylania.workspace.ui.ScaleGestureDetector

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util

import java.util.Locale

/**
 * Handles title-bar button clicks and pinch callbacks for one media window. The button and
 * title-zone fields are lateinit and are assigned only inside openAudio or openVideo, so open must
 * run first. The click handler, handleDragMaskClickEvent, onHaveAuthorized, unAuthorized and
 * setZoom all throw UninitializedPropertyAccessException if called before that.
 */
class PlayerModule(context: Context, groupId: Long) : View.OnClickListener,
    ScaleGestureDetector.OnScaleGestureListener {
    private val TAG: String = PlayerModule::class.java.simpleName
    /**
     * Passed with every onControlView call; when it is 0, disableCloseBtn skips the window-data
     * lookup entirely.
     */
    var mGroupId: Long = groupId
    /**
     * Nullable because release sets it to null. After that, openAudio and openVideo skip all
     * player setup, and setDoodleViewControlListener creates no scale detector.
     */
    private var mContext: Context? = context
    private var mPlayerEventListener: PlayerEventListener? = null
    private var mScaleGestureDetector: ScaleGestureDetector? = null
    private var mPlayerManager: PlayerManager? = null
    /**
     * Gates whether user play, pause and drag are applied locally and broadcast, and whether a
     * single tap toggles playback. Only onHaveAuthorized, haveAuthorizedInGroup and unAuthorized
     * change it.
     */
    private var isHavePermission: Boolean = false
    var mVideoClassCallback: VideoClassCallback? = null
    /**
     * Working state for this window: position, size, visibility, playing flag, progress and the
     * first source URL. switchPlayer reads it back to restore the player, and the
     * signalMultiMediaData getter hands it out with a fresh progress.
     */
    private var mSignalMultiMediaData: SignalMultiMediaData = SignalMultiMediaData()
    private var mPlayerProgresBar: ProgressBar? = null
    private var mAudioFormat: AudioFormat? = null

    private var mWaterMark: WaterMarkView? = null
    private var mPlayerView: View? = null
    private lateinit var mPlayerClose: ImageView
    private lateinit var mPlayerZoom: ImageView
    private var playerView: NeuPlayerLayout? = null
    private lateinit var mPlayerHide: ImageView
    private lateinit var mTitleZone: View
    var mCloseAudioListener: ICloseAudioInPPTListener? = null
    private var mDoodleViewControlListener: PanelViewData.DoodleViewControlListener? = null
    /**
     * These strings are both accepted as sync types and sent out as MediaSyncBean.type. Any other
     * non-empty type falls into the branch of handlerMediaSyncData that mutes the external audio
     * track.
     */
    private val MEDIA_SYNC_STATE_PLAY = "play"
    private val MEDIA_SYNC_STATE_PAUSE = "pause"
    private val MEDIA_SYNC_STATE_DRAG = "drag"
    private val MEDIA_SYNC_STATE_HIDE = "hide"
    private val MEDIA_SYNC_STATE_HIDE_PAUSE = "hide_and_pause"
    private val MEDIA_SYNC_STATE_OPEN = "open"
    private val MEDIA_SYNC_STATE_SHOW = "show"
    private val MEDIA_SYNC_STATE_RELEASE = "release"
    /**
     * Used both as the loading-bar display time and as the delay before playback resumes after a
     * drag. With the value 2000 and an interval of 2000, the CountDownTimer finishes after about
     * two seconds.
     */
    private var LOADING_TIME: Long = 2000
    /**
     * Window id given to openAudio and openVideo. It is used by disableCloseBtn and reported to
     * the listener after each sync step.
     */
    var wid: Long = 0
    private var isZoom = true
    /**
     * setVolume forwards a volume only when the track id is greater than this value, so any id of
     * 0 or above counts as a live track.
     */
    private val INVALID_TRACK_ID = -1
    /**
     * Last volume passed to setVolume, returned by the volume property. It is reset to 1.0 on each
     * open.
     */
    private var mCurVolume = 1.0f
    private var mTryCount = 0
    /**
     * Snapshot taken in onScaleBegin, passed unchanged to every onScale call and reset to zero in
     * onScaleEnd, so each pinch measures from its own start.
     */
    private var beginX: Float = 0f
    private var mViewSelectWidth = 0F
    private var mViewSelectHeight = 0F
    private var mViewSelectX = 0F
    private var mViewSelectY = 0F
    /**
     * Board size computed in setDoodleViewControlListener. onScale compares it with the window
     * size to detect a window that already fills the board.
     */
    private var mBoardWidth = 0F
    private var mBoardHeight = 0F
    /**
     * Set as soon as a multi-finger event arrives and cleared on ACTION_UP. This keeps the finger
     * lift that ends a pinch from counting as a play/pause tap.
     */
    private var isEverScale = false
    private var isAudio = false
    var isAudioInPPT = false
    /**
     * Set only by setVideoInPPT. While true, pinches are refused, taps need isUserTools, and
     * sendMediaData broadcasts nothing.
     */
    private var mIsVideoInPPT = false


    /**
     * Builds the audio window and starts the player. It inflates the audio layout, positions the
     * view at the stored x and y, wires the control views and listeners to a PlayerManager, and
     * then calls switchPlayer. The isPlaying, isVisible and isProgressVisible parameters are not
     * read here; switchPlayer takes those states from mSignalMultiMediaData instead.
     */
    private fun openAudio(
        fileName: String,
        url: String,
        wid: Long,
        w: Int = -1,
        h: Int = -1,
        isPlaying: Boolean = true,
        isVisible: Boolean = true,
        isTitleZoneVisible: Boolean = true,
        isProgressVisible: Boolean = true,
    ) {
        this.wid = wid
        LogUtils.i(
            TAG,
            "KPI_PERF open_file fileName = %s, url = %s",
            fileName,
            url
        )

        // Defaults of -1 equal RelativeLayout MATCH_PARENT. open always passes the stored width
        // and height.
        val params = RelativeLayout.LayoutParams(w, h)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)

        // The layout is inflated only on the first open and reused on later opens of this module.
        if (mPlayerView == null) {
            mPlayerView =
                LayoutInflater.from(mContext).inflate(R.layout.vclass_audio_player, null)
        }

        mPlayerView?.layoutParams = params
        // Starts hidden; switchPlayer shows it only when the stored isVisible flag is true.
        mPlayerView?.visibility = View.INVISIBLE
        mPlayerView?.x = mSignalMultiMediaData.x
        mPlayerView?.y = mSignalMultiMediaData.y
        // A z of 100 lifts the window above sibling views that keep the default elevation.
        mPlayerView?.z = 100f

        val player_title = mPlayerView?.findViewById<TextView>(R.id.player_title)
        playerView = mPlayerView?.findViewById(R.id.player_view)
        playerView?.addNeuExoControlView(ExoScenario.CLASS_IN_EXO_AUDIO_UI,mContext)
        mWaterMark = mPlayerView?.findViewById(R.id.playerWaterMark)
        mPlayerProgresBar = mPlayerView?.findViewById(R.id.player_progressbar)
        // The !! makes opening throw if the inflated layout has no title_zone.
        mTitleZone = mPlayerView?.findViewById<View>(R.id.title_zone)!!
        mTitleZone.setVisibility(if (isTitleZoneVisible) View.VISIBLE else View.GONE)
        if (fileName.isNotEmpty() && player_title != null) {
            player_title.text = fileName
        }

        if (mContext != null) {
            if (mPlayerManager == null) {
                mPlayerManager = PlayerManager()
            }

            mPlayerManager?.onCreatePlayer(mContext,playerView,url,ExoScenario.CLASS_IN_EXO_AUDIO_UI)
            mPlayerManager?.setSignalMultiMediaData(mSignalMultiMediaData)
            mPlayerManager?.addPlayerEventListener(mPlayerEventListener)
            // Each progress tick reports the position to the event listener as onPlaying.
            mPlayerManager?.setProgressUpdateListener(object : NeuExoPlayerControlView.ProgressUpdateListener {
                override fun onPlayingEnd(position: Long, isPlayingEnd: Boolean) {}
                override fun onProgressUpdate(currentPosition: Long, bufferedPosition: Long, position: Long) {
                    mPlayerEventListener?.onPlaying(position)
                }

                override fun onSpeedClick() {

                }
            })
            // The getter builds a new callback object on each access, so the module and the
            // PlayerManager keep the same instance only because it is stored here.
            mVideoClassCallback = videoClassCallback
            mPlayerManager?.setVideoClassCallback(mVideoClassCallback)

            mPlayerClose = mPlayerView?.findViewById<ImageView>(R.id.player_close)!!
            mPlayerZoom = mPlayerView?.findViewById<ImageView>(R.id.player_zoom)!!
            mPlayerHide = mPlayerView?.findViewById<ImageView>(R.id.player_hide)!!
            // For audio, close and hide appear only in control-view mode, and zoom is always
            // hidden. onHaveAuthorized and unAuthorized can change this later.
            if(ClassConfigManager.isControlView){
                mPlayerClose.visibility = View.VISIBLE
                mPlayerHide.visibility = View.VISIBLE
            }
            mPlayerZoom.visibility = View.INVISIBLE
            mPlayerClose.setOnClickListener(this)
            mPlayerZoom.setOnClickListener(this)
            mPlayerHide.setOnClickListener(this)
            // Clears any previous track id so setVolume does nothing until a new track id is set
            // on the PlayerManager.
            setTrackId(INVALID_TRACK_ID)
            mAudioFormat = null
            mCurVolume = 1.0f
            mContext?.let { switchPlayer(it, url) }
            // Must run after mPlayerClose is assigned, because it may disable that button.
            disableCloseBtn()
        }
    }

    /**
     * Follows the same steps as openAudio but with the video layout and video control scenario.
     * Unlike openAudio, it does not place the view at the stored x and y and does not check
     * isControlView for the close and hide buttons; zoomView, onHaveAuthorized and unAuthorized
     * handle those later.
     */
    private fun openVideo(
        fileName: String,
        url: String,
        wid: Long,
        w: Int = -1,
        h: Int = -1,
        isPlaying: Boolean = true,
        isVisible: Boolean = true,
        isTitleZoneVisible: Boolean = true,
        isProgressVisible: Boolean = true,
        isBottomVisiable : Boolean = true,
    ) {
        this.wid = wid
        LogUtils.i(
            TAG,
            "KPI_PERF open_file fileName = %s, url = %s",
            fileName,
            url
        )

        val params = RelativeLayout.LayoutParams(w, h)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)

        if (mPlayerView == null) {
            mPlayerView =
                LayoutInflater.from(mContext).inflate(R.layout.vclass_video_player, null)
        }

        mPlayerView?.layoutParams = params
        mPlayerView?.visibility = View.INVISIBLE

        val player_title = mPlayerView?.findViewById<TextView>(R.id.player_title)
        playerView = mPlayerView?.findViewById(R.id.player_view)
        playerView?.addNeuExoControlView(ExoScenario.CLASS_IN_EXO_VIDEO_UI,mContext)
        mWaterMark = mPlayerView?.findViewById(R.id.playerWaterMark)
        mPlayerProgresBar = mPlayerView?.findViewById(R.id.player_progressbar)
        mTitleZone = mPlayerView?.findViewById<View>(R.id.title_zone)!!
        mTitleZone.setVisibility(if (isTitleZoneVisible) View.VISIBLE else View.GONE)

        if (fileName.isNotEmpty() && player_title != null) {
            player_title.text = fileName
        }

        if (mContext != null) {
            if (mPlayerManager == null) {
                mPlayerManager = PlayerManager()
            }

            mPlayerManager?.onCreatePlayer(mContext,playerView,url,ExoScenario.CLASS_IN_EXO_VIDEO_UI)
            mPlayerManager?.addPlayerEventListener(mPlayerEventListener)
            mPlayerManager?.setSignalMultiMediaData(mSignalMultiMediaData)
            mVideoClassCallback = videoClassCallback
            mPlayerManager?.setVideoClassCallback(mVideoClassCallback)
            mPlayerManager?.setProgressUpdateListener(object : NeuExoPlayerControlView.ProgressUpdateListener {
                override fun onPlayingEnd(position: Long, isPlayingEnd: Boolean) {}
                override fun onProgressUpdate(currentPosition: Long, bufferedPosition: Long, position: Long) {
                    mPlayerEventListener?.onPlaying(position)
                }

                override fun onSpeedClick() {

                }
            })

            mPlayerClose = mPlayerView?.findViewById<ImageView>(R.id.player_close)!!
            mPlayerZoom = mPlayerView?.findViewById<ImageView>(R.id.player_zoom)!!
            mPlayerHide = mPlayerView?.findViewById<ImageView>(R.id.player_hide)!!
            mPlayerClose.setOnClickListener(this)
            mPlayerZoom.setOnClickListener(this)
            mPlayerHide.setOnClickListener(this)
            setTrackId(INVALID_TRACK_ID)
            mAudioFormat = null
            mCurVolume = 1.0f
            mContext?.let { switchPlayer(it, url) }
            disableCloseBtn()
        }
    }

    /**
     * Disables the close button when this window is a copy. It looks up the group's transform
     * window data by mGroupId, then the window data by wid. Every missing link (group id 0, no
     * manager, no group data, no window data) leaves the button unchanged.
     */
    private fun disableCloseBtn() {
        if (mGroupId != 0L) {
            val mDataCreateManager = ClassDataManager.instance.mDataCreateManager
            var mTransformWindowData: DataTransformWindowData? = null
            if (mDataCreateManager != null) {
                mTransformWindowData =
                    mDataCreateManager.byGroupIdFindDataTransformWindowData(
                        mGroupId
                    )
            }

            if (mTransformWindowData != null) {
                val mWindowData = mTransformWindowData.getWindowDataByWId(wid)
                if (mWindowData != null) {
                    val isCopy = mWindowData.isCopy
                    if (isCopy) {
                        mPlayerClose.isEnabled = false
                        mPlayerClose.isClickable = false
                    }
                }
            }
        }
    }

    /**
     * The default of -1 means play without seeking. Any value of 0 or above seeks to that
     * millisecond position first.
     */
    fun play(progress: Int = -1) {
        handlerMediaSyncData(MEDIA_SYNC_STATE_PLAY, progress)
    }

    fun pause(progress: Int = -1) {
        handlerMediaSyncData(MEDIA_SYNC_STATE_PAUSE, progress)
    }

    fun drag(progress: Int = -1) {
        handlerMediaSyncData(MEDIA_SYNC_STATE_DRAG, progress)
    }

    /**
     * Returns -1 both when there is no PlayerManager and when its track id is null.
     */
    private fun getTrackId(): Int {
        return if (mPlayerManager != null) mPlayerManager?.mTrackId ?: INVALID_TRACK_ID else INVALID_TRACK_ID
    }

    private fun setTrackId(mTrackId: Int) {
        if (mPlayerManager != null) {
            mPlayerManager?.mTrackId = mTrackId
        }
    }

    /**
     * Central state switch for sync commands and local actions. A progress below 0 never seeks.
     * For example, play with 0 restarts from the beginning, while play with -1 resumes in place.
     * After each handled type the doodle listener receives the wid, the resulting playing flag and
     * the raw progress, which may be -1.
     */
    fun handlerMediaSyncData(type: String?, progress: Int = -1){
        LogUtils.i(TAG, " handlerMediaSyncData  type = %s , progress = %d, wid = ${wid}", type, progress)
        // A null or empty type is ignored entirely, including the listener notification.
        if (type != null && type.isNotEmpty()) {
            if (type == MEDIA_SYNC_STATE_PLAY) {
                mPlayerManager?.onPlayer()
                if (progress >= 0) {
                    mPlayerManager?.seekTo(progress.toLong())
                }

                mSignalMultiMediaData.isPlaying = true
                mSignalMultiMediaData.isVisible = true
                // The position is read after the seek, so the stored progress reflects the
                // requested point.
                mSignalMultiMediaData.progress = mPlayerManager?.currentPosition() ?:0
            } else if (type == MEDIA_SYNC_STATE_PAUSE) {
                mPlayerManager?.onPausePlayer()
                if (progress >= 0) {
                    // A seek during a pause shows the loading bar for LOADING_TIME, because no
                    // frames advance to show that the seek is in progress.
                    mPlayerProgresBar?.let { showLoadingProgressBar(it, LOADING_TIME, LOADING_TIME) }
                    mPlayerManager?.seekTo(progress.toLong())
                }

                mSignalMultiMediaData.isPlaying = false
                mSignalMultiMediaData.progress = mPlayerManager?.currentPosition() ?:0
            } else if (type == MEDIA_SYNC_STATE_DRAG) {
                if (progress >= 0) {
                    mPlayerManager?.seekTo(progress.toLong())
                }
            } else if (type == MEDIA_SYNC_STATE_HIDE_PAUSE) {
                mPlayerManager?.onPausePlayer()
                // INVISIBLE keeps the window's layout space, unlike the plain hide type below,
                // which uses GONE and leaves the player running.
                mPlayerView?.visibility = View.INVISIBLE

                mSignalMultiMediaData.isVisible = false
                mSignalMultiMediaData.isPlaying = false
                mSignalMultiMediaData.progress = mPlayerManager?.currentPosition() ?:0
            } else if (type == MEDIA_SYNC_STATE_HIDE) {
                mPlayerView?.visibility = View.GONE
                mSignalMultiMediaData.isVisible = false
            } else if (type == MEDIA_SYNC_STATE_SHOW) {
                mPlayerView?.visibility = View.VISIBLE
                mSignalMultiMediaData.isVisible = true
            } else if (type == MEDIA_SYNC_STATE_RELEASE) {
                // Tears the player down and frees the external audio track. It then clears the
                // context, listener and player view, so any later open does no player setup.
                mSignalMultiMediaData.isPlaying = false
                mPlayerManager?.onDestroyPlayer()
                mPlayerView?.visibility = View.GONE
                val mTrackId = getTrackId()
                LogUtils.i(TAG, " destroyExternalAudioTrack() mTrackId = %d", mTrackId)
                SessionManager.instance().destroyExternalAudioTrack(mTrackId)

                setTrackId(INVALID_TRACK_ID)
                mAudioFormat = null
                mContext = null
                mDoodleViewControlListener = null
                playerView = null;
            } else {
                // Any unrecognised non-empty type only silences the external audio track and
                // leaves playback and visibility as they are.
                val mTrackId = getTrackId()
                LogUtils.i(TAG, " setExternalAudioVolume 0.0f  mTrackId = %d", mTrackId)
                SessionManager.instance().setExternalAudioVolume(0f, mTrackId)
            }
            // After a release this does nothing, because the listener was cleared in that branch.
            mDoodleViewControlListener?.onPlayer(wid,mSignalMultiMediaData.isPlaying,progress)
        }
    }

    /**
     * Builds an ExoPlayer source for the URL and restores the saved state. The player is prepared
     * with playWhenReady set and local output muted, seeked to the stored progress, then shown and
     * set to play or pause through handlerMediaSyncData. Those calls pass no progress, so they do
     * not seek again.
     */
    private fun switchPlayer(context: Context, url: String, resetPlayer: Boolean = false) {
        LogUtils.i(TAG, "switchPlayer E resetPlayer = %b,  url = %s", resetPlayer, url)
        // Requires sourceList to have at least one element; open has already read index 0.
        mSignalMultiMediaData.sourceList.set(0,url)
        if (resetPlayer) {
            mPlayerManager?.onStopPlayer(true)
        }

        var mediaSource: BaseMediaSource
        // The check is a case-insensitive substring test, so any URL containing m3u8 anywhere,
        // even only in its query string, takes the HLS path.
        if (url.lowercase(Locale.getDefault()).contains("m3u8")) {
            // The !! throws if release has already cleared the context.
            val userAgent = Util.getUserAgent(mContext!!, AndroidApiAdapter.getString(R.string.app_name))
            val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
            mediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
        } else {
            val userAgent = Util.getUserAgent(mContext!!, AndroidApiAdapter.getString(R.string.app_name))
            val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
            val extractorsFactory = DefaultExtractorsFactory()
            // Lets ExoPlayer seek by estimating positions in constant-bitrate streams that have no
            // seek table.
            extractorsFactory.setConstantBitrateSeekingEnabled(true)

            // The policy is built with a minimum of 3 load retries before a loading error is
            // reported.
            mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(3))
                .createMediaSource(MediaItem.fromUri(url))
        }

        mPlayerManager?.prepare(mediaSource)
        mPlayerManager?.playWhenReady(true)
        // The player itself plays silently. The level kept in mCurVolume is applied only to the
        // SessionManager external track through setVolume.
        mPlayerManager?.setVolume(0f)
        mPlayerManager?.seekTo(mSignalMultiMediaData.progress.toLong())

        // The SHOW step also notifies the listener. The loading bar covers the time the player
        // takes to prepare and seek.
        if (mSignalMultiMediaData.isVisible) {
            handlerMediaSyncData(MEDIA_SYNC_STATE_SHOW)
            mPlayerProgresBar?.let { showLoadingProgressBar(it, LOADING_TIME, LOADING_TIME) }
        }

        if (mSignalMultiMediaData.isPlaying) {
            handlerMediaSyncData(MEDIA_SYNC_STATE_PLAY)
        } else {
            handlerMediaSyncData(MEDIA_SYNC_STATE_PAUSE)
        }
    }

    /**
     * Informs the PlayerManager first, then applies the full authorized or unauthorized button and
     * role state.
     */
    fun auth(isAuth: Boolean) {
        mPlayerManager?.auth()
        if (isAuth) {
            onHaveAuthorized(1)
        } else {
            unAuthorized(1)
        }
    }

    /**
     * With isMust, the window is paused and made INVISIBLE. Otherwise it is only made GONE and
     * keeps playing.
     */
    fun hideViewAndPause(isMust: Boolean = false) {
        LogUtils.i(
            TAG,
            "hideViewAndPause isMust = %b, type = %s",
            isMust,
            mSignalMultiMediaData.type
        )
        if (isMust) {
            handlerMediaSyncData(MEDIA_SYNC_STATE_HIDE_PAUSE)
        } else {
            handlerMediaSyncData(MEDIA_SYNC_STATE_HIDE)
        }
    }

    fun getCurrentVideoPlayMs(): Int {
        return mPlayerManager?.currentPosition() ?: 0
    }

    /**
     * Refreshes progress from the player on every read. A position of 0, which is also the value
     * when there is no PlayerManager, forces isPlaying to false, so a snapshot taken at 0 always
     * reports not playing.
     */
    val signalMultiMediaData: SignalMultiMediaData
        get() {
            mSignalMultiMediaData.progress = mPlayerManager?.currentPosition() ?: 0
            if (mSignalMultiMediaData.progress == 0) {
                mSignalMultiMediaData.isPlaying = false
            }
            return mSignalMultiMediaData
        }

    val view: View?
        get() = mPlayerView

    val volume: Float
        get() = mCurVolume

    /**
     * Tests the point against the close button, the play area and the full-screen control in that
     * order, and only the first match acts. Positions are compared using the window's measured
     * height, or 0 before it is measured.
     */
    fun handleDragMaskClickEvent(x: Int, y: Int) {
        if (ScreenUtils.isTouchPointInView(mPlayerClose, x, y)) {
            onClick(mPlayerClose)
        } else if ((mPlayerManager?.isClickEventInPlayView(x, y, mPlayerView?.measuredHeight ?: 0) == true)) {
            playOrPauseVideo()
        } else if (mPlayerManager?.isClickEventInMaxOrMinScreenView(x, y, mPlayerView?.measuredHeight ?: 0) == true) {
            val isFullScreen = mPlayerManager?.isFullScreen() == true
            mPlayerManager?.maxOrMinScreen(!isFullScreen)
        }
    }

    /**
     * Goes through the callback instead of the player, so the permission check and broadcast in
     * videoClassCallback apply.
     */
    private fun playOrPauseVideo() {
        if (mPlayerManager?.isPlaying() == true) {
            mVideoClassCallback?.onPause()
        } else {
            mVideoClassCallback?.onPlay()
        }
    }

    /**
     * Wires this window to the doodle board. It creates the pinch detector, caches the board size
     * used by onScale, and sends player-area touches to handlePlayerViewEvent. Title-zone touches
     * move the window. The module must already be open, because mTitleZone is read directly here.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setDoodleViewControlListener(doodleViewControlListener: PanelViewData.DoodleViewControlListener) {
        mDoodleViewControlListener = doodleViewControlListener
        mContext?.let {
            mScaleGestureDetector = ScaleGestureDetector(it, this)
        }
        val toolViewInfo = CalculateCourseUtils.getInstance().toolViewInfo
        mBoardWidth = toolViewInfo.bBoardRightBottom_X - toolViewInfo.bBoardLeftTop_X
        mBoardHeight = toolViewInfo.bBoardRightBottom_Y - toolViewInfo.bBoardLeftTop_Y
        playerView?.setOnTouchListener { v, event ->
            handlePlayerViewEvent(event)
        }

        // Every title-zone event, not only the first, is forwarded to moveView, so the listener
        // sees the whole drag. ACTION_DOWN also focuses the window, and returning true keeps the
        // events from reaching views below.
        mTitleZone.setOnTouchListener { v, event ->
            if (mDoodleViewControlListener != null && mPlayerView != null) {
                mDoodleViewControlListener!!.moveView(mSignalMultiMediaData.wid, event, mPlayerView!!)
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                onPlayerViewClick()
            }
            true
        }
    }

    /**
     * The isInitialized check lets this run before open without throwing.
     */
    fun unDoodleViewControlListener() {
        mDoodleViewControlListener = null
        mScaleGestureDetector = null
        if (mPlayerView != null) {
            mPlayerView!!.setOnTouchListener(null)
        }
        playerView?.setOnTouchListener(null)
        if (this::mTitleZone.isInitialized) {
            mTitleZone.setOnTouchListener(null)
        }
    }

    /**
     * Consumes multi-finger events for pinch scaling unless the window is in a PPT. On a
     * single-finger ACTION_UP it focuses the window and, when permitted, toggles playback. For
     * example, a tap with permission on a playing video calls onPause, but a second tap within
     * 1000 ms is dropped. Single-finger events return false so the player view still handles them.
     */
    fun handlePlayerViewEvent(event : MotionEvent) : Boolean {
        if (event.pointerCount > 1) {
            if (mIsVideoInPPT) {
                return false
            }
            isEverScale = true
            mScaleGestureDetector?.onTouchEvent(event)
            return true
        } else if (event.pointerCount == 1) {
            if (event.action == MotionEvent.ACTION_UP) {
                // Inside a PPT, a tap counts only when the user has tool rights (isUserTools).
                if (!mIsVideoInPPT || isAuth()) {
                    onPlayerViewClick()
                    if (isHavePermission) {
                        // Audio never toggles by tap, and the finger lift that ends a pinch is
                        // ignored.
                        if (!isAudio && !isEverScale && !FastDoubleClickUtils.isFastDoubleClick(1000)) {
                            if (mPlayerManager != null && mPlayerManager?.isPlaying() == true) {
                                mVideoClassCallback?.onPause()
                            } else {
                                mVideoClassCallback?.onPlay()
                            }
                        }
                    }
                }
            }
        }

        // Reset after the gesture ends, so the next single tap can toggle playback again.
        if (event.action == MotionEvent.ACTION_UP) {
            isEverScale = false
        }
        return false
    }
    private fun isAuth() : Boolean {
        return ClassConfigManager.isUserTools;
    }
    /**
     * Raises the window within its parent and tells the listener which wid now has focus.
     */
    internal fun onPlayerViewClick() {
        LogUtils.i(TAG, " onPlayerViewClick() wid = %d", mSignalMultiMediaData.wid)
        mPlayerView?.bringToFront()
        mDoodleViewControlListener?.onFocusWidChange(mSignalMultiMediaData.wid)
    }

    fun isFullScreen(): Boolean {
        return mPlayerManager?.isFullScreen() ?: false
    }

    /**
     * Uses group authorization alone to decide teacher role and permission.
     */
    fun haveAuthorizedInGroup() {
        if (ClassConfigManager.isHaveAuthInGroup()) {
            mPlayerManager?.setCurTeacherRole(true)
            isHavePermission = true
        } else {
            mPlayerManager?.setCurTeacherRole(false)
            isHavePermission = false
        }
    }

    /**
     * Sends the doodle listener code 1 for close, 3 for zoom and 2 for hide, each with the wid and
     * group id. Close only notifies listeners; this handler does not release the player itself.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == mPlayerClose.id) {
                if (mDoodleViewControlListener != null) {
                    mDoodleViewControlListener!!.onControlView(
                        mSignalMultiMediaData.wid,
                        1,
                        false,
                        mGroupId
                    )
                }
                if (mCloseAudioListener != null) {
                    mCloseAudioListener!!.onAudioClosed(mSignalMultiMediaData.wid)
                }
            } else if (v.id == mPlayerZoom.id) {
                // Toggled before the call, so the listener receives the new state.
                isZoom = !isZoom
                if (mDoodleViewControlListener != null) {
                    mDoodleViewControlListener!!.onControlView(
                        mSignalMultiMediaData.wid,
                        3,
                        isZoom,
                        mGroupId
                    )
                }
            } else if (v.id == mPlayerHide.id) {
                // The window is hidden locally before the listener is told, and playback
                // continues.
                handlerMediaSyncData(MEDIA_SYNC_STATE_HIDE)
                if (mDoodleViewControlListener != null) {
                    mDoodleViewControlListener!!.onControlView(
                        mSignalMultiMediaData.wid,
                        2,
                        false,
                        mGroupId
                    )
                }
            }
        }
    }

    /**
     * Button visibility follows isControlView. In the main room, the teacher role and permission
     * also follow isControlView; outside it, they follow group authorization whatever the buttons
     * show.
     */
    fun onHaveAuthorized(selfRole: Int) {
        LogUtils.i(TAG, "onHaveAuthorized")
        //可以编辑
        val flag: Boolean = ClassConfigManager.isControlView
        if (flag) {
            mPlayerClose.visibility = View.VISIBLE
            mPlayerHide.visibility = View.VISIBLE
            if (ConstantUtils.isMyselfInMainRoom()) {
                mPlayerManager?.setCurTeacherRole(true)
                isHavePermission = true
            } else {
                haveAuthorizedInGroup()
            }
        } else {
            mPlayerClose.visibility = View.INVISIBLE
            mPlayerHide.visibility = View.INVISIBLE
            mPlayerZoom.visibility = View.INVISIBLE
            if (ConstantUtils.isMyselfInMainRoom()) {
                mPlayerManager?.setCurTeacherRole(false)
                isHavePermission = false
            } else {
                haveAuthorizedInGroup()
            }
        }
    }

    /**
     * In the main room, permission comes from the tool-rights flag through setAuth; elsewhere it
     * comes from group authorization.
     */
    fun updatePermission() {
        if (ConstantUtils.isMyselfInMainRoom()) {
            setAuth()
        } else {
            haveAuthorizedInGroup()
        }
    }

    /**
     * If the window already matches the board size within 5 pixels, zooming in is handed back to
     * the activity. For example, with a 1920x1080 board and a 1917x1080 window, the differences
     * are 3 and 0. A scaleFactor of 1.2 then turns off the activity's intercept and returns
     * without scaling the window. Otherwise each step is forwarded with the starting snapshot and
     * a final flag of false.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if (Math.abs(mBoardWidth - mViewSelectWidth) < 5f && Math.abs(mBoardHeight - mViewSelectHeight) < 5f) {
            if (detector.scaleFactor > 1) {
                if (mContext is VideoAroundClassActivity) {
                    (mContext as VideoAroundClassActivity).onInterceptTouchEvent(false)
                    return false
                }
            }
        }
        if (mDoodleViewControlListener != null && mPlayerView != null) {
            mDoodleViewControlListener!!.onScale(
                mSignalMultiMediaData.wid,
                detector,
                mViewSelectX,
                mViewSelectY,
                mViewSelectWidth,
                mViewSelectHeight,
                beginX,
                false
            )
        }

        return false
    }

    /**
     * Records the starting span and the window bounds for later steps. When the board is already
     * zoomed (mCurScaleRatio above 1), it gives the gesture back to a VideoAroundClassActivity and
     * declines; otherwise it asks that activity to intercept touches while the window scales.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        LogUtils.i(
            TAG, "onScaleBegin() " +
                    "scaleFactor = %f, mCurScaleRatio = %f",
            detector.scaleFactor, ConstantUtils.mCurScaleRatio
        )
        beginX = detector.currentSpan
        mViewSelectWidth = mPlayerView?.width?.toFloat() ?: 0F
        mViewSelectHeight = mPlayerView?.height?.toFloat() ?: 0F
        mViewSelectX = mPlayerView?.x ?: 0F
        mViewSelectY = mPlayerView?.y ?: 0F

        if (ConstantUtils.mCurScaleRatio > 1) {
            if (mContext is VideoAroundClassActivity) {
                (mContext as VideoAroundClassActivity).onInterceptTouchEvent(false)
                return false
            }
        } else {
            if (mContext is VideoAroundClassActivity) {
                (mContext as VideoAroundClassActivity).onInterceptTouchEvent(true)
            }
        }
        return true
    }

    /**
     * Always releases the activity's intercept, sends the last step with the final flag set to
     * true, and then clears the snapshot.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        if (mContext is VideoAroundClassActivity) {
            (mContext as VideoAroundClassActivity).onInterceptTouchEvent(false)
        }
        if (mDoodleViewControlListener != null && mPlayerView != null) {
            mDoodleViewControlListener!!.onScale(
                mSignalMultiMediaData.wid,
                detector,
                mViewSelectX,
                mViewSelectY,
                mViewSelectWidth,
                mViewSelectHeight,
                beginX,
                true
            )
        }

        beginX = 0F
        mViewSelectWidth = 0F
        mViewSelectHeight = 0F
        mViewSelectX = 0F
        mViewSelectY = 0F
    }

    /**
     * Keeps a clone() of the given data, so later changes stay in this module's copy. The audio or
     * video path is chosen from the stored type, and the URL is taken from the first source entry,
     * which must be a String.
     */
    fun open(
        multiMediaData: SignalMultiMediaData,
        eventListener: PlayerEventListener? = null,
    ) {
        mSignalMultiMediaData = multiMediaData.clone() as SignalMultiMediaData
        mPlayerEventListener = eventListener
        isAudio = FileUtils.isAudio(mSignalMultiMediaData.type)
        if (isAudio) {
            openAudio(
                mSignalMultiMediaData.name,
                mSignalMultiMediaData.sourceList[0] as String,
                mSignalMultiMediaData.wid,
                mSignalMultiMediaData.width,
                mSignalMultiMediaData.height,
                mSignalMultiMediaData.isPlaying,
                mSignalMultiMediaData.isVisible
            )
        } else {
            openVideo(
                mSignalMultiMediaData.name,
                mSignalMultiMediaData.sourceList[0] as String,
                mSignalMultiMediaData.wid,
                mSignalMultiMediaData.width,
                mSignalMultiMediaData.height,
                mSignalMultiMediaData.isPlaying,
                mSignalMultiMediaData.isVisible,
            )
        }
    }

    fun release() {
        handlerMediaSyncData(MEDIA_SYNC_STATE_RELEASE)
        // Only the retry counter is reset. The context stays null, so this module cannot play
        // again.
        mTryCount = 0
    }

    /**
     * The volume is always stored. Before a track exists (id -1) it is only returned by volume and
     * is not applied.
     */
    fun setVolume(volume: Float) {
        mCurVolume = volume
        val trackId = getTrackId()
        if (trackId > INVALID_TRACK_ID) {
            SessionManager.instance().setExternalAudioVolume(mCurVolume, trackId)
        }
    }

    /**
     * Changes how taps, pinches and broadcasts behave; see handlePlayerViewEvent and
     * sendMediaData.
     */
    fun setVideoInPPT() {
        mPlayerManager?.setVideoInPPT(true)
        mIsVideoInPPT = true
    }

    fun setMaxOrMinScreen(isMaxScreen: Boolean) {
        mPlayerManager?.maxOrMinScreen(isMaxScreen)
    }

    /**
     * Passing null for isMaxScreen means normal placement at the stored position.
     */
    fun zoomView(width: Int, height: Int, x: Float = -1.0f, y: Float = -1.0f) {
        LogUtils.i(TAG, "zoomView (width,height) = (%d,%d)", width, height)
        zoomView(width, height, x, y, null)
    }

    /**
     * Runs on the view's message queue, so it does nothing while mPlayerView is null. The new size
     * is always stored, and x and y are stored only when they are not -1. In normal mode the view
     * moves to the stored position; in max-screen mode it goes to (-1, -1), which is not stored.
     */
    fun zoomView(
        width: Int,
        height: Int,
        x: Float = -1.0f,
        y: Float = -1.0f,
        isMaxScreen: Boolean? = null,
    ) {
        mPlayerView?.post(Runnable {
            mSignalMultiMediaData.width = width
            mSignalMultiMediaData.height = height
            if (-1.0f != x) {
                mSignalMultiMediaData.x = x
            }
            if (-1.0f != y) {
                mSignalMultiMediaData.y = y
            }

            val w = mSignalMultiMediaData.width
            val h = mSignalMultiMediaData.height

            val layoutParams = mPlayerView?.layoutParams
            layoutParams?.width =
                if (isMaxScreen == true) width else w
            layoutParams?.height =
                if (isMaxScreen == true) height else h

            mPlayerView?.layoutParams = layoutParams

            if (isMaxScreen == true) {
                mPlayerView?.x = -1.0f
                mPlayerView?.y = -1.0f
            } else {
                mPlayerView?.x = mSignalMultiMediaData.x
                mPlayerView?.y = mSignalMultiMediaData.y
            }
        })
    }

    /**
     * Like auth, but the choice comes from the tool-rights flag and the PlayerManager is not
     * informed.
     */
    fun setAuth() {
        if (isAuth()) {
            onHaveAuthorized(1)
        } else {
            unAuthorized(1)
        }
    }

    fun showView() {
        handlerMediaSyncData(MEDIA_SYNC_STATE_SHOW)
    }

    fun hideView() {
        handlerMediaSyncData(MEDIA_SYNC_STATE_HIDE)
    }

    /**
     * Passes the position to the PlayerManager without updating the stored progress or the
     * listener, unlike drag.
     */
    fun seekTo(progress: Int) {
        mPlayerManager?.seekTo(progress);
    }

    /**
     * The icon shows the opposite action: minimize while zoomed and enlarge while not.
     */
    fun setZoom(isZoom: Boolean) {
        this.isZoom = isZoom
        if (isZoom) mPlayerZoom.setImageDrawable(AndroidApiAdapter.getDrawable(R.drawable.vclass_window_minimized_selected)) else mPlayerZoom.setImageDrawable(
            AndroidApiAdapter.getDrawable(R.drawable.vclass_window_amplification_selected)
        )
    }

    /**
     * Hides all three control buttons and removes teacher role and permission, whatever the room
     * or group state.
     */
    fun unAuthorized(selfRole: Int) {
        LogUtils.i(TAG, "unAuthorized")
        //不可编辑
        mPlayerClose.visibility = View.INVISIBLE
        mPlayerHide.visibility = View.INVISIBLE
        mPlayerZoom.visibility = View.INVISIBLE
        mPlayerManager?.setCurTeacherRole(false)
        isHavePermission = false
    }

    /**
     * If the event listener also implements this interface, it receives max or min screen changes
     * from the player controls.
     */
    interface IPlayerEventListener: PlayerEventListener {
        fun onMinOrMaxScreen(isMaxScreen: Boolean)
    }

    interface ICloseAudioInPPTListener {
        fun onAudioClosed(wid: Long)
    }

    /**
     * Companion fields are shared by every PlayerModule instance in the process.
     */
    companion object {
        var CurRole: Int = 2
        var CurScreenOrientation: String = "1"
        var PanelWidth = 1
        var PanelHeight = 1
    }


    /**
     * A new callback is created on each access. Each handler always notifies the event listener,
     * and the sync and broadcast steps run only with permission.
     */
    private val videoClassCallback: VideoClassCallback
        get() = object : VideoClassCallback {
        // Applies play at the current position locally, then broadcasts the same type and position
        // so other clients seek to match.
        override fun onPlay() {
            mPlayerEventListener?.onPlay()
            if (isHavePermission) {
                onPlayerViewClick()
                val mediaDate = MediaSyncBean()
                mediaDate.type = MEDIA_SYNC_STATE_PLAY
                mediaDate.progress = mPlayerManager?.currentPosition() ?: 0
                handlerMediaSyncData(mediaDate.type, mediaDate.progress)
                sendMediaData(mediaDate)
            }
        }

        // The broadcast progress is -1, so receivers pause where they are without seeking, and the
        // local pause does not seek either.
        override fun onPause() {
            mPlayerEventListener?.onPause()
            if (isHavePermission) {
                onPlayerViewClick()
                val mediaDate = MediaSyncBean()
                mediaDate.type = MEDIA_SYNC_STATE_PAUSE
                mediaDate.progress = -1
                handlerMediaSyncData(mediaDate.type)
                sendMediaData(mediaDate)
            }
        }

        override fun onMaxOrMinScreen(isMaxScreen: Boolean) {
            if(mPlayerEventListener != null && mPlayerEventListener is IPlayerEventListener) {
                (mPlayerEventListener as IPlayerEventListener).onMinOrMaxScreen(isMaxScreen)
            }
        }

        // A drag is broadcast as a pause at the new position. If the window was playing, read
        // before the pause below clears isPlaying, a timer calls onPlay after LOADING_TIME, which
        // resumes playback and broadcasts play.
        override fun onDrag() {
            mPlayerEventListener?.onDrag()
            if (isHavePermission) {
                onPlayerViewClick()
                val mediaDate = MediaSyncBean()
                mediaDate.type = MEDIA_SYNC_STATE_PAUSE
                mediaDate.progress = mPlayerManager?.currentPosition() ?: 0
                if (mSignalMultiMediaData.isPlaying) {
                    // resume playback once the loading time has passed
                    val timer = object : CountDownTimer(LOADING_TIME, LOADING_TIME) {
                        override fun onTick(millisUntilFinished: Long) {}
                        override fun onFinish() {
                            onPlay()
                        }
                    }
                    timer.start()
                }
                handlerMediaSyncData(mediaDate.type, mediaDate.progress)
                sendMediaData(mediaDate)
            }
        }

        // Reports the course id, source list and error type as JSON; playback state is left as it
        // is.
        override fun onPlayerError(type: Int) {
            LogUtils.e(
                TAG, "onPlayerError " +
                        " type = %d ", type
            )
            ReportHandler.getInstance().sendClassOpenPlayerFail(
                GsonUtils.toJSONString(
                    ReportMessage(
                        mSignalMultiMediaData.courseId,
                        mSignalMultiMediaData.sourceList, type
                    )
                )
            )
        }
    }
    /**
     * Does nothing for a window inside a PPT. Otherwise it sends the sync bean under the keys c, a
     * and p together with this window's wid.
     */
    internal fun sendMediaData(mediaDate: MediaSyncBean) {
        if (mIsVideoInPPT) {
            return
        }
        val commond = HashMap<String, Any>()
        commond["c"] = "media"
        commond["a"] = "sy"
        commond["p"] = mediaDate
        commond["wid"] = mSignalMultiMediaData.wid
        SendManagerUtils.sendAppCommand(commond)
    }

    /**
     * Shows the bar now and hides it in the timer's onFinish after millisInFuture. Each call
     * starts its own timer, so overlapping calls end at the earliest expiry.
     */
    private fun showLoadingProgressBar(pb: ProgressBar?, millisInFuture: Long, countDownInterval: Long) {
        if (pb != null) {
            pb.visibility = View.VISIBLE
        }

        val timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                pb?.visibility = View.GONE
            }
        }
        timer.start()
    }
}
