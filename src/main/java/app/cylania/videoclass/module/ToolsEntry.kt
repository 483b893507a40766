/*
 * Gson payload that pairs a tool type string with a mutable list of Long wids, empty by default.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ToolsEntry(@SerializedName("type") var type: String,
                      @SerializedName("wids") var wids: MutableList<Long> = mutableListOf()
) {

}
