/*
 * Listener for a class call's life cycle: retry and hangup requests, call established, call ended
 * and raw call events, join failures, member list requests, adding and removing members, speaking
 * state and the local voice level, network quality per uid, class info refresh, opening and
 * closing screens per user, and class session reload events.
 */
package app.cylania.videoclass.helper.interf;

import ai.velmerel.kit.call.CallStatus;

import app.cylania.videoclass.module.signal.ReloadClassSessionEvent;
import app.cylania.videoclass.view.NetStateLayout;

public interface OnMemberUpdataCallback {
    void onNeedRetry(int reason);

    void retryHangup();

    void retryJoin(int code, String msg);

    void onCallEstablished();

    void onCallEnd(long courseId, long receiveUid, int rtcId, String msg);

    void onCallEvent(int event, long deviceId);

    void addClassFail(int code);

    void requestMemebers();

    void add(long userId, int opcode);

    void remove(long userId, long rtcId);

    void saying(long memberId, boolean speaking);

    void onMyselfVoice(int level);

    void networkQuality(int uid, CallStatus callStatus, NetStateLayout.NetState netState);

    void onRefreshClassInfo(boolean isReconnected);

    void openForScreen(long userid);

    void closeForScreen(long userid);

    void onReceiveReloadClassSessionEvent(ReloadClassSessionEvent reloadEvent);
}
