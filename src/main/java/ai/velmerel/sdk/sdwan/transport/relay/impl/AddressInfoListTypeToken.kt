/*
 * Gson type token holding the full ArrayList<AddressInfo> type, element type included.
 */
package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.sdwan.transport.relay.AddressInfo
import com.google.gson.reflect.TypeToken

class AddressInfoListTypeToken : TypeToken<ArrayList<AddressInfo>>() {
}
