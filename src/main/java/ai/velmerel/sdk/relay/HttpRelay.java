/*
 * Fetches relay lists from the relay service through the shared NeuHttp client, in two styles. The
 * async methods pass a callback to httpGetAsync. The blocking methods call httpGet and return the
 * decoded list, or null when the response code is not HTTP_RESPONSE_OK. The plain /relay paths
 * yield strings, while the withauth paths under /relaymgr yield SessionRelay or UdpRelay entities.
 * The blocking withauth calls also log what they got, null included.
 */
package ai.velmerel.sdk.relay;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.entity.SessionRelay;
import ai.velmerel.sdk.sdwan.entity.UdpRelay;

import com.google.gson.reflect.TypeToken;
import com.velmerel.http.NeuHttp;
import com.velmerel.http.entity.HttpResponse;

import java.util.List;

public class HttpRelay {

    public static void getSessionAuthRelay(NeuHttp.IHttpResult<List<SessionRelay>> result) {
        // The anonymous TypeToken subclass keeps the generic List element type at runtime so the
        // body can be decoded as a typed list, and the result goes to the callback rather than the
        // caller.
        NeuHttp.instance().httpGetAsync("/relaymgr/relay/list/sessionrelaywithauth",
                new TypeToken<List<SessionRelay>>() {
                }, result);
    }

    public static void getUdpAuthRelay(NeuHttp.IHttpResult<List<UdpRelay>> result) {
        NeuHttp.instance().httpGetAsync("/relaymgr/relay/list/udprelaywithauth",
                new TypeToken<List<UdpRelay>>() {
                }, result);
    }

    public static List<String> httpSessionRelay() {
        HttpResponse<List<String>> res = NeuHttp.instance().httpGet(
                "/relay/list/sessionrelay", new TypeToken<List<String>>() {
                });

        // Any other response code yields null, not an empty list, so callers must null-check.
        if (HttpResponse.HTTP_RESPONSE_OK == res.responseCode)
            return (List<String>) res.response;

        return null;
    }

    public static List<SessionRelay> httpSessionRelayAuth() {
        HttpResponse<List<SessionRelay>> res = NeuHttp.instance().httpGet(
                "/relaymgr/relay/list/sessionrelaywithauth", new TypeToken<List<SessionRelay>>() {
                });

        // Starts as null so that a failed request is still logged, as null, before returning.
        List<SessionRelay> relaylist = null;
        if (HttpResponse.HTTP_RESPONSE_OK == res.responseCode)
            relaylist = (List<SessionRelay>) res.response;

        NeuLog.iTag("RelayManager", "session relay = %s", relaylist);
        return relaylist;
    }

    public static List<String> httpUdpRelay() {
        HttpResponse<List<String>> res = NeuHttp.instance().httpGet(
                "/relay/list/udprelay", new TypeToken<List<String>>() {
                });

        if (HttpResponse.HTTP_RESPONSE_OK == res.responseCode)
            return (List<String>) res.response;

        return null;
    }

    public static List<UdpRelay> httpUdpRelayAuth() {
        HttpResponse<List<UdpRelay>> res = NeuHttp.instance().httpGet(
                "/relaymgr/relay/list/udprelaywithauth", new TypeToken<List<UdpRelay>>() {
                });

        List<UdpRelay> relaylist = null;
        if (HttpResponse.HTTP_RESPONSE_OK == res.responseCode)
            relaylist = (List<UdpRelay>) res.response;

        NeuLog.iTag("RelayManager", "udp relay = %s", relaylist);
        return relaylist;
    }

}
