package app.cylania.h5upload.iml

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * Every method has an empty default body, so an implementer overrides only the events it needs.
 */
interface OnLoadStateCallback {
    /**
     * 开始加载
     *
     * @param view WebView
     * @param url  String
     */
    fun onStartPage(view: WebView?, url: String?) {}

    // 1. 刷新凉了  2. 打不开
    fun onRefreshFail(view: WebView?, mUrl: String) {}

    fun onFishPage(url: String?) {}

    /**
     * 加载失败
     *
     * @param startTime Long
     * @param view      WebView
     * @param request   WebResourceRequest
     * @param error     WebResourceError
     */
    fun onLoadError(startTime: Long, view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {}

    /**
     * Same empty default as the other callbacks; index is passed through unchanged.
     */
    fun onRefresh(index: Int) {}
}
