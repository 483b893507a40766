/*
 * Captures a screenshot of the fragment's activity from (0, 0), sized to the display width and
 * height, with results going to a ScreenshotCallback.
 */
package unnamed

import android.os.Handler

import app.cylania.utils.PictureUtils2
import app.cylania.videoclass.activity.VideoClassFragment

class ScreenshotTask(private val fragment: VideoClassFragment, private val includeDecor: Boolean) :
    Function0<Unit> {
    /**
     * A null rootView skips the capture. Missing display metrics give a size of 0. Handler() binds
     * to the calling thread's looper.
     */
    override fun invoke(): Unit = fragment.rootView?.run {
        PictureUtils2.takeScreenshot(
            fragment.fragmentActivity,
            0,
            0,
            resources?.displayMetrics?.widthPixels ?: 0,
            resources?.displayMetrics?.heightPixels ?: 0,
            Handler(),
            ScreenshotCallback(fragment, includeDecor)
        )
    } ?: Unit
}
