package unnamed

import app.cylania.widget.webview.home.HomeBridgeWebView

internal class HomeCreateClassRoomAction(private val context: HomeBridgeWebView, private val classLevel: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Loading is shown before creation starts, and classLevel is passed through unchanged.
        context.showLoading()
        context.presenter.startCreateClassRoom(classLevel)
        return Unit
    }
}
