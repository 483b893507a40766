package unnamed

import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.control.retry.iml.OnRetryResultListener
import app.cylania.videoclass.module.UserData

/**
 * The camera request of the local user, first try or timer retry.
 */
class VideoDevicesRetryCallback(
    private val activity: VideoAroundClassActivity,
    private val userData: UserData
) : OnRetryResultListener {
    override fun doRequest(isRetry: Boolean) {
        VideoAroundClassActivity.retryCamera(activity, userData, isRetry)
    }
}
