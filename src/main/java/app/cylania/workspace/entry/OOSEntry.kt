/*
 * Holds settings that Gson fills by the JSON keys named in each @SerializedName: a primary and an
 * alternate region/endpoint pair, a bucket, access credentials, an object path and an optional
 * callback. Every string field starts as "", so a key missing from the JSON leaves empty text
 * rather than null.
 */
package app.cylania.workspace.entry

import com.google.gson.annotations.SerializedName

class OOSEntry {
  @SerializedName("region")
  var region = ""
  @SerializedName("endpoint")
  var endpoint = ""
  @SerializedName("regionAlternate")
  var regionAlternate = ""
  @SerializedName("endpointAlternate")
  var endpointAlternate = ""
  @SerializedName("bucket")
  var bucket = ""
  @SerializedName("accessKeyId")
  var accessKeyId = ""
  @SerializedName("accessKeySecret")
  var accessKeySecret = ""
  @SerializedName("securityToken")
  var securityToken = ""
  @SerializedName("objectPath")
  var objectPath = ""
  @SerializedName("callback")
  var callback: CallbackEntry? = null
  /**
   * Builds one debug string from all ten fields, with callback rendered through its own toString.
   */
  override fun toString(): String {
    return "OOSEntry(region='$region', endpoint='$endpoint', regionAlternate='$regionAlternate', endpointAlternate='$endpointAlternate', bucket='$bucket', accessKeyId=" +
        "'$accessKeyId', accessKeySecret='$accessKeySecret', securityToken='$securityToken', objectPath='$objectPath', callback=$callback)"
  }
}
