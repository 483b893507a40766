/*
 * Holds device, app, user and session fields that Gson maps by the JSON keys in the annotations,
 * each defaulting to empty or zero.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class RemoteBean(
  @SerializedName("appversion")
  var appversion: String = "",
  @SerializedName("device")
  var device: String = "",
  @SerializedName("nn")
  var nn: String = "",
  @SerializedName("os")
  var os: String = "",
  @SerializedName("osversion")
  var osversion: String = "",
  @SerializedName("r")
  var r: Int = 0,
  @SerializedName("sid")
  var sid: String = "",
  @SerializedName("st")
  var st: Long = 0,
  @SerializedName("uc")
  var uc: Int = 0,
  @SerializedName("uid")
  var uid: String = ""
)
