package unnamed

import app.cylania.widget.ViewLargerImageLayout
import app.cylania.widget.webview.home.HomeBridgeWebView

class HomeBridgeWebViewSupplier(
    private val view: HomeBridgeWebView,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kind 0 creates a new ViewLargerImageLayout on every call; other kinds create nothing.
        return when (kind) {
            0 -> {
                ViewLargerImageLayout(view.context)
            }

            else -> null
        }
    }
}
