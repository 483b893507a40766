/*
 * Defines UserInfo, a mutable signaling record whose fields can nest another UserInfo and hold
 * String-keyed State entries and Long-keyed Relay entries.
 */
package ai.velmerel.sdk.sdwan.signal

import androidx.annotation.Keep

@Keep
data class UserInfo(

    var sid: Long = 0L,
    var from: Long = 0L,    //发送方
    var to: Long = 0L,  //接收方
    var callees: ArrayList<Long>? = null,  //用户将呼叫哪些被呼叫者
    var relays: ArrayList<String>? = null,
    var pubkeys: ArrayList<String>? = null,
    var op: String? = null,
    var members: ArrayList<Long>? = null,
    var info: UserInfo? = null,
    var states: HashMap<String, State>? = null,
    var media: Int = -1,
    var option: CallOption? = null,
    var source: Int = 0,
    var opsrc: Long = 0L,
    var lastChangeTime: Long = 0,
    var fn: String? = null,
    var code: Int? = null,
    var msg: String? = "",
    var extname: String? = "",
    var reason: CallEndReason? = null,
    var extargs: SignalExtension? = null,
    var channelname: String? = null,
    var appid: String? = null,
    var closeSession: Boolean = false,
    val idx: Int = -1,
    var lastRelayChangeTime: Long = -1,
    var relayPrior: ArrayList<Int>? = null,
    var newRelay: HashMap<Long, Relay>? = null,
    var priorLevel: Int = 0,
    var lastCustomTs: Long? = null,
    var missed_uuid: ArrayList<String>? = null,
    var cseqIds: ArrayList<Int>? = null,
    var extra: HashMap<String, *>? = null,
    var sliceEnabled: Boolean = false,
) {

    /**
     * Value type for the states map, keyed by String; all three ints must be supplied.
     */
    @Keep
    data class State(
        val state: Int,
        val change: Int,
        val i: Int
    )

    /**
     * Value type for newRelay, keyed by Long; address and pubkey are required, while provider and
     * countryCode may be null.
     */
    @Keep
    data class Relay(
        val address: String,
        val pubkey: String,
        val provider: String?,
        val countryCode: String?
    )

}
