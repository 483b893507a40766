/*
 * Compresses the picture at a URI into a newly created compress file for the web view's client.
 */
package unnamed

import android.net.Uri
import app.cylania.utils.createImageCompressFile
import app.cylania.widget.webview.BridgeWebChromeClient

suspend fun compressPictureLambda(client: BridgeWebChromeClient, uri : Uri): Uri?{
    val context = client.webView.context
    val compressFile = context.createImageCompressFile()

    // 调用压缩图片的方法
    return client.compressPicture(uri, compressFile).apply {
        // A null result deletes the unused target file; a success deletes the client's photo file
        // instead.
        if (this == null) compressFile.delete() else client.photoFile?.delete()
    }
}
