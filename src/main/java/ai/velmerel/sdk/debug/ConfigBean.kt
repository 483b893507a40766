/*
 * A named group of configuration items, mapped by Gson from the JSON keys groupName and items.
 */
package ai.velmerel.sdk.debug

import com.google.gson.annotations.SerializedName

data class ConfigBean(
    @SerializedName("groupName")
    var groupName: String,
    @SerializedName("items")
    var items: List<ConfigItemBean>
)
