/*
 * One click listener serves a CameraVideoRecordFragment, and kind picks the control: 0 goes back,
 * 1 toggles the flash, 2 starts or stops a video, and any other kind swaps the camera when not
 * recording. All state lives on the fragment, which the listener reads and writes directly.
 */
package unnamed

import android.view.View
import app.cylania.recording.ui.fragment.CameraVideoRecordFragment
import com.otaliastudios.cameraview.controls.Facing
import java.io.File

class CameraRecordClickListener(private val fragment: CameraVideoRecordFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> fragment.setFlashEnabled(!fragment.flashOn)
            2 -> {
                if (fragment.cameraView.isTakingVideo) {
                    // abandonRecording is cleared before stopVideo is called, so it is already
                    // false when the stop is requested.
                    fragment.abandonRecording = false
                    fragment.cameraView.stopVideo()
                } else {
                    val videoFile: File = File(fragment.requireContext().getExternalFilesDir("video"), "CameraVideoRecord.mp4")
                    if (videoFile.parentFile != null) {
                        videoFile.parentFile?.mkdirs()
                    }
                    // The file name is fixed, so each new recording deletes and replaces the
                    // previous one.
                    if (videoFile.exists()) {
                        videoFile.delete()
                    }
                    // durationLimit is multiplied by 1000 because takeVideoSnapshot takes
                    // milliseconds, so a limit of 30 becomes 30000.
                    fragment.cameraView.takeVideoSnapshot(videoFile, fragment.durationLimit * 1000)
                }
            }
            else ->
                if (!fragment.recording) {
                    // 0 is the front camera, 1 the back camera
                    fragment.lensFacing = when (fragment.lensFacing) {
                        // Any lensFacing other than 0 or 1 returns from onClick without changing
                        // the camera.
                        0 -> 1
                        1 -> 0
                        else -> return
                    }
                    // Facing is set from the value just stored, which keeps the field and the
                    // camera in step.
                    fragment.cameraView.setFacing(if (fragment.lensFacing == 0) Facing.FRONT else Facing.BACK)
                }

        }
    }
}
