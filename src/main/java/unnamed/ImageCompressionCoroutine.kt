/*
 * Replaces each image in a file-chooser result with its compressed version, then sends the whole
 * array back.
 */
package unnamed

import android.net.Uri
import app.cylania.utils.checkImage
import app.cylania.widget.webview.BridgeWebChromeClient

suspend fun compressImages2(files: Array<Uri?>, bridgeWebChromeClient: BridgeWebChromeClient) {
    for (i in files.indices) {
        // Null entries and non-images are left unchanged.
        if (files[i]?.checkImage() == true) {
            files[i] = bridgeWebChromeClient.compressPicture(files[i])
        }
    }
    bridgeWebChromeClient.sendFileChooserResultRaw(files, false)
}
