package unnamed

import android.view.View
import android.view.Window

import app.cylania.utils.PhoneAndroidVersion

class HideSystemUiListener(private val window: Window) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {

        // The incoming visibility is ignored and the full flag set is reapplied on every change,
        // so the bars are hidden again whenever the system shows them.
        var systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                // Keep the app content and size the same, covered by hidden status and navigation bar.
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                // Hide status bar and navigation bar.
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        // Sticky immersive mode where supported, otherwise low profile.
        if (PhoneAndroidVersion.isGreaterFour()) {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LOW_PROFILE
        }

        // LAYOUT_STABLE keeps content insets fixed while the bars come and go.
        window.decorView.systemUiVisibility = systemUiVisibility
    }
}
