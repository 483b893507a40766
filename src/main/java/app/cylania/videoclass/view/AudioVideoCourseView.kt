/*
 * Shows one audio or video courseware window on the class board and hands playback to an
 * AudioVideoPlayer. open must run first: it sizes and places the view from the
 * SignalMultiMediaData, builds the title bar through the base class, creates the player and routes
 * its callbacks back into this view's progress bar, gestures, visibility and control listener.
 * Until open runs, audioVideoPlayer is null, so the forwarding methods such as play, pause, auth
 * and release do nothing. Permission changes reach the player through updatePermission or auth.
 */
package app.cylania.videoclass.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.FileUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.module.IOperatePlayerListener
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.widget.exo.iml.IPlayerEventListener
import unnamed.ZoomViewRunnable2

class AudioVideoCourseView(context: Context) : BaseCourseView(context) {
    private var audioVideoPlayer: AudioVideoPlayer? = null
    private lateinit var mSignalMultiMediaData: SignalMultiMediaData

    fun handlerMediaSyncData(type: String, progress: Int = -1) {
        // Empty sync types are dropped here; progress defaults to -1 and is passed to the player
        // unchanged.
        if (type.isEmpty()) return
        audioVideoPlayer?.handlerMediaSyncData(type, progress)
    }

    fun auth(isAuth: Boolean) {
        audioVideoPlayer?.auth(isAuth)
        // The player gets the flag first, then the matching authorized or unauthorized hook runs,
        // and in this class that hook forwards to the player again.
        if (isAuth) onHaveAuthorized() else unAuthorized()
    }

    override fun handleDragMaskClickEvent(x: Int, y: Int) {
        super.handleDragMaskClickEvent(x, y)
    }

    fun haveAuthorizedInGroup() {
        audioVideoPlayer?.haveAuthorizedInGroup()
    }

    override fun hideView() {
        audioVideoPlayer?.hideView()
    }

    override fun onBandwidthRateLimitChanged(
        isRateLimit: Boolean,
        currentBandwidth: Int,
        averageBandwidth: Int,
        rate: Int,
    ): Boolean {
        // Only a video window reacts, and only when the rate limit has been lifted: the player
        // refreshes its HTTP rate limit with true and the change is reported as handled; audio,
        // other types or an active limit return false.
        if (!isRateLimit && FileUtils.isVideo(type)) {
            audioVideoPlayer?.refreshHttpRateLimit(true)
            return true
        }
        return false
    }

    override fun onHaveAuthorized() {
        audioVideoPlayer?.onHaveAuthorized()
    }

    override fun onRefreshHttpRateLimit() {
        // Refreshes arriving through the base refreshHttpRateLimit pass false, unlike the true
        // used when a limit is lifted.
        audioVideoPlayer?.refreshHttpRateLimit(false)
    }

