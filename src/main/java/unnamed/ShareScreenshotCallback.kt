package unnamed

import android.graphics.Bitmap
import app.cylania.utils.BitmapUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.module.browser.SharePictureData
import app.cylania.videoclass.view.shareBrowser.ShareBrowserWindow
import kotlin.jvm.internal.Ref

/**
 * A screenshot of the shared web page: compressed (JPEG, gzip) off the main thread, kept as the
 * window's preview and sent to the others with its size.
 */
class ShareScreenshotCallback(
    private val sharePictureData: Ref.ObjectRef<SharePictureData>,
    private val shareUid: Long,
    private val window: ShareBrowserWindow,
    private val wid: Long
) : BitmapUtils.IBitmapCallback {
    override fun callback(bitmap: Bitmap?) {
        if (bitmap == null) {
            LogPathUtils.setLogIsShareBrowser_I(window.logTag, "_sb_ screenshot is null, shareUid=%d", shareUid)
            return
        }
        sharePictureData.element.picWidth = bitmap.width.toFloat()
        sharePictureData.element.picHeight = bitmap.height.toFloat()
        ThreadUtil.runOnThread {
            window.placeholderImage = BitmapUtils.bitmapToGzipBuffer(bitmap)
            DeferredActionRunnable(window, wid, sharePictureData, 5).run()
        }
    }
}
