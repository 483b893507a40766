/*
 * Reacts to the seat drawer starting, opening and closing by updating the blackboard width, window
 * layout and seat mode in the shared ClassConfigManager state. Open and close only branch on
 * currentSeatMode in classic seat mode. They only switch it between CLASSIC_OPEN and CLASSIC_CLOSE
 * once needSeatFinishSys is 2 or 4. Closing is where needSeatFinishSys moves from 1 to 2 or from 3
 * to 4 and triggers a data refresh.
 */
package app.cylania.videoclass.activity

import android.view.View
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.view.calssVideo.factory.OnDrawerListener
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.SeatModeState

class SeatDrawerListener(private val activity: VideoAroundClassActivity) : OnDrawerListener {
    override fun onStartDrawer() {
        // Drawer modes 0 and 3 use the _70 border refresh. Every other value, including unlisted
        // ones, falls through to the _100 refresh.
        when (ClassConfigManager.seatDrawerMode) {
            0, 3 -> activity.binding.videoShowLayout.refreshBorderInLayout_70()
            else -> activity.binding.videoShowLayout.refreshBorderInLayout_100()
        }
    }

    override fun onDrawerOpened() {
        if (ConstantUtils.isSeatModeInClassic()) {
            val mode = ClassConfigManager.currentSeatMode
            when (mode) {
                SeatModeState.SEAT_DEFAULT, SeatModeState.CLASSIC_CLOSE -> {
                    CalculateCourseUtils.instance.updateBlackboardWidth(true)
                    // Without needSeatFinishSys at 2 or 4 the width still updates but
                    // currentSeatMode stays the same, so a later open runs this branch again.
                    if (ClassConfigManager.needSeatFinishSys == 2 || ClassConfigManager.needSeatFinishSys == 4) {
                        ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_OPEN
                        SeatChangeLayoutManager.INSTANCE.needRefreshView()
                    }
                    activity.binding.videoShowLayout.onDrawerOpenedRefreshDisplay()
                }

                // Unlike the branch above, this one does nothing until needSeatFinishSys is 2 or
                // 4, and the mode stays SINGLE_TO_CLASSIC.
                SeatModeState.SINGLE_TO_CLASSIC -> if (ClassConfigManager.needSeatFinishSys == 2 || ClassConfigManager.needSeatFinishSys == 4) {
                    CalculateCourseUtils.instance.updateBlackboardWidth(true)
                    SeatChangeLayoutManager.INSTANCE.needRefreshView()
                    ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_OPEN
                }

                else -> {
                    LogUtils.i(TAG, "initSeat==onDrawerOpened currentSeatMode = %s", ClassConfigManager.currentSeatMode)
                    // Any other seat mode keeps its state and only has every window refreshed with
                    // true.
                    ControlWindowManager.instance.refreshAllWindowAfterDrawerChanged(true)
                }
            }
        }
        // From here on, the steps run on every open, in classic mode or not.
        LogUtils.i(TAG, "initSeat==onDrawerOpened" + "seatMode=" + ClassConfigManager.seatMode + "==" + ClassConfigManager.isChangeMode + "sys=" + ClassConfigManager.needSeatFinishSys)
        activity.binding.slSeatLayout.setScreenSwitchVisibility(View.GONE)
        activity.objectInitManager?.onDrawerOpenFinish()
        // The drawer is marked open only after the layout and init-manager callbacks above have
        // run.
        ClassConfigManager.actualSeatDrawerState = true
    }

    override fun onDrawerClosed() {
        LogUtils.debugI(
            TAG,
            "initSeat==onDrawerClosed seatMode=" + ClassConfigManager.seatMode +
                "currentSeatMode=" + ClassConfigManager.currentSeatMode,
        )
        if (ConstantUtils.isSeatModeInClassic()) {
            val mode = ClassConfigManager.currentSeatMode
            when (mode) {
                // Closing mirrors opening. CLASSIC_OPEN and SEAT_DEFAULT always call
                // updateBlackboardWidth(false) and move to CLASSIC_CLOSE only when
                // needSeatFinishSys is 2 or 4. SINGLE_TO_CLASSIC does nothing unless it is.
                SeatModeState.CLASSIC_OPEN -> {
                    CalculateCourseUtils.instance.updateBlackboardWidth(false)
                    if (ClassConfigManager.needSeatFinishSys == 2 || ClassConfigManager.needSeatFinishSys == 4) {
                        ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_CLOSE
                        SeatChangeLayoutManager.INSTANCE.needRefreshView()
                    }
                }

                SeatModeState.SINGLE_TO_CLASSIC -> if (ClassConfigManager.needSeatFinishSys == 2 || ClassConfigManager.needSeatFinishSys == 4) {
                    CalculateCourseUtils.instance.updateBlackboardWidth(false)
                    SeatChangeLayoutManager.INSTANCE.needRefreshView()
                    ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_CLOSE
                }

                SeatModeState.SEAT_DEFAULT -> {
                    CalculateCourseUtils.instance.updateBlackboardWidth(false)
                    if (ClassConfigManager.needSeatFinishSys == 2 || ClassConfigManager.needSeatFinishSys == 4) {
                        ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_CLOSE
                        SeatChangeLayoutManager.INSTANCE.needRefreshView()
                    }
                }

                else -> {
                    LogUtils.i(TAG, "initSeat==onDrawerClosed currentSeatMode = %s", ClassConfigManager.currentSeatMode)
                    ControlWindowManager.instance.refreshAllWindowAfterDrawerChanged(false)
                }
            }
        }
        // The sync below runs after the mode switch above, so the close that moves
        // needSeatFinishSys from 1 to 2 switches no mode. For example, value 1 with CLASSIC_OPEN
        // updates the width, keeps CLASSIC_OPEN, then becomes 2 and refreshes with false.
        activity.objectInitManager?.onDrawerClosedFinish()
        // 根据待刷新状态同步课堂数据
        if (ClassConfigManager.needSeatFinishSys == 1) {
            LogUtils.debugI(TAG, "testBB refreshSy")
            // The value advances before refreshing, so a repeated close does not refresh again,
            // and later open and close events can switch seat modes.
            ClassConfigManager.needSeatFinishSys = 2
            activity.mDataToViewManager?.dataTransformMoveData?.refreshSys(false)
            ControlWindowManager.instance.refreshAllWindow(false)
        } else if (ClassConfigManager.needSeatFinishSys == 3) {
            LogUtils.debugI(TAG, "testBB refreshSys3ewrwe")
            ClassConfigManager.needSeatFinishSys = 4
            // Value 3 refreshes with true and, unlike value 1, does not refresh all windows.
            activity.mDataToViewManager?.dataTransformMoveData?.refreshSys(true)
        }
        // 老师端有白板时，提示双击进入座位区
        if (!ClassConfigManager.isScreenOpen && ConstantUtils.isTeach(ClassConfigManager.roleType) && activity.binding.videoShowLayout.mBlackboardList.size != 0) {
            // Missing move data or a missing sub-map list counts as empty. In that case the hint
            // shows, and it also shows whenever there is not exactly one blackboard. For example,
            // one blackboard whose group has sub-map entries shows no hint, while two blackboards
            // always do.
            val moveData = ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(ClassConfigManager.enterGroupId)
            val isNoFullScreenDataTransform = (moveData?.mSubMapList?.size ?: 0) == 0
            if (isNoFullScreenDataTransform || activity.binding.videoShowLayout.mBlackboardList.size != 1) {
                ToastUtils.show(R.string.vclass_double_click_go_seat)
            }
        }
    }

    companion object {
        private const val TAG = "VideoAroundClassActivity"
    }
}
