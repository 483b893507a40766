package app.cylania.videoclass.view.pptwebview

import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Settings for the system web view that previews HTML courseware outside class.
 */
class PPTWebViewDefaultSettings private constructor() {

    /**
     * Network images stay blocked until the page has loaded; PPTWebViewChromeClient lifts the block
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
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.loadsImagesAutomatically = true
        settings.blockNetworkImage = true
    }

    companion object {
        @get:JvmName("lazyInstance")
        private val instance: PPTWebViewDefaultSettings by lazy { PPTWebViewDefaultSettings() }

        @JvmStatic
        fun getInstance(): PPTWebViewDefaultSettings = instance
    }
}
