/*
 * Gson shape of the t/c/ct envelope whose command processRemoteData dispatches on.
 */
package ai.velmerel.sdk.console.remote

import com.google.gson.annotations.SerializedName

data class RemoteLog(
    @SerializedName("t") val type: String,
    @SerializedName("c") val command: String,
    @SerializedName("ct") val content: String? = null
)
