/*
 * Click listener that maps a fixed mode number to one MicOptionView action.
 */
package unnamed

import android.view.View
import app.cylania.videoclass.view.equipmentdetection.MicOptionView

/**
 * Click handler for the buttons of [MicOptionView]; [mode] selects the action.
 */
class MicOptionClickListener(private val view: MicOptionView, private val mode: Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (mode) {
            // Modes 0 and 1 both start recording; mode 2 and any other unlisted value fall to
            // requestMicPermission(true).
            0 -> view.startRecordAudio()
            1 -> view.startRecordAudio()
            // Mode 3 passes false and mode 4 passes true to switchToNext.
            3 -> view.switchToNext(false)
            4 -> view.switchToNext(true)
            else -> view.requestMicPermission(true)
        }
    }
}
