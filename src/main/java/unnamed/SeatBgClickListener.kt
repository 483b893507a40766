/*
 * Handles clicks on a SeatBgLayout, with the action chosen by kind. Kind 0 toggles the layout
 * mode, or, for a teacher on a pad, forwards the click to the more image. Kinds 1, 2 and 3 report
 * auto rotation, manual rotation and more clicks to the layout's refresh callback, and any other
 * kind reports closing the seat. Without a callback, the callback kinds do nothing.
 */
package unnamed

import android.view.View
import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.view.calssVideo.SeatBgLayout
import app.cylania.videoclass.view.calssVideo.SeatSetLayout

class SeatBgClickListener(
    @JvmField val layout: SeatBgLayout,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The pad check and the teacher role must both hold. Otherwise the mode is
                // switched here.
                if (PhoneDataManager.isPad(layout.getContext()) && ConstantUtils.isTEACHER(
                        ClassConfigManager.roleType
                    )
                ) {
                    val img: View? = layout.moreImage
                    // On a teacher's pad with no more image, the click is dropped.
                    if (img != null) img.performClick()
                } else {
                    // The manual flag is set before switchMode runs, so it is already true during
                    // the switch.
                    ClassConfigManager.isManualOperation = true
                    layout.switchMode()
                }
            }

            1 -> {
                val cb: SeatBgLayout.OnRefreshLayoutCallback? = layout.mOnRefreshLayoutCallback
                if (cb != null) cb.onClickAutoRotation()
            }

            2 -> {
                val cb: SeatBgLayout.OnRefreshLayoutCallback? = layout.mOnRefreshLayoutCallback
                if (cb != null) cb.onClickManualRotate()
            }

            3 -> {
                val cb: SeatBgLayout.OnRefreshLayoutCallback? = layout.mOnRefreshLayoutCallback
                if (cb != null) {
                    val container: SeatSetLayout? = layout.setContainer
                    // When setContainer is null, both the container and its rect are passed as
                    // null, and the callback still runs.
                    cb.onClickMore(container, container?.getRect())
                }
            }

            else -> {
                val cb: SeatBgLayout.OnRefreshLayoutCallback? = layout.mOnRefreshLayoutCallback
                if (cb != null) cb.onClickCloseSeat()
            }
        }
    }
}
