/*
 * Wraps a granted callback as a no-argument function that returns Unit, so the callback's result
 * is dropped.
 */
package unnamed

import app.cylania.course.ui.MainWebFragment
import app.cylania.widget.webview.home.HomeBridgeWebView
import app.cylania.workspace.ui.GeneralWebViewActivity

// Each kind belongs to a different screen; all of them run the granted callback
class GrantedCallback(val kind: Int, val granted: () -> Any?) : () -> Unit {

    override fun invoke() {
        val granted = this.granted
        // Every branch ends in the same granted.invoke() call; kind only changes which class is
        // referenced first.
        when (kind) {
            0 -> {
                val companion = GeneralWebViewActivity.Companion
                granted.invoke()
            }
            1 -> {
                val category = HomeBridgeWebView.HOME_CATEGORY
                granted.invoke()
            }
            else -> {
                val companion = MainWebFragment.Companion
                granted.invoke()
            }
        }
    }
}
