/*
 * Gson model of a loaded resource with a URL, a name and a size, each nullable so missing keys
 * stay null.
 */
package app.cylania.workspace.entry

import com.google.gson.annotations.SerializedName

class LoadData {
    @SerializedName("resourceUrl")
    var resourceUrl: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("size")
    var size: Long? = null

    override fun toString(): String {
        return "LoadData{resourceUrl='$resourceUrl', name=$name', size=$size'}"
    }
}
