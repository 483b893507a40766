package ai.velmerel.kit.session.interf;

import ai.velmerel.kit.call.CallStatus;
import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.entity.MemberState;
import ai.velmerel.kit.video.YCKFrameContext;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @description 会话状态回调接口
 *
 */
@Keep
public interface ISessionState {
    /**
     * 一对一呼叫邀请成功（主动邀请对方）
     * @param sessionId 会话id
     * @param uid 接收人ID
     */
    void onInvite(long sessionId, long uid);

    /**
     * 一对一呼叫邀请成功（主动邀请对方）
     * @param sessionId 会话id
     * @param uid 接收人ID
     * @param userData 用户数据
     */
    void onInvite(long sessionId, long uid, String userData);

    /**
     * 一对一呼叫对方同意
     * @param sessionId 会话id
     * @param uid 接收人ID
     */
    void onAccept(long sessionId, long uid);

    /**
     * 一对一呼叫被拒绝
     * @param sessionId 会话id
     * @param uid 接收人ID
     */
    void onReject(long sessionId, long uid);

    /**
     * 等待接收方接听超时
     */
    void onCallingTimeout(long sessionId, long uid);

    /**
     * 等待发送方取消超时
     */
    void onCalledTimeout(long sessionId, long uid);

    /**
     * 一对一取消呼叫
     * sessionId 会话id
     * uid 接收人ID
     */
    void onCancel(long sessionId, long uid);

    /**
     * 接收邀请
     * @param sessionId 会话id
     * @param uid 发送方ID
     * @param channelId 频道ID
     */
    void onReceiveInvite(long sessionId, long uid, String channelId, List<Long> uidList, boolean isMultiParty, CallType callType, String userOption);

    /**
     * 接收到对方确认通话
     */
    void onReceiveAccepted(long sessionId, long uid);

    /**
     * 接收邀请
     * @param sessionId 会话id
     * @param uid 发送方ID
     * @param channelId 频道ID
     */
    void onReceiveInvite(long sessionId, long uid, String channelId, List<Long> uidList, boolean isMultiParty, CallType callType, boolean needJoin);
    /**
     * 振铃
     */
    void onReceiveRing(long sessionId, long uid);

    /**
     * 接收到对方忙线
     */
    void onReceiveBusy(long sessionId, long uid);


    /**
     * 接收到对方取消
     */
    void onReceiveCancel(long sessionId, long uid);

    /**
     *  接收到对方拒绝
     * @param code 错误码
     */
    void onReceiveRejected(long sessionId, long uid, int code, String message);

    /**
     * 呼叫结束（包括一对一，多人会议）
     * @param sessionid 会话id
     */
    void onCallEnd(long sessionid, long uid, int code, String msg);


    /**
     * 被呼人处理结束
     */
    void onMemberCalled(long sessionId, long uid);


    /**
     * 呼叫事件
     */
    void onCallEvent(int code, long sessionId);

    /**
     * 呼叫状态
     */
    void onCallStatus(CallStatus callstatus);

    /**
     * 连接建立
     */
    void onCallEstablished(long sessionId);

    /**
     * 成员加入
     *
     * @param sessionId 成员会话id
     * @param uid       成员uid
     */
    void onMemberJoin(long sessionId, long uid);

    /**
     * 成员离开
     *
     * @param sessionId 成员会话id
     * @param uid       成员uid
     */
    void onMemberLeave(long sessionId, long uid);

    /**
     * 会话异常
     */
    void onSessionException(Exception e);

    /**
     * 本地视频帧
     */
    void onLocalVideoFrameReady(YCKFrameContext context);


    /**
     * 远端视频帧
     */
    void onRemoteVideoFrameReady(YCKFrameContext frameContext, long uid);

    /**
     * 音量分贝值
     */
    void onAudioVolume(int volume, long uid);

    /**
     * 本地音量分贝值
     */
    void onAudioVolumeOfSelf(int volume);

    /**
     * 多方通话成员状态改变
     */
    void onMemberStateChange(List<MemberState> list);

    /**
     * 用户发送过来的自定义命令
     */
    void onAppCommandReceived(@NotNull ByteBuffer byteBuffer, long uid);

    void onAppDataReceived(@NotNull ByteBuffer byteBuffer, long uid);
}
