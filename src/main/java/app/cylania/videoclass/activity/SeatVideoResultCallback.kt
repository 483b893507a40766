/*
 * Sends video manager events to the activity: an automatic camera close makes it request video
 * devices again, and an item click may open the operation dialog for that uId.
 */
package app.cylania.videoclass.activity

import app.cylania.ConstantUtils
import app.cylania.videoclass.view.calssVideo.iml.OnVideoResultCallback

// 视频管理类回调
class SeatVideoResultCallback(private val activity: VideoAroundClassActivity) : OnVideoResultCallback {
    override fun automaticallyCloseCamera() {
        activity.requestVideoDevices()
    }

    override fun viewItemClick(uId: Long) {
        // 非浮动模式下才弹出操作框
        if (!ConstantUtils.isSeatModeInFloat()) {
            activity.loadOperationDialog(uId)
        }
    }
}
