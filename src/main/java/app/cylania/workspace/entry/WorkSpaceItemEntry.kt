/*
 * Gson model of one workspace group: a type label, a total count and a list of
 * WorkSpaceSingleEntry items.
 */
package app.cylania.workspace.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class WorkSpaceItemEntry {
  @SerializedName("type")
  var type: String? = ""

  @SerializedName("total")
  var total: Int? = 0

  /**
   * Starts as an empty list, so a missing content key does not leave it null.
   */
  @SerializedName("content")
  var content: MutableList<WorkSpaceSingleEntry>? = ArrayList()


  override fun toString(): String {
    return "WorkSpaceItemEntry(type=$type, total=$total, content=$content)"
  }

}
