/*
 * Holds a description of a device as a data class whose mutable properties map to JSON keys
 * through Gson's SerializedName, each with a default value.
 */
package ai.velmerel.kit.audio

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("abi")
    var abi: String = "",
    @SerializedName("abiList")
    var abiList: List<String>? = null,
    @SerializedName("brand")
    var brand: String? = null,
    @SerializedName("deviceName")
    var deviceName: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("manufacturer")
    var manufacturer: String = "",
    @SerializedName("model")
    var model: String? = null,
    @SerializedName("sdk")
    var sdk: Int = 0
)
