/*
 * Base for all realtime reports: session, uid, uuid and timestamp, under the short Gson keys s, u,
 * uu and t.
 */
package ai.velmerel.sdk.sdwan.monitor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class RealtimeData {
    @SerializedName("s")
    var sessionId: Long = 0

    @SerializedName("u")
    var uid: Long = 0

    @SerializedName("uu")
    var uuid: String = ""

    /**
     * Set when the object is created; a parsed "t" value replaces it.
     */
    @SerializedName("t")
    var timestamp = System.currentTimeMillis()
}
