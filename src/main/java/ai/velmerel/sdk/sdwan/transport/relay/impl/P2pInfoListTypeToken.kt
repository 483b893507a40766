/*
 * Gson type token holding the full ArrayList<P2pInfo> type, element type included.
 */
package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.sdwan.transport.relay.P2pInfo
import com.google.gson.reflect.TypeToken

class P2pInfoListTypeToken : TypeToken<ArrayList<P2pInfo>>() {
}
