package unnamed

import android.view.View
import app.cylania.recording.ui.fragment.CameraVideoRecordFragment
import com.otaliastudios.cameraview.controls.Facing
import java.io.File

/**
 * Kind 0 goes back, 1 toggles flash, 2 starts or stops recording, and any other kind switches
 * camera.
 */
class CameraRecordClickListener(private val b: CameraVideoRecordFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> b.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> b.setFlashEnabled(!b.flashOn)
            2 -> {
                if (b.cameraView.isTakingVideo) {
                    b.abandonRecording = false
                    b.cameraView.stopVideo()
                } else {
                    // Every recording goes to this same file, so an old one is deleted before
                    // capture.
                    val videoDir: File = File(b.requireContext().getExternalFilesDir("video"), "CameraVideoRecord.mp4")
                    if (videoDir.parentFile != null) {
                        videoDir.parentFile?.mkdirs()
                    }
                    if (videoDir.exists()) {
                        videoDir.delete()
                    }
                    // durationLimit is in seconds and the snapshot takes milliseconds, so 30
                    // becomes 30000.
                    b.cameraView.takeVideoSnapshot(videoDir, b.durationLimit * 1000)
                }
            }
            else ->
                if (!b.recording) {
                    // 0 is the front camera, 1 the back camera
                    b.lensFacing = when (b.lensFacing) {
                        0 -> 1
                        1 -> 0
                        else -> return
                    }
                    b.cameraView.setFacing(if (b.lensFacing == 0) Facing.FRONT else Facing.BACK)
                }

        }
    }
}
