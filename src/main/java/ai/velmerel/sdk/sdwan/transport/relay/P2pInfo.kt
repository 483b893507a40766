/*
 * A mutable peer record that Gson maps to the keys Id, Seq, Udp, InnerIp and C; every field has a
 * default, so absent keys leave those values.
 */
package ai.velmerel.sdk.sdwan.transport.relay

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class P2pInfo {
    @SerializedName("Id")
    var id = 0L

    @SerializedName("Seq")
    var seq = 0

    @SerializedName("Udp")
    var udp = ""

    @SerializedName("InnerIp")
    var innerIp: String? = null

    @SerializedName("C")
    var changed: Boolean = false

    override fun toString(): String {
        return "P2pInfo(id=$id, seq=$seq, udp='$udp', innerIp=$innerIp, changed=$changed)"
    }
}
