/*
 * Holds static fallback bodies for DoodleInterface.ImageSaveListener callbacks, each taking the
 * listener as its first argument. shouldDrawCanvas always returns false, and the progress, saved,
 * saved-list and failure hooks do nothing with their arguments. @JvmStatic lets Java call each as
 * a plain static method.
 */
package unnamed

import ai.velmerel.kit.data.doodle.DoodleInterface
import android.graphics.Canvas

object ImageSaveListenerDefaults {

    @JvmStatic
    fun shouldDrawCanvas(@Suppress("UNUSED_PARAMETER") listener: DoodleInterface.ImageSaveListener, @Suppress("UNUSED_PARAMETER") canvas: Canvas, @Suppress("UNUSED_PARAMETER") page: Int): Boolean = false

    @JvmStatic
    fun onProgress(@Suppress("UNUSED_PARAMETER") listener: DoodleInterface.ImageSaveListener, @Suppress("UNUSED_PARAMETER") count: Int, @Suppress("UNUSED_PARAMETER") currentNumber: Int) {
    }

    @JvmStatic
    fun onSaved(@Suppress("UNUSED_PARAMETER") listener: DoodleInterface.ImageSaveListener, @Suppress("UNUSED_PARAMETER") path: HashMap<Int, String>) {
    }

    @JvmStatic
    fun onSavedList(@Suppress("UNUSED_PARAMETER") listener: DoodleInterface.ImageSaveListener, @Suppress("UNUSED_PARAMETER") path: List<String>) {
    }

    @JvmStatic
    fun onSaveFailed(@Suppress("UNUSED_PARAMETER") listener: DoodleInterface.ImageSaveListener, @Suppress("UNUSED_PARAMETER") e: Exception) {
    }
}
