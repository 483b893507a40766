/*
 * Receives page events and main-frame error events forwarded by the client. The empty default
 * bodies let implementers override only what they need.
 */
package app.cylania.widget.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface BridgeWebViewClientCallback {

    /**
     * isLoadWebError is true when a main-frame error came before this finish.
     */
    fun onPageFinished(view: WebView, url: String, isLoadWebError: Boolean) {}
    fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {}
    fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {}
    fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {}
}
