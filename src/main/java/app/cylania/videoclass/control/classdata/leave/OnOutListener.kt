/*
 * Callbacks for ways of leaving a class, each receiving the Activity; onClassEnd and onRetry also
 * get a reason code.
 */
package app.cylania.videoclass.control.classdata.leave

import android.app.Activity

interface OnOutListener {
    fun onAntherLogin(activity: Activity)
    fun onKickOut(activity: Activity)
    fun onClassEnd(activity: Activity, reasonCode: Int)
    fun onRetry(activity: Activity, reasonCode: Int)
}
