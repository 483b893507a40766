/*
 * Describes one configuration item as Gson maps it from JSON. The JSON keys set, get and static
 * differ from the Kotlin names setter, getter and isStatic.
 */
package ai.velmerel.sdk.debug

import com.google.gson.annotations.SerializedName

data class ConfigItemBean(
    @SerializedName("set")
    var setter: String,
    @SerializedName("get")
    var getter: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("type")
    var type: Int,
    @SerializedName("choose")
    var choose: List<String>,
    @SerializedName("static")
    var isStatic: Boolean = false,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("choose_range")
    var chooseRange: String = ""
)
