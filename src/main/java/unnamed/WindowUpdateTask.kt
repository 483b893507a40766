/*
 * Runnable with two modes chosen by which public constructor is used: the activity constructor
 * sets kind 0 and the fragment constructor sets kind 1. Target holds the matching object and is
 * cast back in run. In kind 0, isFullScreen is the flag passed to refreshMic and setSayIng. In
 * kind 1, it decides whether each window's pptMedia is cleared.
 */
package unnamed

import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.view.AudioVideoPlayer
import app.cylania.videoclass.view.GraphicsTextCourseView

/**
 * Kind 0 updates the speaking state of a user in the around-class activity;
 * kind 1 releases every audio/video player of the fragment.
 */
class WindowUpdateTask private constructor(
    private val kind: Int,
    private val userId: Long,
    private val isFullScreen: Boolean,
    private val target: Any
) : Runnable {

    constructor(fragment: VideoClassFragment, isFullScreen: Boolean, userId: Long) :
        this(kind = 1, userId = userId, isFullScreen = isFullScreen, target = fragment)

    constructor(userId: Long, activity: VideoAroundClassActivity, isFullScreen: Boolean) :
        this(kind = 0, userId = userId, isFullScreen = isFullScreen, target = activity)

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as VideoAroundClassActivity
                // The bottom mic tools are refreshed only for the local user. That user's view in
                // videoShowLayout is updated in every case, if one exists.
                if (userId == NeuApiUtils.instance.getMySelfUId()) {
                    activity.binding.vclassBottomTools.refreshMic(isFullScreen)
                }
                activity.binding.videoShowLayout.byIdView(userId)?.setSayIng(isFullScreen)
            }

            else -> {
                val fragment = target as VideoClassFragment
                // Each entry is cast to a Long window id and an AudioVideoPlayer. An entry of
                // another type would throw ClassCastException.
                for ((windowId, audioVideoPlayer) in fragment.audioVideoPlayerMap) {
                    val wId = windowId as Long
                    val player = audioVideoPlayer as AudioVideoPlayer
                    // When not full screen, pptMedia is cleared on the window data found through
                    // the group lookup for userId. Any null step in the chain skips this.
                    if (!isFullScreen) {
                        fragment.getDataTransformWindowDataByGroupId(userId)
                            ?.getWindowDataByWId(wId)
                            ?.pptMedia = null
                    }
                    // The player is paused and released before its view is detached from the
                    // course view's videoContainer. Detaching happens only if that window has a
                    // course view.
                    player.hideViewAndPause()
                    player.release()
                    (fragment.courseViewMap[wId] as GraphicsTextCourseView?)
                        ?.videoContainer
                        ?.removeView(player.playerView)
                }
                // Clearing waits until the loop ends, because removing entries during iteration
                // would break it. Afterwards the map holds no released players.
                fragment.audioVideoPlayerMap.clear()
            }
        }
    }
}
