/*
 * Focus listener that casts its untyped target according to mode. Mode 0 switches a register
 * list's search box background between its focused and unfocused drawables. Mode 1 tells a browser
 * control window about URL editing, and any other mode does the same for an out-of-class browser
 * activity.
 */
package unnamed

import android.view.View
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.browserwebview.view.BrowserControlWindow
import app.cylania.videoclass.view.register.BaseRegisterListLayout
import app.cylania.workspace.ui.OutClassBrowserActivity

class FocusChangeListener(private val target: Any, private val mode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                // A target of the wrong type for the mode throws ClassCastException on the first
                // focus change.
                val baseRegisterListLayout = target as BaseRegisterListLayout
                if (hasFocus) {
                    baseRegisterListLayout.mLlSearchView.setBackgroundResource(app.cylania.R.drawable.input_common_search_click_bg)
                } else {
                    baseRegisterListLayout.mLlSearchView.setBackgroundResource(app.cylania.R.drawable.input_common_search_bg)
                }
            }
            1 -> {
                val browserControlWindow = target as BrowserControlWindow
                LogUtils.i(browserControlWindow.tag, "Edit test $hasFocus")
                browserControlWindow.onEditInputUrl(hasFocus)
            }
            else -> {
                val outClassBrowserActivity = target as OutClassBrowserActivity
                LogUtils.i("OutClassBrowserActivity", "Edit test hasFocus:%s,", hasFocus)
                outClassBrowserActivity.onEditInputUrl(hasFocus)
            }
        }
    }
}