    fun open(data: SignalMultiMediaData, groupId: Long, playerListener: IPlayerEventListener) {
        mSignalMultiMediaData = data
        // Must come before setCourseTitle, because setting type in the base class inflates the
        // title bar that provides mCourseTitle and mCloseCourseIv; these stay null when no title
        // bar is built.
        setRequiredParameters(groupId, mSignalMultiMediaData.wid, mSignalMultiMediaData.type)
        val lp = RelativeLayout.LayoutParams(
            mSignalMultiMediaData.width,
            mSignalMultiMediaData.height
        )
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams = lp
        // x and y set the on-screen position from the data's coordinates, relative to the
        // left-aligned layout slot.
        x = mSignalMultiMediaData.x
        y = mSignalMultiMediaData.y
        setCourseTitle(mSignalMultiMediaData.name)
        if (mSignalMultiMediaData.isVisible)
            // The loading bar is shown up front for visible windows, and the player hides it later
            // through hideLoadingProgressBar.
            binding.audioMediaPb.visibility = View.VISIBLE
        audioVideoPlayer = AudioVideoPlayer(context, mSignalMultiMediaData, false, playerListener)
        audioVideoPlayer?.operatePlayerListener = (object : IOperatePlayerListener {
            override fun hideLoadingProgressBar() {
                binding.audioMediaPb.visibility = View.GONE
            }

            override fun onPlayer(wid: Long, isPlaying: Boolean, progress: Int) {
                courseControlListener?.onPlayer(wid, isPlaying, progress)
            }

            override fun onPlayerViewClick() {
                this@AudioVideoCourseView.onPlayerViewClick()
            }

            override fun putEventToScaleGestureDetector(event: MotionEvent) {
                // Pinch events reach the scale detector only when the user may control this
                // window, so the base class scale callbacks never fire otherwise.
                if (haveControlPermission()) mScaleGestureDetector.onTouchEvent(event)
            }

            override fun setTitleIconVisibility(isVisible: Boolean) {
                this@AudioVideoCourseView.setTitleIconVisibility(isVisible)
            }

            override fun setVisibility(visibility: Int) {
                this@AudioVideoCourseView.visibility = visibility
            }

            override fun showLoadingProgressBar() {
                binding.audioMediaPb.visibility = View.VISIBLE
            }
        })

        // Passing -1 for both sizes is MATCH_PARENT, so the player fills the courseware container.
        binding.audioVideoCoursewareContainer.addView(audioVideoPlayer?.playerView, -1, -1)
        if (FileUtils.isAudio(mSignalMultiMediaData.type)) {
            // Audio windows are raised above sibling views with a z of 100 and drop the watermark.
            z = 100f
            binding.waterMarkV.visibility = View.GONE
        }
        if (!isMarkScreen()) {
            if (FileUtils.isAudio(mSignalMultiMediaData.type)) {
                binding.panelRelativeLayout.setBackgroundResource(R.drawable.shape_solid_2c2c2c_stroke_4d4d4d_1)
            } else {
                binding.panelRelativeLayout.setBackgroundResource(R.drawable.shape_solid_000_stroke_4d4d4d_1)
            }
        }
        // A groupId of 0 skips the lookup; otherwise, if this window's data in that group is
        // marked as a copy, the close button is disabled and cannot be clicked.
        if (groupId != 0L) {
            val item =
                ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(
                    groupId
                )
            item?.let {
                val data = item.getWindowDataByWId(mSignalMultiMediaData.wid)
                if (data?.isCopy == true) {
                    mCloseCourseIv?.apply {
                        isEnabled = false
                        isClickable = false
                    }
                }
            }
        }
    }

    override fun pause(progress: Int) {
        audioVideoPlayer?.pause(progress)
    }

    fun play(progress: Int = -1) {
        audioVideoPlayer?.play(progress)
    }

    override fun release() {
        audioVideoPlayer?.release()
    }

    fun setPlaybackParameters(speed: Int) {
        audioVideoPlayer?.setPlaybackParameters(speed)
    }

    override fun showView() {
        audioVideoPlayer?.showView()
    }

    override fun unAuthorized() {
        audioVideoPlayer?.unAuthorized()
    }

    fun updatePermission() {
        // Inside the main room the user-tools flag chooses between authorized and unauthorized; in
        // any other room the player takes the group authorization path instead.
        if (ConstantUtils.isMyselfInMainRoom()){
            if (ClassConfigManager.isUserTools) {
                onHaveAuthorized()
            } else {
                unAuthorized()
            }
        } else  {
            haveAuthorizedInGroup()
        }
    }

    override fun zoomView(
        width: Int,
        height: Int,
        x: Float,
        y: Float,
        isMaxScreen: Boolean?,
    ) {
        // Resizing is posted to the view's message queue instead of running inline, so it happens
        // on the UI thread after the current pass.
        post(ZoomViewRunnable2(this, width, height, x, y, isMaxScreen))
    }

    /**
     * Audio and video windows opt in to automatic reload on bandwidth rate-limit changes; the base
     * class default is false.
     */
    override fun enableBandwidthRateLimitAutoReload(): Boolean {
        return true
    }

    companion object
}
