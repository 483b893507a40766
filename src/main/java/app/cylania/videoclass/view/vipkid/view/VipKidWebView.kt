/*
 * Provides a WebView subclass that delivers native commands to the H5 page and applies a fixed set
 * of web settings. Commands are posted to the view's thread and passed as a quoted string to the
 * page's global PostMessage function. settingForWebview is a separate call, so these settings
 * apply only once the owner invokes it.
 */
package app.cylania.videoclass.view.vipkid.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import app.cylania.base.web.BaseWebView
import app.cylania.utils.LogUtils
import org.json.JSONObject

class VipKidWebView : BaseWebView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int): super(context, attributeSet, defStyleAttr)

    fun sendVipKidCmd2H5(json: String) {
        // JSONObject.quote turns the JSON into an escaped JavaScript string literal, so quotes
        // inside it cannot break the script. The evaluation result is ignored.
        post { this.evaluateJavascript("PostMessage(${JSONObject.quote(json)})") {} }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun settingForWebview() {
        LogUtils.i("VipKidWebView", "[vipkid][websetting]===VipKidWebView setting")
        requestFocusFromTouch()
        // The value 0 corresponds to WebSettings.MIXED_CONTENT_ALWAYS_ALLOW.
        settings.mixedContentMode = DEFAULT_VALUE
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportZoom(false)
        //隐藏原生的缩放控件
        settings.displayZoomControls = false
        settings.builtInZoomControls = false
        // A value of 100 keeps page text at its authored size, whatever font scale the system
        // uses.
        settings.textZoom = 100
        // Resources are always fetched from the network, so edits to the page show up without
        // stale copies.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowFileAccess = true//可以读取文件缓存
        settings.savePassword = false
        settings.loadsImagesAutomatically = true
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
