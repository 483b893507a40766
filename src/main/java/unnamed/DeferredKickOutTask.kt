/*
 * For mode 0, shows the change-password dialog for the user over the current activity; for any
 * other mode, reports an audio output change for that user to the state callback, if one is set.
 */
package unnamed

import ai.velmerel.kit.audio.NYCKAudioManagerWrap
import app.cylania.utils.ActivityManager
import app.cylania.utils.KickOutUtils

class DeferredKickOutTask(private val userId: Long, private val mode: Int): Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val currentActivity = ActivityManager.instance().currentActivity()
                KickOutUtils.showChangePasswordDialog(userId, currentActivity)
            }

            else -> {
                NYCKAudioManagerWrap.mStateCallback?.onAudioOutputChanged(userId)
            }
        }
    }
}
