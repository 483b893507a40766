package app.cylania.videoclass.control.classdata.iml;

import ai.velmerel.kit.call.CallStatus;

import app.cylania.videoclass.module.signal.ReloadClassSessionEvent;

/**
 * Callbacks for class and call state changes. Ids here are longs, except networkQuality, which
 * takes an int id. onCallEnd and retryJoin also carry the call token, so the handler knows which
 * call the event belongs to.
 */
public interface OnClassStateChangeIml {
    /**
     * 发送摔杯动画
     *
     * @param remoteUid 目标id
     */
    void openForScreen(long remoteUid);

    /**
     * 撤回摔杯动画
     *
     * @param remoteUid 目标id
     */
    void closeForScreen(long remoteUid);

    /**
     * 初始化成员
     */
    void requestMemebers();

    /**
     * 添加成员
     *
     * @param userListId 新进入的用户id
     * @param number     当前总人数
     */
    void joinMember(long userListId, long number);

    /**
     * 移除成员
     *
     * @param id     离开成员的id
     * @param number 当前总人数
     */
    void leaveMember(long id, long number);

    /**
     * 说话状态
     *
     * @param remoteUid 目标id
     * @param voice     声音状态
     */
    void saying(long remoteUid, boolean voice);

    /**
     * 网络质量
     *
     * @param remoteUid 目标id
     * @param networkQ  网络
     */
    void networkQuality(int remoteUid, CallStatus networkQ);

    /**
     * 电话接通
     */
    void onCallEstablished();

    /**
     * 电话结束
     *
     * @param errCode    挂断编码
     * @param userId     用户id
     * @param muid       挂断指令id
     * @param callToken  当前正在进行的token
     */
    void onCallEnd(long errCode, long userId, int muid, String callToken);

    /**
     * 获取电话状态
     *
     * @param callState 电话状态
     * @param useId     用户id
     */
    void onCallEvent(int callState, long useId);

    /**
     * Logout调用后重连
     *
     * @param cmd 0 wb失败 1 挂断失败
     * @param callToken  当前正在进行的token
     */
    default void retryJoin(int cmd, String callToken) {}

    /**
     * 重连之后，重新挂电话
     */
    void retryHangup();

    /**
     * 接收到重新刷新class数据
     *
     * @param event 重新刷新class数据事件
     */
    void onReceiveReloadClassSessionEvent(ReloadClassSessionEvent event);

    /**
     * 显示分享屏幕
     */
    void shareBrowserJoin();

    /**
     * 隐藏分享屏幕
     *
     * @param userId 取消分享人id
     */
    void shareBrowserLeave(long userId);

    /**
     * Passes the local user's own voice level as a decibel value.
     */
    void onMyselfVoice(int decibel);
}
