/*
 * Sends the page's console output to the PPT log at error, warning or info level, chosen by
 * message level. When loading reaches 100 it also clears blockNetworkImage on the WebView given to
 * the constructor.
 */
package app.cylania.videoclass.view.pptwebview

import android.webkit.ConsoleMessage
import android.webkit.WebView

import app.cylania.base.web.BaseWebChromeClient
import app.cylania.utils.LogPathUtils

open class PPTWebViewChromeClient(val webView: WebView) : BaseWebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR -> {
                LogPathUtils.LogIsPPT_E(
                    "PPTWebViewChromeClient",
                    "WebEngine error info\uff1a%s",
                    consoleMessage.message()
                )
            }

            ConsoleMessage.MessageLevel.WARNING -> {
                LogPathUtils.LogIsPPT_W(
                    "PPTWebViewChromeClient",
                    "WebEngine warning info\uff1a%s",
                    consoleMessage.message()
                )
            }

            else -> {
                LogPathUtils.LogIsPPT_I(
                    "PPTWebViewChromeClient",
                    "WebEngine debug info\uff1a%s",
                    consoleMessage.message()
                )
            }
        }
        // Reports the message as not handled by this client after it has been logged.
        return false
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (100 == newProgress) {
            // Applies to the constructor's webView, not the view argument, so images blocked
            // during loading are fetched once the page completes.
            webView.settings.blockNetworkImage = false
        }
    }
}
