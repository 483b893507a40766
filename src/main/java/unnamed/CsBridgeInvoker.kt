/*
 * Deferred call handing one command entry to the bridge web view: kind 0 executes it, and any
 * other kind processes it.
 */
package unnamed

import app.cylania.h5upload.H5CmdEntry
import app.cylania.widget.webview.cs.CsBridgeWebView

class CsBridgeInvoker(
    val webView: CsBridgeWebView,
    val entry: H5CmdEntry,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) webView.executeCmdEntry(entry, true) else webView.processCmdEntry(entry, true)
    }
}
