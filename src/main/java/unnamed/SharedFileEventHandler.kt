package unnamed

import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.module.SharedFileEvent
import io.reactivex.rxjava3.functions.Consumer

/**
 * A file shared into the app during class: the classroom offers to upload it.
 * Files shared outside class are HomeActivity's.
 */
class SharedFileEventHandler(private val activity: VideoAroundClassActivity) : Consumer<SharedFileEvent> {
    override fun accept(event: SharedFileEvent) {
        if (event.isInClass) {
            ThreadUtil.runOnUIThread(DispatchRunnable7(20, activity, event))
        }
    }
}
