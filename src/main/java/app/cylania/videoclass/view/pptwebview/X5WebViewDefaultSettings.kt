package app.cylania.videoclass.view.pptwebview

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/**
 * Settings shared by the X5 web views that show HTML courseware.
 */
object X5WebViewDefaultSettings {

    /**
     * Network images stay blocked until the page has loaded; ProcessWebChromeClient lifts the block
     * at 100% progress.
     */
    fun setSettings(webView: WebView?) {
        val settings = webView?.settings ?: return
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.textZoom = 100
        settings.mediaPlaybackRequiresUserGesture = false
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.savePassword = false
        settings.loadsImagesAutomatically = true
        settings.blockNetworkImage = true
    }
}
