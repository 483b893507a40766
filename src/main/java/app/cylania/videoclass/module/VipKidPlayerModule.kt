/*
 * Shows one audio or video source in a floating classroom window and keeps its playback in step
 * with other participants, based on a SignalMultiMediaData snapshot. open clones the caller's data
 * and picks the audio or video layout from the file type. openAudio or openVideo then inflates the
 * view once, wires a NeuMedia3PlayerManager and listeners, and hands off to switchPlayer, which
 * applies the stored progress, visibility and play state. Local start, seek and pause events
 * become "media"/"sy" commands only while isHavePermission is true, a flag set by the
 * authorization methods. play, pause, zoomView, showView and hideView keep the cloned data
 * matching the view, and release cancels the resume timer and destroys the player.
 */
package app.cylania.videoclass.module

import android.content.Context
import android.media.AudioFormat
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.SendManagerUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.view.watermark.WaterMarkView
import app.cylania.widget.exo.NeuMedia3PlayerManager
import app.cylania.widget.exo.base.NeuMedia3PlayerView
import app.cylania.widget.exo.iml.ExoScenario
import app.cylania.widget.exo.iml.IPlayerEventListener

/**
 * The constructor only stores the context and group id; nothing is inflated or played until open
 * is called.
 */
class VipKidPlayerModule(context: Context, groupId: Long) : View.OnClickListener {
    private val TAG = "VipKidPlayerModule"

    private var mPlayerView: View? = null
    /**
     * A value of 0 makes disableCloseBtn skip the window-data lookup, so the close button stays
     * enabled.
     */
    var mGroupId = 0L
    private var mTitleZone: View? = null
    private var mContext: Context? = null
    private var mPlayerClose: ImageView? = null
    private var mPlayerZoom: ImageView? = null
    private var mPlayerHide: ImageView? = null
    private var mPlayerProgresBar: ProgressBar? = null
    private var mWaterMark: WaterMarkView? = null
    /**
     * Replaced on every open with a fresh listener, which is also registered with the player
     * manager.
     */
    var mVideoClassCallback: IPlayerEventListener? = null
    /**
     * Optional listener passed to open; it is registered before the internal callback.
     */
    private var mPlayerEventListener: IPlayerEventListener? = null
    private var mAudioFormat: AudioFormat? = null
    private var isAudio = false
    private var isZoom = true
    /**
     * Working copy of the window state; open replaces it with a clone, so changes here do not
     * touch the caller's object.
     */
    private var mSignalMultiMediaData = SignalMultiMediaData()
    /**
     * Milliseconds, used both as how long the loading bar is shown and as the delay before
     * auto-resume after a seek.
     */
    private var LOADING_TIME: Long = 2000
    private var mCurVolume = 1.0f

    /**
     * Window id from the latest open, used to find this window's data in disableCloseBtn.
     */
    var wid = 0L
    private var playerView: NeuMedia3PlayerView? = null
    private var mPlayerManager: NeuMedia3PlayerManager? = null
    /**
     * Gates every outgoing sync message in the callbacks; set only by the authorization methods.
     */
    private var isHavePermission = false
    /**
     * Pending auto-resume after a seek; pause and release cancel it so it cannot restart playback
     * later.
     */
    private var mResumeTimer: CountDownTimer? = null

    init {
        mGroupId = groupId
        mContext = context
    }

    fun getView(): View? {
        return mPlayerView
    }

