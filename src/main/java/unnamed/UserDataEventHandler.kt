package unnamed

import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.module.signal.UserDataEvent
import io.reactivex.rxjava3.functions.Consumer

/**
 * The number of students changed: auto rotation is switched on or off for the new count.
 */
class UserDataEventHandler(private val activity: VideoAroundClassActivity) : Consumer<UserDataEvent> {
    override fun accept(event: UserDataEvent) {
        ThreadUtil.runOnUIThread { activity.updateAutoRotation() }
    }
}
