/*
 * Wraps the relay HTTP endpoints in static calls to NeuHttp's asynchronous GET. The two list
 * fetches pass the parsed List<SessionRelay> or List<UdpRelay> to the caller's callback, with an
 * anonymous TypeToken carrying the generic type through to Gson. The two ...Pub lookups build a
 * query of repeated address parameters and parse the reply as a string map, which they only log.
 * Nothing comes back to their callers.
 */
package ai.velmerel.sdk.sdwan

import ai.velmerel.sdk.sdwan.entity.SessionRelay
import ai.velmerel.sdk.sdwan.entity.UdpRelay

import android.util.Log

import com.google.gson.reflect.TypeToken
import com.velmerel.http.NeuHttp
import com.velmerel.http.NeuHttp.IHttpResult

class Api {

    /**
     * Members are called as Api.method with no instance.
     */
    companion object {

        /**
         * Returns at once, and the result is delivered only through callback.
         */
        fun getSessionAuthRelay(callback: IHttpResult<List<SessionRelay>>) {
            return NeuHttp.instance()
                .httpGetAsync("/relaymgr/relay/list/sessionrelaywithauth", object :  TypeToken<List<SessionRelay>>() {}, callback)
        }

        fun getSessionRelayAuthPub(relays : List<String>) {
            var urlTemp = "/relaymgr/relay/info/getsessionrelaypub"
            // For ["a","b"] the query becomes address=a&address=b, giving
            // /relaymgr/relay/info/getsessionrelaypub?address=a&address=b. An empty list sends the
            // bare path. Addresses are appended as given, so each must already be valid inside a
            // query string.
            if (relays.isNotEmpty()) {
                val sb = StringBuilder()
                relays.forEachIndexed { index, address ->
                    if (index > 0) {
                        sb.append("&")
                    }
                    sb.append("address=")
                    sb.append(address)
                }
                urlTemp += "?$sb"
            }
            Log.d("API", "url = $urlTemp")

            return NeuHttp.instance()
                .httpGetAsync(urlTemp, object :  TypeToken<HashMap<String,String>>() {}, object : IHttpResult<HashMap<String,String>> {
                    override fun onSuccess(response: HashMap<String,String>) {
                        Log.d("API","response = $response")
                    }

                    override fun onFailed(responseCode: Int, reason: String?, response: HashMap<String,String>?) {
                        Log.d("API","request failed," +
                                "code = $responseCode," +
                                "reason = $reason," +
                                "response = $response")
                    }
                })
        }

        /**
         * Works like getSessionAuthRelay, with the UDP endpoint and element type.
         */
        fun getUdpRelayAuth(callback: IHttpResult<List<UdpRelay>>) {
            return NeuHttp.instance()
                .httpGetAsync("/relaymgr/relay/list/udprelaywithauth", object :  TypeToken<List<UdpRelay>>() {}, callback)
        }

        fun getUdpRelayAuthPub(relays : List<String>) {
            var urlTemp = "/relaymgr/relay/info/getudprelaypub"
            // Builds the query the same way as getSessionRelayAuthPub, but against the UDP path.
            if (relays.isNotEmpty()) {
                val sb = StringBuilder()
                relays.forEachIndexed { index, address ->
                    if (index > 0) {
                        sb.append("&")
                    }
                    sb.append("address=")
                    sb.append(address)
                }
                urlTemp += "?$sb"
            }
            Log.d("API", "url = $urlTemp")

            return NeuHttp.instance()
                .httpGetAsync(urlTemp, object :  TypeToken<HashMap<String,String>>() {}, object : IHttpResult<HashMap<String,String>> {
                    override fun onSuccess(response: HashMap<String,String>) {
                        Log.d("API","response = $response")
                    }

                    override fun onFailed(responseCode: Int, reason: String?, response: HashMap<String,String>?) {
                        Log.d("API","request failed," +
                                "code = $responseCode," +
                                "reason = $reason," +
                                "response = $response")
                    }
                })
        }
    }
}
