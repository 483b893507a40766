/*
 * Host callbacks for switching record/play screens and returning the recorded video.
 */
package app.cylania.recording.ui

import android.net.Uri

interface CameraVideoRecordAction {
    fun toRecordFragment()
    fun toPlayFragment(uri: Uri)
    fun onTakeVideoResult(outputUri: Uri)
}
