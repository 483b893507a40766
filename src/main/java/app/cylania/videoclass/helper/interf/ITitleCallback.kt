/*
 * Declares the events a title area reports to its owner, each carrying text or an ImageView.
 */
package app.cylania.videoclass.helper.interf

import android.widget.ImageView

interface ITitleCallback {
    fun register()
    fun endClassClick()
    fun topSettingClick(view: ImageView)
    fun onClassEnd()
    /**
     * Empty default bodies make these hooks optional to override.
     */
    fun onUiPrepare(text: String) {}
    fun onUiDelay(text: String) {}
    fun onUiStartIng(text: String) {}
    fun onHide(view: ImageView?) {}
    fun onToastEndThreeMinute(text: String) {}
    fun onToastDelayThreeMinute(text: String) {}
}
