/*
 * Callbacks for activity-level actions: switching between classic, single and float layouts,
 * refreshing the layout and blackboard, reacting when the maximum member count changes together
 * with its seat arrangement mode, entering or leaving nine grids, showing or hiding video,
 * choosing rotation modes, and, for a selected user, putting them on the mic, granting the brush
 * or handing out rewards of a given type and amount.
 */
package app.cylania.videoclass.control.obj;

import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.calssVideo.SeatArrangeMode;

public interface OnNeedActivityCallback {
    /**
     * 切换经典版
     */
    void switchClassicMode();

    /**
     * 切换单人版
     */
    void switchSingleMode();

    /**
     * 切换悬浮版
     */
    void switchFloatMode();

    void refreshLayout();

    void onSetVideoHidden();

    void onSendMsgOfBlackboardStatus(boolean isRemoveCameraSurface);

    void switchModeBeforeNeedSaveData();

    void refreshBlackboardLayout();

    void onAtMostMembersNumChanged(int totalMembersAtMost, SeatArrangeMode seatArrangeMode);

    void onExitNineGrids(); // 退出九宫格

    void onEnterNineGrids(); // 进入九宫格

    void autoMic(UserData mSelected);// 点名上麦

    void autoBrush(UserData mSelected);//点名授权

    void autoRewardDistribution(int type, int num, UserData mSelected);// 奖杯分发

    void onCloseSeat();

    void onShowSpeaker();

    void onManualRotate();

    void onAutoRotate();

    void onSetVideoShow();

    void onOpenFloatLayout();

    void onSwitchFloat();

    void onSwitchColumn();

    void onSwitchRow();
}
