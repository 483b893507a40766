/*
 * Reapplies a fixed set of system UI visibility flags whenever visibility changes, ignoring the
 * reported value.
 */
package unnamed

import android.view.View
import app.cylania.base.BaseActivity
import android.view.Window
import androidx.appcompat.app.ActionBar

class SystemUiVisibilityListener(val target: Any?, val visibilityFlags: Int, val caseIndex: Int) : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        val flags = visibilityFlags
        val source = target
        when (caseIndex) {
            // Case 0 treats target as a BaseActivity and also hides its support action bar when
            // one exists.
            0 -> {
                val baseActivity = source as BaseActivity<*>
                baseActivity.window.decorView.systemUiVisibility = flags
                val supportActionBar: ActionBar? = baseActivity.supportActionBar
                if (supportActionBar != null) {
                    supportActionBar.hide()
                }
            }
            else -> {
                // Any other caseIndex treats target as a Window and only resets its decor view
                // flags.
                val window = source as Window
                window.decorView.systemUiVisibility = flags
            }
        }
    }
}