    /**
     * Builds a new listener on each call. The callbacks translate player events into local state
     * changes and sync messages.
     */
    private fun getVideoClassCallback(): IPlayerEventListener {
        return object : IPlayerEventListener {
            /**
             * Reports the course id, the source list and the error type as JSON, whatever the
             * permission state.
             */
            override fun onPlayerError(type: Int) {
                LogUtils.e(TAG, "onPlayerError  type = %d ", type)
                ReportHandler.getInstance().sendClassOpenPlayerFail(GsonUtils.toJSONString(ReportMessage(mSignalMultiMediaData.courseId, mSignalMultiMediaData.sourceList, type)))
            }

            /**
             * play seeks to the given position and marks the data as playing; then a "play"
             * message carries the same position. A Long position above Int.MAX_VALUE ms would wrap
             * when converted with toInt.
             */
            override fun onStartPlay(currentPosition: Long) {
                if (isHavePermission) {

                    val mediaDate = MediaSyncBean()
                    mediaDate.type = "play"
                    mediaDate.progress = currentPosition.toInt()
                    play(mediaDate.progress)
                    sendMediaData(mediaDate)
                }
            }

            /**
             * Handles a user seek: pause at the new position, send "pause", and if the media was
             * playing, resume after LOADING_TIME.
             */
            override fun onPlayPositionAdjustment() {
                if (isHavePermission) {
                    val mediaDate = MediaSyncBean()
                    mediaDate.type = "pause"
                    mediaDate.progress = mPlayerManager?.currentPosition()?.toInt() ?: 0
                    var resumeTimer: CountDownTimer? = null
                    // Checked before pause() runs, because pause() sets isPlaying to false and
                    // would make this branch unreachable.
                    if (mSignalMultiMediaData.isPlaying) {
                        // resume playback once the loading delay has passed
                        resumeTimer = object : CountDownTimer(LOADING_TIME, LOADING_TIME) {
                            // The interval equals the duration, so only onFinish matters.
                            override fun onTick(millisUntilFinished: Long) {
                            }

                            override fun onFinish() {
                                // Goes through onStartPlay, so the resume is broadcast as a "play"
                                // message too, if permission is still held.
                                onStartPlay(mPlayerManager?.currentPosition() ?: 0L)
                            }
                        }
                    }
                    // pause cancels any earlier resume timer, so the new timer is started only
                    // after this call; starting it first would cancel it at once.
                    pause(mediaDate.progress)
                    mResumeTimer = resumeTimer?.start()

                    sendMediaData(mediaDate)
                }
            }

            /**
             * Records where playback ended; no sync message is sent for this event.
             */
            override fun onPlayEnd(position: Long) {
                mSignalMultiMediaData.progress = position.toInt()
                mSignalMultiMediaData.isPlaying = false
            }

            override fun onPause(currentPosition: Long) {
                if (isHavePermission) {
                    val mediaDate = MediaSyncBean()
                    mediaDate.type = "pause"
                    // -1 makes pause() stop in place without seeking or showing the loading bar,
                    // and the same -1 is sent in the message.
                    mediaDate.progress = -1
                    pause()
                    sendMediaData(mediaDate)
                }
            }
        }
    }

    /**
     * Inflates the audio layout on first use and reuses it on later calls; the player manager is
     * likewise created once per instance.
     */
    private fun openAudio(fileName: String, url: String, wid: Long, w: Int = RelativeLayout.LayoutParams.MATCH_PARENT, h: Int = RelativeLayout.LayoutParams.MATCH_PARENT, isPlaying: Boolean = true, isVisible: Boolean = true) {
        this.wid = wid
        LogUtils.i(TAG, "openAudio fileName = %s, url = %s", fileName, url)
        val lp = RelativeLayout.LayoutParams(w, h)
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        if (mPlayerView == null) {
            mPlayerView = LayoutInflater.from(mContext).inflate(R.layout.vclass_audio_player, null)
        }
        mPlayerView?.layoutParams = lp
        // Kept invisible here; switchPlayer shows it only when the data says the window is
        // visible.
        mPlayerView?.visibility = View.INVISIBLE
        mPlayerView?.x = mSignalMultiMediaData.x
        mPlayerView?.y = mSignalMultiMediaData.y
        // Raises the window above siblings with a lower z.
        mPlayerView?.z = 100f
        val title = mPlayerView?.findViewById<TextView>(R.id.player_title)
        playerView = mPlayerView?.findViewById<NeuMedia3PlayerView>(R.id.player_view)
        mWaterMark = mPlayerView?.findViewById<WaterMarkView>(R.id.playerWaterMark)
        mPlayerProgresBar = mPlayerView?.findViewById<ProgressBar>(R.id.player_progressbar)
        mTitleZone = mPlayerView?.findViewById(R.id.title_zone)
        mTitleZone?.visibility = View.VISIBLE
        if (fileName.isNotEmpty() && title != null) {
            title.text = fileName
        }
        // If release has cleared the context, no player setup happens and the view keeps its old
        // state.
        if (mContext != null) {
            if (mPlayerManager == null) {
                mPlayerManager = NeuMedia3PlayerManager(mContext!!, ExoScenario.CLASS_IN_EXO_AUDIO_UI, true)
            }
            // open reads sourceList[0], so an empty list fails there, before this line.
            mSignalMultiMediaData.sourceList[0] = url
            mPlayerManager?.initPlayerManager(playerView, url)
            mPlayerEventListener?.let { mPlayerManager?.addPlayerEventListener(it) }
            val callback = getVideoClassCallback()
            mVideoClassCallback = callback
            mPlayerManager?.addPlayerEventListener(callback)
            mPlayerClose = mPlayerView?.findViewById(R.id.player_close)
            mPlayerZoom = mPlayerView?.findViewById(R.id.player_zoom)
            mPlayerHide = mPlayerView?.findViewById(R.id.player_hide)
            // Close and hide are shown only in the control view, and zoom is always hidden for
            // audio.
            if (ClassConfigManager.isControlView) {
                mPlayerClose?.visibility = View.VISIBLE
                mPlayerHide?.visibility = View.VISIBLE
            }
            mPlayerZoom?.visibility = View.INVISIBLE
            mPlayerClose?.setOnClickListener(this)
            mPlayerZoom?.setOnClickListener(this)
            mPlayerHide?.setOnClickListener(this)
            mAudioFormat = null
            mCurVolume = 1.0f

            switchPlayer()

            // Runs after setup so the close button is disabled last for copied windows.
            disableCloseBtn()
        }
    }

