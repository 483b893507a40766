/*
 * Builds and parses custom-category signals. A new instance gets a random UUID, the current time
 * and a ttl of 30. packetOfCustomSignal copies its routing fields into a SignalPacket header and
 * embeds the whole object as JSON, while signalFromPacket turns a received JSON payload back into
 * an instance. The one-letter SerializedName keys are the JSON field names, so renaming them
 * changes the payload format.
 */
package ai.velmerel.kit.call

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.login.LoginManager
import ai.velmerel.sdk.sdwan.signal.SignalPacket

import androidx.annotation.Keep

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.velmerel.utils.GsonUtil

import java.util.UUID

@Keep
class CustomSignal {
    @SerializedName("g") var signal : Short = 0
    @SerializedName("i") var info: JsonObject? = null;
    @SerializedName("o") var option : JsonObject? = null;
    @SerializedName("s") var sessionID : Long = 0
    @SerializedName("f") var from : Long = 0
    @SerializedName("t") var to : Long = 0

    @SerializedName("c") var category : Int
    @SerializedName("id") var uuid : String
    @SerializedName("ts") var timestamp: Long
    @SerializedName("l") var ttl : Int = 30

    init {
        this.uuid = UUID.randomUUID().toString()
        this.category = SignalPacket.Category.CUSTOM
        this.ttl = 30
        this.timestamp = System.currentTimeMillis()
    }

    /**
     * The header's from and this object's from are both set to the logged-in uid before
     * serializing, so the header and the JSON agree; this overwrites any from set by the caller.
     */
    fun packetOfCustomSignal() : SignalPacket {
        val p = SignalPacket()

        p.signal.category = SignalPacket.Category.CUSTOM;
        p.signal.type = signal;
        p.signal.from = LoginManager.getInstance().uid;
        p.signal.to = to;
        p.signal.sessionId = sessionID;
        p.signal.ttl = ttl;

        from = LoginManager.getInstance().uid;

        p.originalJson =  GsonUtil.toJson(this)
        return p
    }


    companion object {

         /**
          * Returns null if the packet category is not CUSTOM, the payload is empty or parsing
          * throws. Only the payload is parsed; the packet's header fields are not copied in.
          */
         fun signalFromPacket(packet: SignalPacket, payload: String) : CustomSignal? {
            if (packet.category != SignalPacket.Category.CUSTOM) {
                NeuLog.eTag("CustomSignal", "signalFromPacket signal category is not custom:%s", 100)
                return null
            }
            if (payload.isEmpty()) {
                NeuLog.eTag("CustomSignal", "signalFromPacket: payload is empty:")
                return null;
            }
            var signal : CustomSignal? = null
            try {
                signal = GsonUtil.fromJsonObject(payload, CustomSignal::class.java)
            } catch (e: Exception) {
                NeuLog.wTag("CustomSignal", "signalFromPacket: payload:%s", payload)
                NeuLog.wTag("CustomSignal", "signalFromPacket: %s", e)
            }
            return signal
        }

    }
}
