/*
 * Handles clicks for the browser control window's buttons, with one listener instance per button
 * and actionId choosing the action; any id outside 0 to 12 reloads the page. Every branch works
 * directly on shared BrowserControlWindow state: its webView, urlInput, toolbarLayout, start and
 * stop texts, mUrl, wid and the isEngrying flag. Back and forward navigation is gated by
 * FastDoubleClickUtils, while start and stop check their button's current text color to decide
 * whether to act. Starting sets isEngrying, and closing (12) later reads that flag to decide
 * whether to send the close command.
 */
package unnamed

import android.view.View
import app.cylania.R
import app.cylania.base.NeukoEnvironment
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.view.browserwebview.view.BrowserControlWindow

class BrowserControlClickListener(
    val window: BrowserControlWindow,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // 加载环境地址下的 H5 页面，附带当前系统语言，默认 zh
                window.webView?.let {
                    // For example, a locale language of en appends ?language=en after the
                    // environment URL plus /edu_h5/#/webView, and a null locale appends zh.
                    it.loadUrl(NeukoEnvironment.instance().getURL() + "/edu_h5/#/webView?language=" + (AndroidApiAdapter.getLocale()?.language ?: "zh"))
                }
            }
            1 -> {
                LogUtils.i(window.tag, "Browser window Last page")
                if (!FastDoubleClickUtils.isFastDoubleClick(1000)) {
                    // A null webView makes the comparison with true fail, so the click does
                    // nothing instead of throwing.
                    if (window.webView?.canGoBack()==true) {
                        window.webView?.goBack()
                    }
                }
            }
            2 -> {
                LogUtils.i(window.tag, "Browser window Next page")
                if (!FastDoubleClickUtils.isFastDoubleClick(1000)) {
                    if (window.webView?.canGoForward()==true) {
                        window.webView?.goForward()
                    }
                }
            }
            3 -> {
                window.webView?.stopLoading()
                window.onLoadingUrl(true)
            }
            4 -> {
                window.urlInput?.setText("")
            }
            5 -> {
                window.goToUrlPage()
            }
            6 -> {
                LogUtils.i(window.tag, "设置按钮，需要弹出dialog")
                window.toolbarLayout?.setVisibility(View.VISIBLE)
            }
            7 -> {
                LogUtils.i(window.tag, "设置按钮--空白部分")
                window.toolbarLayout?.setVisibility(View.GONE)
            }
            8 -> {
                LogUtils.i(window.tag, "设置按钮--底部设置按钮组合部分！")
            }
            9 -> {
                LogUtils.i(window.tag, "设置按钮--开始协同！")
                val currentColor = window.startText?.currentTextColor
                // A start button colored color_CFD1D8 or color_0551FF is ignored; if startText is
                // null the color is null and starting proceeds.
                if (currentColor!=null && (currentColor == AndroidApiAdapter.getColor(R.color.color_CFD1D8))) {
                    return
                }
                if (currentColor!=null && (currentColor == AndroidApiAdapter.getColor(R.color.color_0551FF))) {
                    return
                }
                // isEngrying and the last URL are recorded first, then the buttons and thumb icon
                // are updated, and only then are mUrl and wid sent through the presenter.
                window.isEngrying = true
                window.setLastEngryUrl(window.mUrl)
                window.updateStopButton(BrowserControlWindow.StopBtStatus.NORMAL_STOP)
                window.updateStartButton(BrowserControlWindow.StartBtStatus.HIGH_BLUE_START)
                window.updateThumbIcon(true)
                window.presenter.sendUrlAndWidToOther(window.mUrl, window.wid)
            }
            10 -> {
                LogUtils.i(window.tag, "设置按钮--结束协同")
                // Only the color_CFD1D8 state is ignored here; a null stopText compares unequal,
                // so stopping proceeds.
                if (window.stopText?.currentTextColor == AndroidApiAdapter.getColor(R.color.color_CFD1D8)) {
                    return
                }
                window.stopEngryByCmd()
                window.presenter.sendCloseCmdToStudent(window.wid)
            }
            11 -> {
                LogUtils.i(window.tag, "设置按钮--切换UA模式")
                window.presenter.setUaMode(false)
                window.updateUaButton(BrowserControlWindow.UABtStatus.MOBILE_MODE)
                // The window is set as the webView callback before mUrl is loaded again under the
                // new UA mode.
                window.webView?.webViewCallback = window
                window.webView?.loadUrl(window.mUrl)
            }
            12 -> {
                // The close command is sent only while isEngrying is true, and the browser is then
                // closed through the ControlWindowManager singleton.
                if (window.isEngrying) {
                    window.presenter.sendCloseCmdToStudent(window.wid)
                }
                ControlWindowManager.getInstance().closeBrowser()
            }
            else -> {
                LogUtils.i(window.tag, "Browser window refresh")
                window.webView?.reload()
            }
        }
    }
}
