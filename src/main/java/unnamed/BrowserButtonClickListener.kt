/*
 * Handles the three tool buttons of the shared browser window by acting on the window's web view;
 * if there is no web view, each action does nothing.
 */
package unnamed

import android.view.View
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.shareBrowser.ShareBrowserWindow

/**
 * Tool buttons of the shared browser window: 0 refresh (or stop while a page is loading),
 * 1 back, 2 forward in the web view's history.
 */
class BrowserButtonClickListener(
    private val window: ShareBrowserWindow,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // When refresh is not enabled, the same button stops loading instead and reports
                // this through onLoadingUrl(true).
                if (window.refreshEnabled) {
                    LogUtils.i(window.logTag, "Share browser refresh")
                    window.webView?.reload()
                } else {
                    LogUtils.i(window.logTag, "Share browser stop loading")
                    window.webView?.stopLoading()
                    window.onLoadingUrl(true)
                }
            }
            // A tap within 1000 ms of the last one is ignored, and back runs only when the history
            // allows it; forward below follows the same rules.
            1 -> if (!FastDoubleClickUtils.isFastDoubleClick(1000) && window.webView?.canGoBack() == true) {
                window.webView?.goBack()
            }
            else -> if (!FastDoubleClickUtils.isFastDoubleClick(1000) && window.webView?.canGoForward() == true) {
                window.webView?.goForward()
            }
        }
    }
}
