package unnamed

import android.app.Activity

import androidx.core.app.ActivityCompat

class ActivityRunnable(val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        // Kind 0 calls ActivityCompat.a, and every other kind finishes the activity.
        when (kind) {
            0 -> {
                ActivityCompat.a(activity)
            }

            else -> {
                activity.finish()
            }
        }
    }
}
