/*
 * Carries one required type string under the JSON key typeStr.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ReportLowModeMessage(
  @SerializedName("typeStr")
  var typeStr: String
)
