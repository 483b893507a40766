/*
 * Joins both callback interfaces and adds empty-default retry hooks.
 */
package app.cylania.widget.webview

interface BridgeWebViewCallback : BridgeWebViewClientCallback, BridgeWebChromeClientCallback {

    fun onRetry(index: Int, maxTimes: Int, oldUrl: String, newUrl: String) {}
    fun onRetryEnded(url: String) {}
}
