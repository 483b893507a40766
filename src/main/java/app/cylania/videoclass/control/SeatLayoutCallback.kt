/*
 * Maps SeatTopLayout clicks onto the shared ObjectInitManager: closing the seat, rotation and mode
 * switching run on the manager itself, while float and speaker requests go to its activity
 * callback if set.
 */
package app.cylania.videoclass.control

import android.graphics.Rect
import android.view.View
import app.cylania.videoclass.view.title.SeatTopLayout

class SeatLayoutCallback(val manager: ObjectInitManager) : SeatTopLayout.OnSeatTopClickCallback {
    override fun onCloseSeat() {
        manager.closeSeatEvent()
    }

    override fun onLoadMore() {
        // Load more opens the fixed function dialog.
        manager.showFixedDialog()
    }

    override fun onAutoRotation() {
        manager.autoRotateEvent()
    }

    override fun onManualRotate() {
        manager.manualRotateEvent()
    }

    override fun onSwitchFloat() {//切换悬浮窗
        manager.mOnNeedActivityCallback?.onSwitchFloat()
    }

    override fun onShowSpeaker() {//显示扬声器
        manager.mOnNeedActivityCallback?.onShowSpeaker()
    }

    override fun onSwitchMode(view: View, alignmentRect: Rect) {
        manager.openSwitchDialog(view, alignmentRect)
    }
}
