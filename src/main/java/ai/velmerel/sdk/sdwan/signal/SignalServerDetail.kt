/*
 * Holds the address, key material and handshake flags for one signal server; setting server is the
 * only member that does any work.
 */
package ai.velmerel.sdk.sdwan.signal

import ai.velmerel.sdk.debug.NeuLog

class SignalServerDetail {
    var host = ""
    var port = 0
    var server: String = ""
        set(value) {
            field = value
            // For example "sig:9000" sets host "sig" and port 9000. Text without exactly one colon
            // logs an error and keeps the old host and port, and a non-numeric port throws after
            // field is already stored.
            val result = value.split(":")
            if (result.size != 2) {
                NeuLog.eTag(TAG, "incorrect signal server address:%s", value)
            } else {
                host = result[0]
                port = result[1].toInt()
            }
        }
    var pubkey: String? = null
    var sharedSecret: ByteArray? = null
    var tid: Byte = -1
    var ckey1: ByteArray? = null
    var ckey2: ByteArray? = null
    var ckeyId: Int = -1
    var userRegistered = false
    var regReceived = false
    var heartbeatReceived = false
    val TAG = "SignalServerDetail"


}
