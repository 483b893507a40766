package unnamed

import android.view.View
import app.cylania.widget.webview.home.HomeBridgeWebView

/**
 * "Got it" of the device grade warnings on the home web page (kind 0 grade 4, 1 grade 3, 2 grades
 * 2/99): the user has read the warning, so the room is entered.
 */
class DeviceCheckCallback(
    private val webView: HomeBridgeWebView,
    private val classRoomNum: String,
    private val joinMode: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        webView.enterRoomByNumber(joinMode, classRoomNum)
    }
}
