/*
 * Audio focus listener for a MicOptionView: on permanent or transient focus loss it logs the event
 * and reads the view's state, and it ignores every other focus change.
 */
package unnamed

import android.media.AudioManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.equipmentdetection.MicOptionView

class MicFocusChangeListener(private val micView: MicOptionView) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                LogUtils.i("MicOptionView", " onLoss() AUDIOFOCUS_LOSS/AUDIOFOCUS_LOSS_TRANSIENT")
                micView.state
            }
        }
    }
}
