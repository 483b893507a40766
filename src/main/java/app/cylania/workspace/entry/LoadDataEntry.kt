/*
 * Gson wrapper that nests a LoadData object under the loadData key.
 */
package app.cylania.workspace.entry

import com.google.gson.annotations.SerializedName

class LoadDataEntry {

    @SerializedName("loadData")
    var loadData: LoadData? = null

    override fun toString(): String {
        return "LoadDataEntry{loadData='$loadData'}"
    }
}
