/*
 * Builds a saveFileStatus reply for the web page, addressed by name and callbackId. It sends the
 * reply through the bridge, then shows a native toast.
 */
package unnamed

import app.cylania.R
import app.cylania.utils.ToastUtils
import app.cylania.widget.webview.BridgeWebView
import org.json.JSONObject

/**
 * kind 0 reports a failed save and any other value a successful one. JS receives the same message
 * shape in both cases.
 */
internal class SaveFileStatusNotifier(private val webView: BridgeWebView, private val name: String, private val callbackId: String, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The reply carries name under c, callbackId under m, the action under a and the
                // result payload under p.
                val message = JSONObject()
                message.put("c", name)
                message.put("m", callbackId)
                message.put("a", "saveFileStatus")
                val payload = JSONObject()
                payload.put("val", false)
                // The failure reason sent to JS is the same localized text that the toast then
                // shows.
                payload.put("reason", webView.context.getString(R.string.save_wechat_pic_failed))
                message.put("p", payload)
                // JS is notified before the toast appears.
                webView.send2Js(message.toString())
                ToastUtils.show(webView.context.getString(R.string.save_wechat_pic_failed))
            }

            else -> {
                val message = JSONObject()
                message.put("c", name)
                message.put("m", callbackId)
                message.put("a", "saveFileStatus")
                val payload = JSONObject()
                payload.put("val", true)
                // Success sends an empty reason instead of leaving the key out, so the payload
                // always has both val and reason.
                payload.put("reason", "")
                message.put("p", payload)
                webView.send2Js(message.toString())
                // Here the toast text differs from the reason sent to JS, which is empty.
                ToastUtils.show(webView.context.getString(R.string.save_picture_at))
            }
        }
    }
}
