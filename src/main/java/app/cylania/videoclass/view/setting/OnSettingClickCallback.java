/*
 * Declares the settings actions that a classroom UI passes on to its host: rotation and
 * auto-rotation, back to class, cancel all pens, mute everyone, own camera on/off, camera
 * switching and mirroring, microphone, screenshot, recording, teacher-only view and seat mode.
 * Most methods carry only the requested value; recording receives the whole settings data object.
 */
package app.cylania.videoclass.view.setting;

import app.cylania.videoclass.module.SettingsUiData;

public interface OnSettingClickCallback {

    /**
     * 屏幕旋转
     */
    void onRequestRotation(int order);
    /**
     * 回到教室
     */
    void onBackClass();

    /**
     * 一键取消画笔
     */
    void onCancelAllPen();

    /**
     * 全体静音
     */
    void onAllMuteClick(boolean isOpen);

    /**
     * 获取当前的转屏的状态
     */
    void onRefreshAutoRotationButton();

    /**
     * 开启自动转屏
     */
    void onStartAutoRotation(boolean isAuto);

    /**
     * 点击教师切换自己的摄像头
     */
    void onSwitchClick();

    /**
     * 点击切换自己的摄像头打开/关闭
     */
    void onSettingCamreaOpenOrClose();

    /**
     * 点击设置翻转
     */
    void onSetMirror();

    /**
     * 点击设置前后切换
     */
    void onSetSwitchCameraBackorForth();

    /**
     * 点击设置Mac
     */
    void onSetVideoMac();

    /**
     * 屏幕截图
     */
    void onScreenShot();

    /**
     * 视频录制
     */
    void onRecordScreen(SettingsUiData data);

    /**
     * 开启/关闭只看老师
     */
    void onOnlyLookTeacher(boolean isOpen);

    /**
     * 切换座位模式
     */
    void onSwitchSeatModel();

}
