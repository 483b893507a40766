/*
 * Keeps the default behaviour for every hook except console output, which it copies from the page
 * into the app log at a matching level.
 */
package app.cylania.base.web

import android.graphics.Bitmap
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.cylania.utils.LogUtils

open class BaseWebChromeClient : WebChromeClient() {
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        return super.getDefaultVideoPoster()
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val msgLevel = consoleMessage.messageLevel()
        // ERROR maps to an error log and WARNING to a warning log. Every other level, such as LOG,
        // TIP or DEBUG, goes to an info log.
        when (msgLevel) {
            ConsoleMessage.MessageLevel.ERROR -> LogUtils.e("BaseWebChromeClient", "WebEngine error info：%s", consoleMessage.message())
            ConsoleMessage.MessageLevel.WARNING -> LogUtils.w("BaseWebChromeClient", "WebEngine warning info：%s", consoleMessage.message())
            else -> LogUtils.i("BaseWebChromeClient", "WebEngine debug info：%s", consoleMessage.message())
        }
        // Returning false leaves the WebView's own console handling in place as well.
        return false
    }
}
