/*
 * Gson model of one MP4 preload entry read from the page's JSON; each field stays null when its
 * key is absent, and @Keep preserves the mapped names.
 */
package app.cylania.videoclass.view.pptwebview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PreloadMp4List {
  @SerializedName("src")
  var src: String? = null

  @SerializedName("size")
  var size: Int? = null

  @SerializedName("w")
  var w: Int? = null

  @SerializedName("h")
  var h: Int? = null

  override fun toString(): String {
    return "PreloadMp4List(src=$src, size=$size, w=$w, h=$h)"
  }
}
