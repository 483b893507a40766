package app.cylania.widget.webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Hooks of BridgeWebChromeClient. customShowFileChooser true means onShowFileChooser handles the
 * chooser itself; onCheckFileChooserReceiveValue may change or drop (null) the picked files.
 */
interface BridgeWebChromeClientCallback {

    fun onProgressChanged(view: WebView, newProgress: Int) {}

    fun customShowFileChooser(): Boolean = false

    fun onCheckFileChooserReceiveValue(uris: Array<Uri>, isCaptureEnabled: Boolean): Array<Uri>? = uris

    fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {}
}
