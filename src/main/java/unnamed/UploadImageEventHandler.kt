/*
 * Each upload-image request event is logged with its status, test id and path, then the file goes
 * to the activity's presenter, but only when a path is given and a file exists there.
 */
package unnamed

import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.module.UploadImageRequestEvent
import io.reactivex.rxjava3.functions.Consumer
import java.io.File

/**
 * An image taken for a class test: uploaded for the current session under the test's id.
 */
class UploadImageEventHandler(private val activity: VideoAroundClassActivity) : Consumer<UploadImageRequestEvent> {
    override fun accept(event: UploadImageRequestEvent) {
        val path = event.filePath
        LogUtils.i("VideoAroundClassActivity", "upload image status=%d classTestId=%d path=%s", event.status, event.classTestId, path)
        // A null, empty or missing path ends here without an upload, after the log line above.
        if (path.isNullOrEmpty() || !File(path).exists()) {
            return
        }
        activity.presenter.uploadImage(File(path), ClassConfigManager.sessionId, event.classTestId, activity)
    }
}
