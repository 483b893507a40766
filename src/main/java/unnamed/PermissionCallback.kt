/*
 * Reacts to a refused permission in the web view's chrome client. Every mode first cancels the
 * pending file chooser and then shows a permission notice. Modes 0 and 1 name camera and audio,
 * any other mode names picture and storage, and the result argument is never read.
 */
package unnamed

import app.cylania.R
import app.cylania.widget.webview.BridgeWebChromeClient

class PermissionCallback(private val client: BridgeWebChromeClient, private val mode: Int) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when(mode){
            0 -> {
                BridgeWebChromeClient.cancelFileChooser(client)
                client.webView.showJurisdictionDialog(R.string.camera_and_audio_permission)
            }
            1 -> {
                BridgeWebChromeClient.cancelFileChooser(client)
                client.webView.showJurisdictionDialog(R.string.camera_and_audio_permission)
            }
            else -> {
                BridgeWebChromeClient.cancelFileChooser(client)
                client.webView.showJurisdictionDialog(R.string.picture_and_storage_permission)
            }
        }

    }
}
