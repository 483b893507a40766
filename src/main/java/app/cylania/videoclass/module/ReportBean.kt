/*
 * Carries an error reason and error response head as strings, both empty by default.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ReportBean(
  @SerializedName("errorReason")
  var errorReason: String = "",
  @SerializedName("errorResponseHead")
  var errorResponseHead: String = ""
)
