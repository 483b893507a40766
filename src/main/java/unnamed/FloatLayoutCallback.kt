/*
 * Fills the fields of a floating window object from the view the floating-window library inflated,
 * then wires its clicks and starts its page. invoke picks the binding by kind, and any kind other
 * than 0 is handled as a control window. Every lookup is nullable, so a missing id leaves its
 * field null and its listener unset instead of failing. The browser takes its address text and
 * page from the window's mUrl. The control window builds its web view in code, places it, applies
 * title and layout, stores the position, then loads its url.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.cylania.R
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.ControlWindowJsCommandListener
import app.cylania.videoclass.view.browserwebview.view.BrowserControlWindow
import app.cylania.videoclass.view.browserwebview.view.BrowserWebview
import app.cylania.videoclass.view.browserwebview.view.InputUrlListener
import app.cylania.widget.floatview.interfaces.OnInvokeView
import app.cylania.widget.webview.BridgeWebView

/**
 * Binds the views of a floating window once EasyFloat has inflated its layout.
 * Kind 0: the in-class browser (BrowserControlWindow): web view, address bar, back/forward, close.
 * Kind 1: a classroom tool window (ControlWindow, layout vclass_mini_window): title bar, icons and a
 * web view that loads the window's url. x/y are where the window was placed.
 */
class FloatLayoutCallback(
    private val window: Any,
    private val x: Int,
    private val y: Int,
    private val activity: Activity,
    private val kind: Int
) : OnInvokeView {

    override fun invoke(view: View) {
        if (kind == 0) bindBrowser(window as BrowserControlWindow, view) else bindControl(window as ControlWindow, view)
    }

    private fun bindBrowser(w: BrowserControlWindow, view: View) {
        // A root that is not a RelativeLayout leaves rootLayout null.
        w.rootLayout = view as? RelativeLayout
        w.urlInput = view.findViewById<EditText?>(R.id.etBrowserUrl)
        w.lastPageIcon = view.findViewById<ImageView?>(R.id.ivBrowserLastPage)
        w.nextPageIcon = view.findViewById<ImageView?>(R.id.ivBrowserNextPage)
        w.closeIcon = view.findViewById<ImageView?>(R.id.iv_close)
        w.errorLayout = view.findViewById<FrameLayout?>(R.id.flBrowserLoadingError)
        val webView = view.findViewById<BrowserWebview?>(R.id.browser_webview)
        w.webView = webView
        // The window becomes the web view's callback before the first loadUrl, so that load
        // already reports to it.
        webView?.webViewCallback = w
        // Taps with no history in that direction do nothing, because canGoBack or canGoForward is
        // checked first.
        w.lastPageIcon?.setOnClickListener { if (webView?.canGoBack() == true) webView.goBack() }
        w.nextPageIcon?.setOnClickListener { if (webView?.canGoForward() == true) webView.goForward() }
        w.closeIcon?.setOnClickListener { w.close() }
        w.urlInput?.setText(w.mUrl)
        // Submitting the address bar is handled by InputUrlListener with this window.
        w.urlInput?.setOnEditorActionListener(InputUrlListener(w))
        webView?.loadUrl(w.mUrl)
        // Runs last, after every icon field has been assigned.
        w.refreshIconStatusByRole()
    }

    private fun bindControl(w: ControlWindow, view: View) {
        w.mContentView = view
        w.mRoot = view.findViewById<LinearLayout?>(R.id.h5_window)
        w.mTitleView = view.findViewById<View?>(R.id.fl_title_layout) as? ViewGroup
        w.mTitleText = view.findViewById<TextView?>(R.id.tv_title)
        w.mLeftIcon = view.findViewById<ImageView?>(R.id.iv_close)
        w.mRightIcon = view.findViewById<ImageView?>(R.id.iv_hide)
        w.mSwitchButton = view.findViewById<View?>(R.id.iv_switch)
        w.mLeftIcon?.setOnClickListener { w.closeAndReport() }
        w.mRightIcon?.setOnClickListener { w.hide() }
        val container = view.findViewById<FrameLayout?>(R.id.fl_web_container)
        // The web view is built with the activity as its context, not taken from the layout.
        val webView = BridgeWebView(activity)
        // The tool's page reaches the class through its bridge ("SUPPORT" gets the members, the rest ControlWindowManager).
        webView.jsCommandListener = ControlWindowJsCommandListener(w)
        // Without the container the web view is still kept and loaded but never placed in the
        // layout.
        container?.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        w.mWebView = webView
        w.setTitle(w.mTitle)
        w.updateLayout()
        w.mPositionX = x
        w.mPositionY = y
        // An empty url leaves the new web view blank.
        if (w.mUrl.isNotEmpty()) {
            webView.loadUrl(w.mUrl)
        }
    }
}
