/*
 * Gson model of a work message that maps the short JSON keys c, a, p, b and wid to readable
 * property names.
 */
package app.cylania.workspace.entry

import com.google.gson.annotations.SerializedName

class WorkEntry {
  @SerializedName("c")
  var category: String? = null

  @SerializedName("a")
  var action: String? = null

  @SerializedName("p")
  var parameters: LoadDataEntry? = null

  /**
   * Defaults to 0 when key b is absent.
   */
  @SerializedName("b")
  var broadCast = 0
  @SerializedName("wid")
  var wid: Long? = null
  override fun toString(): String {
        return "WorkEntry{" +
            "category=" + category +
            ", action='" + action +
            "', parameters=" + parameters +
            "', broadCast=" + broadCast +
            "', wid=" + wid +
            "'}"
      }
}
