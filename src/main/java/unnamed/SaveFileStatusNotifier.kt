package unnamed

import app.cylania.R
import app.cylania.utils.ToastUtils
import app.cylania.widget.webview.BridgeWebView
import org.json.JSONObject

/**
 * k 0 reports a failed save and any other value a successful one. JS receives the same message
 * shape in both cases.
 */
internal class SaveFileStatusNotifier(private val webView: BridgeWebView, private val name: String, private val callbackId: String, private val k: Int) : Runnable {
    override fun run() {
        when (k) {
            0 -> {
                // Message fields: c carries name, m carries callbackId, a carries the action
                // "saveFileStatus", and p carries the payload {val, reason}.
                val jSONObject2 = JSONObject()
                jSONObject2.put("c", name)
                jSONObject2.put("m", callbackId)
                jSONObject2.put("a", "saveFileStatus")
                val jSONObject = JSONObject()
                jSONObject.put("val", false)
                // On failure, the same localized text is sent as reason and shown in the toast.
                jSONObject.put("reason", webView.context.getString(R.string.save_wechat_pic_failed))
                jSONObject2.put("p", jSONObject)
                webView.send2Js(jSONObject2.toString())
                ToastUtils.show(webView.context.getString(R.string.save_wechat_pic_failed))
            }

            else -> {
                val jSONObject2 = JSONObject()
                jSONObject2.put("c", name)
                jSONObject2.put("m", callbackId)
                jSONObject2.put("a", "saveFileStatus")
                val jSONObject = JSONObject()
                jSONObject.put("val", true)
                // On success, reason is sent as an empty string rather than left out.
                jSONObject.put("reason", "")
                jSONObject2.put("p", jSONObject)
                webView.send2Js(jSONObject2.toString())
                ToastUtils.show(webView.context.getString(R.string.save_picture_at))
            }
        }
    }
}
