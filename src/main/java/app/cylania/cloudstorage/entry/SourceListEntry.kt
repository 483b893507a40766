/*
 * Gson model for the payload nested under a cloud-storage entry. It covers source details,
 * resource links, a group id and several uid lists. Because the class has a no-argument
 * constructor, Gson keeps the initial values for keys missing from the JSON, so absent lists read
 * as empty.
 */
package app.cylania.cloudstorage.entry

import androidx.annotation.Keep

import app.cylania.account.entry.KickOutEntry

import com.google.gson.annotations.SerializedName

@Keep
class SourceListEntry {
    /**
     * Typed as Any?, so Gson fills it with a generic map, list, string, number or boolean,
     * matching whatever JSON arrives.
     */
    @SerializedName("content")
    var content: Any? = null
    @SerializedName("h")
    var h: Int = 0
    @SerializedName("msg")
    var msg: KickOutEntry? = null
    @SerializedName("status")
    var status: Int = 0
    @SerializedName("w")
    var w: Int = 0
    @SerializedName("type")
    var type: String = ""
    @SerializedName("sourceId")
    var sourceId: String = ""
    @SerializedName("sourceName")
    var sourceName: String = ""
    @SerializedName("sourceList")
    var sourceList: MutableList<String> = mutableListOf()
    @SerializedName("privacys")
    var privacys: MutableList<String> = mutableListOf()
    /**
     * resourceUrl, id and name are nullable, so an explicit JSON null is a legal value for them,
     * unlike url.
     */
    @SerializedName("resourceUrl")
    var resourceUrl: String? = ""
    @SerializedName("url")
    var url: String = ""
    @SerializedName("id")
    var id: String? = ""
    @SerializedName("name")
    var name: String? = ""
    @SerializedName("groupId")
    var groupId: String = ""
    @SerializedName("uids")
    var uids: List<Long> = emptyList()
    @SerializedName("banSpeakUids")
    var banSpeakUids: List<Long> = emptyList()
    @SerializedName("canSpeakUids")
    var canSpeakUids: List<Long> = emptyList()
}
