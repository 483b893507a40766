package unnamed

import android.view.View
import app.cylania.videoclass.view.equipmentdetection.SpeakerOptionView

/**
 * k 1 switches to the next option with false, and any other value
 * switches with true.
 */
internal class SpeakerOptionClickListener(private val speakerOptionView: SpeakerOptionView, private val k: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (k) {
            1 -> {
                speakerOptionView.switchToNext(false)
            }

            else -> {
                speakerOptionView.switchToNext(true)
            }
        }
    }
}
