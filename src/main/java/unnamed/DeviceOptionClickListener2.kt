package unnamed

import android.view.View
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.videoclass.view.equipmentdetection.DeviceOptionView

class DeviceOptionClickListener2(
    val view: DeviceOptionView,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) { when (action) {
        0 -> {
            // Both calls are skipped when headerView is null. The state updates before switching
            // to option 1.
            view.headerView?.updateState()
            view.headerView?.switchOption(1)
        }
        else -> {
            // Repeats within 1000 ms are ignored. The list reloads and redraws on this thread,
            // then ActivityRunnable kind 8 runs on a new thread.
            if (!FastDoubleClickUtils.isFastDoubleClick(1000)) {
                view.loadDeviceInfo()
                view.mAdapter.notifyDataSetChanged()
                Thread(ActivityRunnable(view, 8)).start()
            }
        }
    } }
}
