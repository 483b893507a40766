package unnamed

import app.cylania.utils.LogUtils
import app.cylania.workspace.ui.GeneralWebViewActivity

/**
 * Result of sharing a web page to WeChat from the web page screen. A missing WeChat app is told to
 * the user by the WeChat setup; the result itself is logged.
 */
class WxShareCallback(private val activity: GeneralWebViewActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        LogUtils.i("GeneralWebViewActivity", "wxShareWeb result: %b, finishing: %b", success, activity.isFinishing)
    }
}
