/*
 * Pairs a required type string with content text for JSON serialization.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ReportAcceptancePrecedesAccession(
  @SerializedName("typeStr")
  var typeStr: String,
  @SerializedName("contentText")
  var contentText: String
)
