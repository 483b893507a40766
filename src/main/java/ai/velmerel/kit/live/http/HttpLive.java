/*
 * Static helpers for the live_server HTTP endpoints, all sent through the NeuHttp singleton. POST
 * methods serialize their parameters to JSON with GsonUtil. GET methods pass a LinkedHashMap of
 * query parameters, which keeps them in insertion order. Each call names its response type with an
 * anonymous TypeToken subclass so the generic type survives erasure. Methods returning
 * HttpResponse wait for the reply on the calling thread, while the void ones hand the result to a
 * callback wrapper.
 */
package ai.velmerel.kit.live.http;

import ai.velmerel.kit.live.entry.CreateLiveEntry;
import ai.velmerel.kit.live.entry.LiveEntry;
import ai.velmerel.kit.live.entry.RoomEntry;

import com.google.gson.reflect.TypeToken;
import com.velmerel.account.interf.IStatus;
import com.velmerel.http.NeuHttp;
import com.velmerel.http.entity.HttpResponse;
import com.velmerel.utils.GsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.LiveStatusHttpResult;
import unnamed.LogFormat;
import unnamed.RoomResultCallback;
import unnamed.StopLiveCallback;
import unnamed.UpdateStatusCallback;

public class HttpLive {

    /**
     * 创建直播
     */
    public static void httpCreateLiveRoom(CreateLiveEntry entry, final IStatus<RoomEntry> callback) {
        String json = GsonUtil.toJson(entry);

        // The reply is parsed as RoomEntry and reaches the caller through RoomResultCallback,
        // which wraps the given IStatus.
        NeuHttp.instance().httpPostJsonAsync("/live_server/lives/create", json, new TypeToken<RoomEntry>() {}, new RoomResultCallback(callback));
    }
    /**
     * 直播初始化-传递参数
     */
    public static HttpResponse<Boolean> httpLiveInit(String pallId, int width, int height, int purpose) {

        // pallId is sent under the key roomId and purpose under liveFormat. Numbers are turned
        // into strings first, so width 720 goes out as the string "720".
        Map params = LogFormat.mapOf("roomId", pallId);
        params.put("width", width + "");
        params.put("height", height + "");
        params.put("liveFormat", purpose + "");

        final String json = GsonUtil.toJson(params);

        return NeuHttp.instance().httpPostJson("/live_server/lives/init", json, new TypeToken<Boolean>() {});
    }

    /**
     * 直播 - 开始直播
     */
    public static HttpResponse<LiveEntry> httpStartLive(String call) {
        HttpResponse<LiveEntry> rsp = new HttpResponse<>();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("roomId", call);

        return NeuHttp.instance().httpGet("/live_server/lives/pushUrl", params, new TypeToken<LiveEntry>() {});
    }

    /**
     * Asynchronous form of httpStartLive: the same query, with the LiveEntry delivered to result.
     */
    public static void httpStartLiveAsync(String call, NeuHttp.IHttpResult<LiveEntry> result) {
        HttpResponse<LiveEntry> rsp = new HttpResponse<>();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("roomId", call);

        NeuHttp.instance().httpGetAsync("/live_server/lives/pushUrl", params, new TypeToken<LiveEntry>() {}, result);
    }

    /**
     * Uses the same endpoint as the callback overload of httpStopLive, but reads the reply
     * synchronously as a LiveEntry rather than a Boolean.
     */
    public static HttpResponse<LiveEntry> httpStopLive(String roomId) {
        HttpResponse<LiveEntry> rsp = new HttpResponse<>();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("roomId", roomId);

        return NeuHttp.instance().httpGet("/live_server/lives/stop", params, new TypeToken<LiveEntry>() {});
    }

    public static void httpUpdateLives(String roomId, int errorCode) {
        final String live;
        // Maps -1 to ENDED, 1 to SUSPEND and 0 to INLIVE. Any other code, such as 2, throws
        // IllegalArgumentException before a request is made.
        if (errorCode == -1) {
            live = "ENDED";
        } else if (errorCode == 1) {
            live = "SUSPEND";
        } else if (errorCode == 0){
            live = "INLIVE";
        } else {
            throw new IllegalArgumentException("unknown live state");
        }

        Map<String, String> params = new LinkedHashMap<>();
        params.put("roomId", roomId);
        params.put("liveStatus", live);

        final String json = GsonUtil.toJson(params);

        // UpdateStatusCallback receives no caller callback, so the outcome is not reported back.
        NeuHttp.instance().httpPostJsonAsync("/live_server/lives/updateStatus", json, new TypeToken<Boolean>() {}, new UpdateStatusCallback());
    }

    public static void httpWatchLive(String roomId, String name, final IStatus<LiveEntry> callback) {
        HttpResponse<LiveEntry> rsp = new HttpResponse<>();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("roomId", roomId);
        params.put("nickname", name);

        // The viewer's nickname is sent along with roomId, and the LiveEntry comes back through
        // LiveStatusHttpResult wrapping callback.
        NeuHttp.instance().httpGetAsync("/live_server/lives/watch", params, new TypeToken<LiveEntry>() {}, new LiveStatusHttpResult(callback));

    }

    public static void httpStopLive(String roomId, final IStatus<Boolean> callback) {
        HttpResponse<Boolean> rsp = new HttpResponse<>();

        Map<String, String> params = new LinkedHashMap<>();
        params.put("roomId", roomId);

        // Here the reply is parsed as a Boolean and delivered through StopLiveCallback.
        NeuHttp.instance().httpGetAsync("/live_server/lives/stop", params, new TypeToken<Boolean>() {}, new StopLiveCallback(callback));
    }
}