    /**
     * Same flow as openAudio, but with the video layout and scenario, and without placing the view
     * at the stored x and y.
     */
    private fun openVideo(fileName: String, url: String, wid: Long, w: Int = RelativeLayout.LayoutParams.MATCH_PARENT, h: Int = RelativeLayout.LayoutParams.MATCH_PARENT, isPlaying: Boolean = true, isVisible: Boolean = true) {
        this.wid = wid
        LogUtils.i(TAG, "KPI_PERF open_file fileName = %s, url = %s", fileName, url)
        val lp = RelativeLayout.LayoutParams(w, h)
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        if (mPlayerView == null) {
            mPlayerView = LayoutInflater.from(mContext).inflate(R.layout.vclass_video_player, null)
        }
        mPlayerView?.layoutParams = lp
        mPlayerView?.visibility = View.INVISIBLE
        val title = mPlayerView?.findViewById<TextView>(R.id.player_title)
        playerView = mPlayerView?.findViewById<NeuMedia3PlayerView>(R.id.player_view)
        mWaterMark = mPlayerView?.findViewById<WaterMarkView>(R.id.playerWaterMark)
        mPlayerProgresBar = mPlayerView?.findViewById<ProgressBar>(R.id.player_progressbar)
        mTitleZone = mPlayerView?.findViewById<View>(R.id.title_zone)!!
        mTitleZone?.visibility = View.VISIBLE
        if (fileName.isNotEmpty() && title != null) {
            title.text = fileName
        }

        if (mContext != null) {
            if (mPlayerManager == null) {
                mPlayerManager = NeuMedia3PlayerManager(mContext!!, ExoScenario.CLASS_IN_EXO_VIDEO_UI, true)
            }
            mSignalMultiMediaData.sourceList[0] = url
            mPlayerManager?.initPlayerManager(playerView, url)

            mPlayerEventListener?.let { mPlayerManager?.addPlayerEventListener(it) }
            val callback = getVideoClassCallback()
            mVideoClassCallback = callback
            mPlayerManager?.addPlayerEventListener(callback)
            // The !! lookups throw if the video layout lacks any of these buttons.
            mPlayerClose = mPlayerView?.findViewById<ImageView>(R.id.player_close)!!
            mPlayerZoom = mPlayerView?.findViewById<ImageView>(R.id.player_zoom)!!
            mPlayerHide = mPlayerView?.findViewById<ImageView>(R.id.player_hide)!!

            mPlayerClose?.setOnClickListener(this)
            mPlayerZoom?.setOnClickListener(this)
            mPlayerHide?.setOnClickListener(this)
            mAudioFormat = null
            mCurVolume = 1.0f

            switchPlayer()

            disableCloseBtn()
        }
    }

