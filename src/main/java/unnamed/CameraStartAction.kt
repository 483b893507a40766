/*
 * Timer action that flips one user's camera through the class manager. It asks for the opposite of
 * the user's current isOpenCamera state and raises the manager's setting flag while doing so.
 */
package unnamed

import android.app.Activity

import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.video.VideoItemView

class CameraStartAction(
    val classManager: ClassManager,
    val userId: Long,
    val activity: Activity,
    val videoItemView: VideoItemView?,
) : RxTimer.RxAction {
    override fun action(times: Long) {
        // The flag is cleared first and raised again only when the user is found. If the user or
        // the user data is missing, it stays false; times is not used.
        classManager.mIsSetting = false
        val userEntity = classManager.mDataTransformUserData?.getUserDataById(userId)
        if (userEntity != null) {
            // Example: a user whose camera is open gives false, so setCamera is asked to close it.
            val isNeedOpenCamera = !userEntity.isOpenCamera
            classManager.mIsSetting = true
            classManager.setCamera(true, activity, videoItemView, isNeedOpenCamera, userId)
        }
    }
}
