package ai.velmerel.kit.session.interf;

import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.SessionStateInfo;
import ai.velmerel.kit.session.entity.MemberState;
import ai.velmerel.sdk.sdwan.signal.RecordType;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 会话操作接口（用户发起的请求）
 *
 */
@Keep
public interface ISessionOp {

    /**
     * 查询当前会话状态
     */
    SessionStateInfo getCurrentSessionState();

    /**
     * 呼叫一对一
     *
     * @param target 另一方uid
     * @param calltype 呼叫类型
     */
    void callOneOne(long target, CallType calltype);

    /**
     * This overload of callOneOne also carries userData; the two-argument form takes no such
     * value.
     */
    void callOneOne(long target, CallType calltype, String userData);

    /**
     * 取消呼叫一对一
     *
     */
    void cancel();

    /**
     * 确认接通呼叫
     */
    void accept();

    /**
     * 拒绝该呼叫
     */
    void reject();

    /**
     * 结束当前呼叫，如果是多方呼叫。则离开当前多方会话
     */
    void hangup();


    /**
     * 设置麦克风静音
     * @param isMute
     */
    void setMute(boolean isMute);

    /**
     * 获取当前麦克风状态
     */
    boolean isMute();
    /**
     * 是否存在于音视频通话中
     */
    boolean isInCall();

    /**
     * 设置摄像头状态
     * @param isOpen
     */
    void setCameraStatus(boolean isOpen);

    /**
     * 获取摄像头状态
     */
    boolean isCameraOpened();


    /**
     * 切换前后摄像头
     */
    void switchCamera();

    /**
     * 切换前后摄像头
     * @param isFront true：切换前置摄像头 false切换后置摄像头
     */
    void switchCamera(boolean isFront);

    /**
     * 是否开启扬声器
     */
    boolean isSpeakerOn();

    /**
     * 设置扬声器开关
     * @param isSpeakerOn
     */
    void setSpeaker(boolean isSpeakerOn);



    ////////////////////多人会议相关//////////////////////////////


    /**
     * 呼叫多个成员（多方通话）
     * @param uids 另一方uid
     * @param calltype 呼叫类型
     */
    void callMultiparty(ArrayList<Long> uids, CallType calltype);

    /**
     * 加入多方呼叫
     * @param sessionId  通过呼叫事件中获取
     */
    void joinChannel(String sessionId, CallType calltype);

    /**
     * 加入多方呼叫
     * @param sessionId  通过呼叫事件中获取
     */
    void joinMultiparty(long sessionId,CallType calltype);

    /**
     * 邀请用户
     */
    void inviteMultiparty(ArrayList<Long> uids, long userId);

    /**
     * 踢出之前用户
     */
    void kickMultiparty(ArrayList<Long> uids, long userId);

    /**
     * 获取当前会话参与者
     */
    ArrayList<Long> getInCallUidList();

    /**
     * 获取群成员状态
     */
    List<MemberState> getGroupMemberState();

    /**
     * 挂断并关闭会话流
     */
    void hangupAndCloseSession();

    /**
     * 查询某一个用户是否静音
     * @param uid
     */
    boolean isMute(Long uid);


    /**
     * 查询某一个用户摄像头是否开启
     * @param uid
     */
    boolean isCameraOn(Long uid);

    /**
     * 获取当前呼叫会话id
     */
    long getCurrentCallSessionId();
    /**
     * 请求用户录制
     * @param recordType
     */
    void requestRecord(RecordType recordType);



}
