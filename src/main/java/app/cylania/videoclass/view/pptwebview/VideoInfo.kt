/*
 * Gson model of a video's state in the slide page: size, position, file size, progress, and play
 * and maximized flags. Fields stay null when their key is absent, except the two flags, which then
 * default to false.
 */
package app.cylania.videoclass.view.pptwebview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VideoInfo {
  @SerializedName("height")
  var height: Int? = null

  @SerializedName("width")
  var width: Int? = null

  @SerializedName("top")
  var top: Float? = null

  @SerializedName("left")
  var left: Float? = null

  @SerializedName("fileSize")
  var fileSize: Long? = null

  @SerializedName("progress")
  var progress: Long? = null

  @SerializedName("isPlaying")
  var isPlaying: Boolean? = false

  @SerializedName("isWindowMax")
  var isWindowMax: Boolean? = false

  var speedRate: Int = 100

  override fun toString(): String {
    return "VideoInfo(height=$height, width=$width, top=$top, left=$left, fileSize=$fileSize, progress=$progress, isPlaying=$isPlaying, isWindowMax=$isWindowMax)"
  }
}
