package unnamed

import app.cylania.utils.LogUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity

/**
 * The classroom's share of a member's call event (camera/mic on or off of another member): the
 * member data is updated by ClassSessionDataChangeManager, the activity only logs it.
 */
object JoinRetryHelper {
    fun onCallEvent(activity: VideoAroundClassActivity, reason: Int, uid: Long) {
        LogUtils.i("VideoAroundClassActivity", "onCallEvent reason=%d uid=%d", reason, uid)
    }
}
