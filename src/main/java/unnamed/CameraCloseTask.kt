package unnamed

import app.cylania.videoclass.activity.VideoAroundClassActivity

/**
 * UI-thread task of the classroom camera; kind 3 (rendering of the own camera lacks performance)
 * asks the user whether to close the camera. Sure closes it through the dialog manager's result
 * callback.
 */
class CameraCloseTask(private val activity: VideoAroundClassActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.dialogManager?.showLackPerformanceDialog(activity)
    }
}
