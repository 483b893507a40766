/*
 * Room-join action chosen by kind: kind 0 passes the number and join mode to the web-view
 * activity's join routine, and any other kind opens device detection from a bridge web view.
 */
package unnamed

import android.content.Intent
import app.cylania.utils.StringUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.widget.webview.home.HomeBridgeWebView
import app.cylania.workspace.ui.GeneralWebViewActivity

class DeferredAction(
    val owner: Any?,
    val roomNum: String,
    val joinMode: Int,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> GeneralWebViewActivity.joinRoomByNumber(roomNum, owner as GeneralWebViewActivity, joinMode)
            else -> {
                val view = owner as HomeBridgeWebView
                // A non-numeric room number starts nothing, yet the action still returns Unit.
                if (StringUtils.isNumeric(roomNum)) {
                    view.context.startActivity(
                        Intent(view.context, DeviceDetectionActivity::class.java).apply {
                            // The room number goes in as a string extra and the mode as an int.
                            putExtra("device_home_id", roomNum)
                            putExtra("device_join_mode", joinMode)
                        }
                    )
                }
                Unit
            }
        }
    }
}
