/*
 * Serializable filter settings for one uid, keyed uid, fp (priority), ft (tag) and fr (regex).
 */
package ai.velmerel.sdk.console.remote

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RemoteSettingBean(
    @SerializedName("uid") var uid: Long,
    @SerializedName("fp") var filterPriority: Int,
    @SerializedName("ft") var filterTag: String,
    @SerializedName("fr") var filterRegex: String
) : Serializable
