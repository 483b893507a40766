/*
 * Handles the media scanner's completion callback by logging the path and URI under the adapter's
 * tag, then sending an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast for the returned URI through the
 * stored context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri

import app.cylania.cloudstorage.CloudStorageAdapter
import app.cylania.utils.LogUtils

class MediaScanListener(val adapter: CloudStorageAdapter, val context: Context) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path:String?,uri: Uri?) {
        LogUtils.d(adapter.logTag,"======path:$path   Uri:$uri")
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        context.sendBroadcast(intent)
    }
}
