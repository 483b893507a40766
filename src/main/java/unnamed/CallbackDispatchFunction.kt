/*
 * A three-argument callback whose behaviour is picked by a type code fixed at construction. Types
 * 0 to 2 only cast their arguments; every other type treats them as total size, downloaded size
 * and progress, logs them and forwards them to the download callback held by TbsX5DownloadUtils
 * when one is set.
 */
package unnamed

import app.cylania.utils.LogUtils
import app.cylania.utils.x5.TbsX5DownloadUtils
import app.cylania.widget.CornerSeekBar
import java.io.File

class CallbackDispatchFunction(
  private val type: Int
) : (Any?, Any?, Any?) -> Unit {
  public override operator fun invoke(
    first: Any?,
    second: Any?,
    third: Any?
  ) {
    when (type) {
      // types 0 to 2 are empty listeners that only check their argument types
      0 -> {
        first as CornerSeekBar
        second as Float
        third as Boolean
      }
      1 -> {
        first as Long
        second as Long
        third as Float
      }
      2 -> {
        first as File
        second as String
        third as Boolean
      }
      else -> {
        val totalSize: Long = first as Long
        val downloadSize: Long = second as Long
        val progress: Float = third as Float
        LogUtils.i(
          "TbsDownloadUtils",
          "startDownloadCore: progress totalSize: " + totalSize + ", downloadSize: " + downloadSize +
            ", progress: " + progress + "}"
        )
        // Read once into a local so the null check and the call use the same callback.
        val callback: TbsX5DownloadUtils.OnDownloadX5Callback? = TbsX5DownloadUtils.callback
        if (callback != null) {
          callback.onProgress(totalSize, downloadSize, progress)
        }
      }
    }
  }
}
