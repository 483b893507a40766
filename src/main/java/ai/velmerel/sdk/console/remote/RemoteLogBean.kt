/*
 * One log entry sent inside an envelope's ct, keyed p (priority), t (tag) and ct (text).
 */
package ai.velmerel.sdk.console.remote

import com.google.gson.annotations.SerializedName

data class RemoteLogBean(
    @SerializedName("p") val priority: Int,
    @SerializedName("t") val tag: String,
    @SerializedName("ct") val content: String
) {
    fun toText(){

    }
}
