/*
 * Click listener for DetectResultView whose mode picks the callback: 0 asks the view's listener to
 * restart detection, any other mode reports finish with the view's resultJson.
 */
package unnamed

import android.view.View
import app.cylania.videoclass.view.equipmentdetection.DetectResultView

class DetectResultClickListener(private val resultView: DetectResultView, private val mode: Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (mode) {
            0 -> {
                // The listener is read at click time, so one set later is still used; when it is
                // null, nothing happens.
                val mListener = resultView.mListener
                mListener?.onRestartDetect()
            }
            else -> {
                val mListener = resultView.mListener
                mListener?.onFinishDetect(resultView.resultJson)
            }
        }
    }
}
