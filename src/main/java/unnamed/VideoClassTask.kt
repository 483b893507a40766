/*
 * Runs one task on a VideoClassFragment, chosen by type. 0 clears its audio players and URLs if an
 * AudioListManager exists, and 1 installs a new AudioListManager. Any other type decodes the
 * camera temp picture, passes it through rotaingImageView and ImageCompressL, and posts the result
 * to the UI thread in a BoardBitmapUpdater.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import app.cylania.utils.BitmapUtils
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.control.audio.AudioListManager

class VideoClassRX(
    private val activity: VideoClassFragment,
    private val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                activity.audioListManager?.proxyClearAllAudioPlayerAndUrl()
            }

            1 -> {
                activity.audioListManager = AudioListManager(activity.fragmentActivity)
            }

            else -> {
                val opts = BitmapFactory.Options()
                // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 picture needs about
                // 2 MB rather than 4 MB.
                opts.inPreferredConfig = Bitmap.Config.RGB_565
                // Null when the stream cannot be opened or decoding fails; use closes the stream
                // either way.
                val bitmap = activity.fragmentActivity.contentResolver.openInputStream(
                    DialogUtils.getCameraTempUri()
                )?.use { BitmapFactory.decodeStream(it, null, opts) }

                LogUtils.i(activity.logTag, " compressBitmap 1 ")
                val compressedBitmap = BitmapUtils.ImageCompressL(
                    BitmapUtils.rotaingImageView(
                        BitmapUtils.readPictureDegree(DialogUtils.getCameraTempFilePath()), bitmap
                    )
                )
                // The decoded bitmap is recycled only after ImageCompressL has returned.
                if (null != bitmap && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
                // The result is handed to the UI thread with code 0.
                ThreadUtil.runOnUIThread(BoardBitmapUpdater(activity, compressedBitmap, 0))
            }
        }
    }
}
