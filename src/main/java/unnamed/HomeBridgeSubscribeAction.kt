/*
 * Handles a quick-create action from the home web view. When the bean's showUserSettings is 1, it
 * shows loading and runs the presenter's invite check with 1. Otherwise it opens device detection
 * with a bundle built from the bean's title, scene, music and resolution, plus a fixed screen and
 * follow value and a session type picked by role.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import app.cylania.course.entry.QuickCreateActionBean
import app.cylania.utils.LogUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.widget.webview.home.HomeBridgeWebView

class HomeBridgeSubscribeAction(
    private val bean: QuickCreateActionBean,
    private val webView: HomeBridgeWebView,
    private val isTeacher: Boolean,
) : Function0<Unit> {
    override
    operator fun invoke() {
        if (bean.showUserSettings == 1) {
            LogUtils.i("HomeBridgeWebView", "subscribeRoom")
            webView.showLoading()
            webView.presenter.checkIsAllowToInviteStudent(1)
        } else {
            val intent = Intent(webView.context, DeviceDetectionActivity::class.java)
            val bundle = Bundle()

            val resolutionType = bean.resolutionType
            // Unknown resolution types keep this 480P default, e.g. a type of 3 gives
            // RESOLUTION_480P, the same as 0.
            var resoStr = "RESOLUTION_480P"
            when (resolutionType) {
                0 -> {
                    resoStr = "RESOLUTION_480P"
                }

                1 -> {
                    resoStr = "RESOLUTION_720P"
                }

                2 -> {
                    resoStr = "RESOLUTION_1080P"
                }

                else -> {}
            }

            bundle.putString("title", bean.title)
            // Scene and music are stored as their toString text rather than as typed values.
            bundle.putString("scene", bean.scene.toString())
            bundle.putString("music", bean.music.toString())
            bundle.putString("screen", "2")
            bundle.putString("resolutionType", resoStr)
            bundle.putInt("follow", 0)

            // Teachers get session type 1, everyone else 5.
            val sessionType = if (isTeacher) 1 else 5
            bundle.putInt("sessionType", sessionType)

            // The bundle is nested under the single device_home_data extra rather than set as
            // separate extras.
            intent.putExtra("device_home_data", bundle)
            webView.context.startActivity(intent)
        }
    }
}