    /**
     * Finds this window's data by group id and wid; if the window is a copy, the close button is
     * disabled and made unclickable.
     */
    private fun disableCloseBtn() {
        if (mGroupId != 0L) {
            ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(mGroupId)?.let {
                it.getWindowDataByWId(wid)?.let { it1 ->
                    // copied windows cannot be closed
                    if (it1.isCopy) {
                        mPlayerClose?.isEnabled = false
                        mPlayerClose?.isClickable = false
                    }
                }
            }
        }
    }

    /**
     * Precondition: sourceList must contain at least one entry, since element 0 is the URL opened.
     */
    fun open(multiMediaData: SignalMultiMediaData, eventListener: IPlayerEventListener? = null) {
        mSignalMultiMediaData = multiMediaData.clone() as SignalMultiMediaData
        mPlayerEventListener = eventListener
        isAudio = FileUtils.isAudio(mSignalMultiMediaData.type)
        if (isAudio) {
            openAudio(mSignalMultiMediaData.name, mSignalMultiMediaData.sourceList[0], mSignalMultiMediaData.wid, mSignalMultiMediaData.width, mSignalMultiMediaData.height, mSignalMultiMediaData.isPlaying, mSignalMultiMediaData.isVisible)
        } else {
            openVideo(mSignalMultiMediaData.name, mSignalMultiMediaData.sourceList[0], mSignalMultiMediaData.wid, mSignalMultiMediaData.width, mSignalMultiMediaData.height, mSignalMultiMediaData.isPlaying, mSignalMultiMediaData.isVisible)
        }
    }

    /**
     * Message shape: c="media", a="sy", p=the sync bean, plus the window id from the current data.
     */
    private fun sendMediaData(mediaDate: MediaSyncBean) {
        val msg = hashMapOf<String, Any>("c" to "media", "a" to "sy")
        msg["p"] = mediaDate
        msg["wid"] = mSignalMultiMediaData.wid
        SendManagerUtils.sendAppCommand(msg)
    }

