/*
 * Click listener whose behaviour is fixed by the action code passed at construction, so one class
 * can serve several buttons.
 */
package unnamed

import android.view.View

import app.cylania.recording.ui.fragment.CameraVideoPlayFragment

/** Action 1 resumes playback; every other action returns to recording. */
class CameraVideoPlayClickListener(
    private val fragment: CameraVideoPlayFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // Action 0 and the fallback branch do the same thing. A null recordAction makes the
            // click do nothing.
            0 -> fragment.recordAction?.toRecordFragment()
            1 -> fragment.player.play()
            else -> fragment.recordAction?.toRecordFragment()
        }
    }
}
