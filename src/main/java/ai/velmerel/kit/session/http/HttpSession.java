/*
 * Wraps the server's session endpoints: each static method builds its request, posts it through
 * NeuHttp, and parses the reply into a SessionEntity through sessionEntityType. The four
 * form-based signalling and create calls add a fresh random requestUUID to the body; signalRaw and
 * syncSessionState do not. Any response code other than HttpResponse.HTTP_RESPONSE_OK yields null.
 * signalRaw alone returns an empty SessionEntity instead of null when a successful reply has no
 * parsed body.
 */
package ai.velmerel.kit.session.http;

import ai.velmerel.kit.call.CallSignal;
import ai.velmerel.kit.session.entity.SessionEntity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velmerel.account.NeuAccount;
import com.velmerel.http.NeuHttp;
import com.velmerel.http.entity.HttpResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @description 会话 HTTP 请求封装
 *
 */
public class HttpSession {

    /**
     * Shared by every call here; the anonymous subclass captures SessionEntity as the type
     * argument so the HTTP layer can deserialize replies into that class.
     */
    public static final TypeToken sessionEntityType = new TypeToken<SessionEntity>(){};

    /**
     * 创建会话
     *
     * @param maxEndPointCnt 最大端点数
     */
    public static SessionEntity createSession(Long from, int maxEndPointCnt) {
        // body and params are LinkedHashMaps, so their keys keep the order in which they are put.
        Map<String, String> body = new LinkedHashMap<>();
        // A new UUID is made per call, so two calls with identical arguments still carry different
        // requestUUID values.
        String requestUUID = UUID.randomUUID().toString();
        // String.valueOf on a Long picks the Object overload, so a null from becomes the text
        // "null" rather than throwing.
        body.put("from", String.valueOf(from));
        body.put("requestUUID", requestUUID);

        Map<String, String> params = new LinkedHashMap<>();
        params.put("maxEndPointCnt", String.valueOf(maxEndPointCnt));

        HttpResponse<SessionEntity> httpResponse = NeuHttp.instance().httpPost("/session/id/create", body, params, sessionEntityType);
        return HttpResponse.HTTP_RESPONSE_OK == httpResponse.responseCode ? httpResponse.response : null;
    }

    /**
     * 一对一呼叫信令
     */
    public static SessionEntity signal1to1(Long from, List<String> paths, String userData, long sessionId, Long target, short type) {
        Map<String, String> body = new LinkedHashMap<>();
        String requestUUID = UUID.randomUUID().toString();
        body.put("from", String.valueOf(from));
        body.put("requestUUID", requestUUID);
        body.put("session", String.valueOf(sessionId));
        body.put("to", String.valueOf(target));
        body.put("type", String.valueOf(type));

        Map<String, String> params = new LinkedHashMap<>();
        // A null paths list sends an empty info value; otherwise entries are joined with commas,
        // e.g. ["a","b"] becomes "a,b".
        params.put("info", paths != null ? TextUtils.join(",", paths) : "");
        // userData is put as given, even when null, unlike signalMemberOp, which leaves out empty
        // values.
        params.put("option", userData);

        HttpResponse<SessionEntity> httpResponse = NeuHttp.instance().httpPost("/session/signal/1to1", body, params, sessionEntityType);
        return HttpResponse.HTTP_RESPONSE_OK == httpResponse.responseCode ? httpResponse.response : null;
    }

    /**
     * 多方成员操作信令（成员增加、删除、邀请）
     */
    public static SessionEntity signalMemberOp(long from, String paths, List<String> members, String operation, String userData,
                                               long sessionId) {
        Map<String, String> body = new LinkedHashMap<>();
        String requestUUID = UUID.randomUUID().toString();
        body.put("from", String.valueOf(from));
        body.put("op", operation);
        body.put("requestUUID", requestUUID);
        body.put("session", String.valueOf(sessionId));

        Map<String, String> params = new LinkedHashMap<>();
        // Each optional parameter is added only when non-empty, so null or empty paths, members or
        // userData leave that key out entirely.
        if (!TextUtils.isEmpty(paths)) {
            params.put("info", paths);
        }
        if (null != members && members.size() > 0) {
            params.put("members", TextUtils.join(",", members));
        }
        if (!TextUtils.isEmpty(userData)) {
            params.put("option", userData);
        }

        HttpResponse<SessionEntity> httpResponse = NeuHttp.instance().httpPost("/session/signal/memberop", body, params, sessionEntityType);
        return HttpResponse.HTTP_RESPONSE_OK == httpResponse.responseCode ? httpResponse.response : null;
    }

    /**
     * 多方呼叫信令
     */
    public static SessionEntity signalMulti(long from, List<String> joinChannelList, String userData, long session, short type) {
        Map<String, String> body = new LinkedHashMap<>();
        String requestUUID = UUID.randomUUID().toString();
        body.put("from", String.valueOf(from));
        body.put("requestUUID", requestUUID);
        body.put("session", String.valueOf(session));
        body.put("type", String.valueOf(type));

        Map<String, String> params = new LinkedHashMap<>();
        if (null != joinChannelList && joinChannelList.size() > 0) {
            // Channels are joined with a space here, while signal1to1 and signalMemberOp join with
            // commas; e.g. ["c1","c2"] becomes "c1 c2".
            params.put("info", TextUtils.join(" ", joinChannelList));
        }
        // option is always put, even when userData is null.
        params.put("option", userData);

        HttpResponse<SessionEntity> httpResponse = NeuHttp.instance().httpPost("/session/signal/multi", body, params, sessionEntityType);
        return HttpResponse.HTTP_RESPONSE_OK == httpResponse.responseCode ? httpResponse.response : null;
    }

    /**
     * 以 JSON 发送原始信令
     */
    public static SessionEntity signalRaw(CallSignal signal) {
        // A null signal returns null without making any request.
        if (signal == null) {
            return null;
        }
        // A from of 0 is treated as unset and filled with NeuAccount.getUid() before packing; this
        // changes the caller's signal object.
        if (signal.getFrom() == 0) {
            signal.setFrom(NeuAccount.getUid());
        }
        // The signal is packed and serialized to a JSON string and sent with httpPostJson instead
        // of as form fields.
        String databody = signal.packetOfCallSignal().toJsonStr();
        HttpResponse<SessionEntity> httpResponse = NeuHttp.instance().httpPostJson("/session/signal/raw", databody, sessionEntityType);
        SessionEntity sessionEntity = null;
        if (HttpResponse.HTTP_RESPONSE_OK == httpResponse.responseCode) {
            sessionEntity = httpResponse.response;
            // A successful reply with no parsed entity still yields a new SessionEntity with zero
            // and null fields, so a null result here means only a missing signal or a failed
            // request.
            if (sessionEntity == null) {
                sessionEntity = new SessionEntity();
            }
        }
        return sessionEntity;
    }

    /**
     * 同步session状态
     */
    public static SessionEntity syncSessionState(Long from, long lastChangeTime, long sessionId) {
        // All three values go into a single map passed to the two-argument httpPost, with no
        // separate body map and no requestUUID.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", String.valueOf(from));
        params.put("lastChangeTime", String.valueOf(lastChangeTime));
        params.put("sessionId", String.valueOf(sessionId));

        HttpResponse<SessionEntity> httpResponse = NeuHttp.instance().httpPost("/session/state/sync", params, sessionEntityType);
        return HttpResponse.HTTP_RESPONSE_OK == httpResponse.responseCode ? httpResponse.response : null;
    }



}
