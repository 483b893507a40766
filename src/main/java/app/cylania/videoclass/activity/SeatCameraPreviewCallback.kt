/*
 * Sends camera preview events to the activity: a preview error makes it request video devices
 * again, and a close request for its own camera is reported and then posted to the UI thread.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.view.calssVideo.manage.DialogManager
import app.cylania.videoclass.view.video.iml.OnCameraPreviewCallback
import app.cylania.utils.ThreadUtil
import unnamed.VideoAroundClassRunnable

// 摄像头预览回调
class SeatCameraPreviewCallback(private val activity: VideoAroundClassActivity) : OnCameraPreviewCallback {
    override fun onPreviewError(errorCode: Int) {
        activity.requestVideoDevices()
    }

    override fun onNeedCloseSelfCamrea() {
        // The dialog flag works as a guard. While it stays true, repeated close requests are
        // neither reported nor posted again.
        if (activity.dialogManager?.isShowDialog == true) return
        activity.dialogManager?.isShowDialog = true
        ReportHandler.getInstance().sendNeedCloseCamera("onNeedCloseSelfCamrea")
        ThreadUtil.runOnUIThread(VideoAroundClassRunnable(activity, 6))
    }
}
