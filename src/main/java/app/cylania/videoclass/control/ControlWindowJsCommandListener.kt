/*
 * Forwards each command from the page to the shared ControlWindowManager as raw JSON, and answers
 * support requests by having the owning window send member data.
 */
package app.cylania.videoclass.control

import app.cylania.widget.webview.BridgeWebView
import org.json.JSONObject

class ControlWindowJsCommandListener(private val window: ControlWindow) : BridgeWebView.JsCommandListener {
    override fun handleJsCommand(
        json: String,
        jsonObject: JSONObject,
        action: String,
        category: String,
        paramObject: JSONObject?,
    ) {
        ControlWindowManager.getInstance().handleH5Command(json)
    }

    override fun onSupport(category: String) {
        window.onH5Support()
    }
}
