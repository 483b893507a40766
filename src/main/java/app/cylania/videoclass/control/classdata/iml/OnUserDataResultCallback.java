package app.cylania.videoclass.control.classdata.iml;

import androidx.annotation.NonNull;

import app.cylania.videoclass.ControlVideoType;
import app.cylania.videoclass.control.message.SpecialMsgDialog;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.signal.HostOnlyEvent;
import app.cylania.videoclass.module.signal.SignalAutoRotationCB;
import app.cylania.videoclass.module.signal.SignalDealData;
import app.cylania.videoclass.module.signal.SignalRecorderData;
import app.cylania.videoclass.module.signal.SignalRecordingData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理信令回调
 */
public interface OnUserDataResultCallback {
    /**
     * 刷新我的摄像头和麦克风
     *
     * @param userId 通知的用户id
     */
    void refreshDevice(long userId);

    /**
     * 用户未再线，需要查询用户信息
     *
     * @param id 未在线的用户id
     */
    void getInfo(long id);

    /**
     * 系统通知刷新信息
     */
    void refreshClassData();

    /**
     * 一键权限
     */
    void onLockMode();

    /**
     * 学生摔杯
     *
     * @param isShow  是否显示 0-显示 1-关闭
     */
    void onRefreshWall(int isShow);
    /**
     * 学生举手
     *
     * @param number         当前举手学生人数
     * @param userId         举手的用户id
     */
    void refreshHandUp(int number, int userId);

    /**
     * 身份变化，需重新刷新视图
     *
     * @param userAfter  身份变化的用户，切换后
     * @param userModule 身份变化的用户，切换前
     */
    void onRoleChange(UserData userAfter, UserData userModule);

    /**
     * 初始化设备状态
     *
     * @param userModule 我当前身份的用户模块
     */
    void initDevice(UserData userModule);

    /**
     * 踢出课堂
     *
     * @param position 踢出的用户在seatList中的位置
     */
    void onKickOut(int position);

    /**
     * 刷新角色
     *
     * @param userData 角色变化的用户
     */
    void refreshRole(UserData userData);

    /**
     * Called with the user whose name changed.
     */
    void reName(UserData userData);

    /**
     * Called with the user whose settings view needs to be redrawn.
     */
    void refreshSettingView(UserData userData);

    /**
     * 支持刷新浮窗和白板模式的自己手绘状态
     *
     * @param canDraw 是否是可画状态
     */
    void refreshSelfBrush(boolean canDraw);

    /**
     * 学生分享屏幕
     *
     * @param isOpenSelf 发给分享屏幕的人
     */
    void openFloatSeatView(boolean isOpenSelf);

    /**
     * 关闭学生分享屏幕
     */
    void closeFloatSeatView(boolean role);

    /**
     * 设置开麦按钮状态
     */
    void onUpdateOpenMicConfig(boolean isMicOpen);

    /**
     * 话筒统计时间改变
     */
    void onUpdateCupAnimationStyle();

    /**
     * 分组讨论
     *
     * @param displayGroup 分组信息
     */
    void showSpecialMsg(ArrayList<SpecialMsgDialog.SpecialBean> displayGroup);

    /**
     * 刷新教具
     */
    void refreshAutoRotationButton();

    /**
     * 教具回调
     */
    void autoRotationCB(SignalAutoRotationCB data);

    /**
     * 待揉扬声器开始上课
     *
     * @param recorderData 录堂发送的数据
     */
    void onRecorder(SignalRecorderData recorderData);

    /**
     * 开启/结束画中画 录制光环记录
     *
     * @param streamRecordStatus 关/开
     */
    void onRecording(int streamRecordStatus, SignalRecordingData signalRecordingData);

    /**
     * 拖堂信令
     *
     * @param closeClassData 拖堂的后续处理
     */
    void onCloseClass(SignalDealData closeClassData);

    /**
     * 焦点信息
     *
     * @param data 焦点
     */
    void onHostOnlyEvent(HostOnlyEvent data);

    /**
     * Starts a private chat with the user ids in personList.
     */
    void startPrivateChat(List<Long> personList);

    /**
     * Adds the user ids in personList to the current private chat.
     */
    void addPrivateChat(List<Long> personList);

    /**
     * Neither cancel nor end takes ids, so both apply to the whole current private chat.
     */
    void cancelPrivateChat();

    void endPrivateChat();

    /**
     * 窗口最小化
     */
    void onWindowMin();

    /**
     * MOD模式改变
     */
    void onControlVideoTypeChange(@NonNull ControlVideoType controlVideoType);
}
