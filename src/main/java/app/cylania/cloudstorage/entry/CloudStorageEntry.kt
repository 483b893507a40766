/*
 * Gson model whose short JSON keys b, wid, p, c and a map onto named properties. The p key nests a
 * SourceListEntry, and @Keep keeps the class from being renamed or removed.
 */
package app.cylania.cloudstorage.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class CloudStorageEntry {
    @SerializedName("b")
    var broadCast: Short = 0
    @SerializedName("wid")
    var wid: Long = -1
    @SerializedName("p")
    var parameters: SourceListEntry? = null
    @SerializedName("c")
    var category: String = ""
    @SerializedName("a")
    var action: String = ""
}
