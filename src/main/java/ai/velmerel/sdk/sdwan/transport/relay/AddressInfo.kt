/*
 * An immutable id, IP and port record that Gson maps to Id, Ip and Port; toJson writes the same
 * shape by hand, and toJsonData encodes it as UTF-8.
 */
package ai.velmerel.sdk.sdwan.transport.relay

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AddressInfo(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Ip")
    val ip: String,
    @SerializedName("Port")
    val port: Int
) {
    fun toJson(): String {
        return "{\"Id\":$id,\"Ip\":\"$ip\",\"Port\":$port}"
    }

    fun toJsonData(): ByteArray {
        return toJson().toByteArray(charset = Charsets.UTF_8)
    }

}
