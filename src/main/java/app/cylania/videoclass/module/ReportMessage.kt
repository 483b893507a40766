/*
 * Holds a courseware id, a mutable URL list and an error code that defaults to -1.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ReportMessage(
  @SerializedName("coursewareId")
  var coursewareId: String = "",
  @SerializedName("urls")
  var urls: MutableList<String> = mutableListOf(),
  @SerializedName("errorCode")
  var errorCode: Int = -1,
)
