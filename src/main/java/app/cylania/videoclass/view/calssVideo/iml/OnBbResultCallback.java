package app.cylania.videoclass.view.calssVideo.iml;

import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.calssVideo.LayoutMode;

/**
 * BbResult interactive callback
 *
 */
public interface OnBbResultCallback {
    /**
     * Callback when the blackboard status is turned on and off
     */
    void sendMsgOfBlackboardStatus(boolean isOpen);

    /**
     * The camera switch is forced to close the camera
     */
    void setVideoStateByMove(boolean isMove);

    /**
     * Automatic brush
     */
    void autoBrush(UserData user);

    /**
     * Automatic mic
     */
    void autoMic(UserData user);

    /**
     * At this point layout mode
     */
    void layoutModeChange(LayoutMode layoutMode);

    /**
     * Accumulated notification when the number of blackboards changes
     */
    void currentBbNum(int num);

    /**
     * The status of the middle icon
     *
     * @param isHide True: Hidden false Show
     */
    void videoHideStateChange(boolean isHide);

    /**
     * Automatic coin pull logic
     * @param coinCount 当前货币数量
     * @param rewardType    奖励类型
     */
    void autoRewardDistribution(int coinCount,int rewardType,UserData userData);
}
