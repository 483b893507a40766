/*
 * Routes touches on a player view: a single finger counts as a click when it lifts and, when
 * allowed, feeds the player's gesture detector. Several fingers go to the scale gesture path
 * instead. The videoSyncEnabled flag links the two branches: a multi-finger touch sets it, and the
 * single-finger branch clears it only on ACTION_UP, so one-finger moves after a pinch skip the
 * gesture detector.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.view.AudioVideoPlayer

class AudioVideoTouchListener(
    private val player: AudioVideoPlayer,
    private val mInterceptDrag: Boolean,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val pointerCount = event.pointerCount
        val eventConsumed = when {
            pointerCount == 1 -> { // 单指操作
                val actionMasked = event.actionMasked
                if (actionMasked == MotionEvent.ACTION_UP) {
                    player.videoSyncEnabled = false
                    // The click callback fires unless the video sits in the PPT while
                    // ClassConfigManager.isUserTools is false.
                    if (!player.isVideoInPPT || ClassConfigManager.isUserTools) {
                        player.operatePlayerListener?.onPlayerViewClick()
                    }
                }

                // Drag gestures reach the detector only when authorized, not intercepted and not
                // in a sync; otherwise the event is still reported as consumed.
                if (player.isAuthorized && !mInterceptDrag && !player.videoSyncEnabled) {
                    player.gestureDetector.onTouchEvent(event)
                } else {
                    true
                }
            }

            pointerCount > 1 -> { // 多指操作
                if (!player.isVideoInPPT) {
                    player.videoSyncEnabled = true
                    player.operatePlayerListener?.putEventToScaleGestureDetector(event)
                    true
                } else {
                    // Returning false while the video is in the PPT leaves the multi-finger touch
                    // unconsumed.
                    false
                }
            }

            else -> true
        }
        return eventConsumed
    }
}
