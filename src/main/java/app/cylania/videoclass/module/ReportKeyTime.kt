/*
 * Wraps a single Long under the JSON key keyTime, defaulting to zero.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ReportKeyTime(
  @SerializedName("keyTime")
  var keyTime: Long = 0L
)