    /**
     * Shows the bar and hides it again after duration ms. The timer is not kept, so nothing
     * cancels it early.
     */
    private fun showLoadingProgressBar(pb: ProgressBar, duration: Long, interval: Long) {
        pb.visibility = View.VISIBLE
        object : CountDownTimer(duration, interval) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                pb.visibility = View.GONE
            }
        }.start()
    }

    /**
     * Example: with progress 30000 and isPlaying false, it seeks to 30 s, shows the view if
     * visible, then pause() records the current position.
     */
    private fun switchPlayer() {
        LogUtils.i(TAG, "switchPlayer")
        mPlayerManager?.playWhenReady(true)
        mPlayerManager?.seekTo(mSignalMultiMediaData.progress.toLong())
        if (mSignalMultiMediaData.isVisible) {
            showView()
            if (mPlayerProgresBar != null) {
                showLoadingProgressBar(mPlayerProgresBar!!, LOADING_TIME, LOADING_TIME)
            }
        }
        if (mSignalMultiMediaData.isPlaying) {
            play()
        } else {
            pause()
        }
    }

    /**
     * Negative values are ignored, so the default -1 does nothing.
     */
    fun drag(progress: Int = -1) {
        if (progress >= 0) {
            mPlayerManager?.seekTo(progress.toLong())
        }
    }

    /**
     * With the default -1 it pauses in place; with a position of 0 or more it also shows the
     * loading bar and seeks. Either way the data ends up not playing, at the player's current
     * position.
     */
    fun pause(progress: Int = -1) {
        mResumeTimer?.cancel()
        mResumeTimer = null
        mPlayerManager?.onPausePlayer()
        if (progress >= 0) {
            if (mPlayerProgresBar != null) {
                showLoadingProgressBar(mPlayerProgresBar!!, LOADING_TIME, LOADING_TIME)
            }
            mPlayerManager?.seekTo(progress.toLong())
        }
        mSignalMultiMediaData.isPlaying = false
        mSignalMultiMediaData.progress = mPlayerManager?.currentPosition()?.toInt() ?: 0
    }

    /**
     * Does nothing without a player manager. A target position on a player that is already playing
     * pauses it first, seeks, marks the data as playing and visible, and then starts.
     */
    fun play(progress: Int = -1) {
        mPlayerManager?.let {
            if (it.mIsCurrentPlaying && progress >= 0) {
                it.onPausePlayer()
            }
            if (progress >= 0) {
                it.seekTo(progress.toLong())
            }
            mSignalMultiMediaData.isPlaying = true
            mSignalMultiMediaData.isVisible = true
            mSignalMultiMediaData.progress = it.currentPosition().toInt()
            it.onStartPlayer()
        }
    }

    /**
     * In the main room, the control-view flag alone grants or revokes permission. Outside it, the
     * group check decides, and the flag only changes which buttons are shown.
     */
    fun onHaveAuthorized() {
        LogUtils.i(TAG, "onHaveAuthorized")
        if (ClassConfigManager.isControlView) {
            mPlayerClose?.visibility = View.VISIBLE
            mPlayerHide?.visibility = View.VISIBLE
            if(ConstantUtils.isMyselfInMainRoom()){
                mPlayerManager?.onHaveAuthorized()
                isHavePermission = true
            }else {
                haveAuthorizedInGroup()
            }
        } else {
            mPlayerClose?.visibility = View.INVISIBLE
            mPlayerHide?.visibility = View.INVISIBLE
            mPlayerZoom?.visibility = View.INVISIBLE
            if(ConstantUtils.isMyselfInMainRoom()){
                mPlayerManager?.unAuthorized()
                isHavePermission = false
            }else {
                haveAuthorizedInGroup()
            }
        }
    }

    /**
     * Grants or revokes permission from the group authorization, whatever the control-view state.
     */
    fun haveAuthorizedInGroup() {
        // If you have permission in group
        if (ClassConfigManager.isHaveAuthInGroup()) {
            mPlayerManager?.onHaveAuthorized()
            isHavePermission = true
        } else {
            mPlayerManager?.unAuthorized()
            isHavePermission = false
        }
    }

    /**
     * Hides every control and stops this window from sending sync messages.
     */
    fun unAuthorized() {
        LogUtils.i(TAG, "unAuthorized")
        mPlayerClose?.visibility = View.INVISIBLE
        mPlayerHide?.visibility = View.INVISIBLE
        mPlayerZoom?.visibility = View.INVISIBLE
        mPlayerManager?.unAuthorized()
        isHavePermission = false
    }

    /**
     * The body runs only if a view exists, and is queued on the view's thread, so size and
     * position are stored and applied together.
     */
    fun zoomView(width: Int, height: Int, x: Float = -1f, y: Float = -1f) {
        LogUtils.i(TAG, "zoomView (width,height) = (%d,%d)", width, height)

        mPlayerView?.post {
            mSignalMultiMediaData.width = width
            mSignalMultiMediaData.height = height
            // -1 keeps the current position
            if (-1f != x) {
                mSignalMultiMediaData.x = x
            }
            if(-1f != y) {
                mSignalMultiMediaData.y = y
            }
            val lp = mPlayerView?.layoutParams
            lp?.width = width
            lp?.height = height
            mPlayerView?.layoutParams = lp
            mPlayerView?.x = mSignalMultiMediaData.x
            mPlayerView?.y = mSignalMultiMediaData.y
        }
    }


    /**
     * Recording visibility in the data lets switchPlayer and later state reads match what the user
     * sees.
     */
    fun showView() {
        mPlayerView?.visibility = View.VISIBLE
        mSignalMultiMediaData.isVisible = true
    }

    fun hideView() {
        // GONE also removes the window from layout, unlike the INVISIBLE used while opening.
        mPlayerView?.visibility = View.GONE
        mSignalMultiMediaData.isVisible = false
    }

    /**
     * Cancels the resume timer before destroying the player, so onFinish cannot start a destroyed
     * player. The view itself is kept and only hidden.
     */
    fun release() {
        mResumeTimer?.cancel()
        mResumeTimer = null
        mSignalMultiMediaData.isPlaying = false
        mPlayerManager?.onDestroyPlayer()
        mPlayerView?.visibility = View.GONE
        mAudioFormat = null
        mContext = null
        playerView = null

    }

    /**
     * Tapping zoom only flips isZoom, tapping hide calls hideView, and the close branch does
     * nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        val id = v.id
        if (id == mPlayerClose?.id) {
            // the close button has no action here
        } else if (mPlayerZoom != null && id == mPlayerZoom!!.id) {
            isZoom = !isZoom
        } else if (mPlayerHide != null && id == mPlayerHide!!.id) {
            hideView()

        }
    }


}
