/*
 * Callback for one signal category, given the parsed packet and the raw JSON payload; it is
 * registered through SignalManager.registerSignalHandler.
 */
package ai.velmerel.sdk.sdwan.signal

import org.json.JSONException

/**
 * 信令回调, 通过 [SignalManager] 注册
 */
interface SignalHandler {
    @Throws(JSONException::class)
    fun onReceivedSignalPacket(packet: SignalPacket, payload: String)
}
