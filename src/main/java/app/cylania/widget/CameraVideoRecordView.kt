/*
 * Shows a camera overlay that inflates its layout, finds its preview and buttons, then asks for
 * the process-wide camera provider. When the provider is ready, a main-thread callback unbinds all
 * use cases and shows the switch button only if both back and front cameras exist.
 */
package app.cylania.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import app.cylania.R
import com.google.common.util.concurrent.ListenableFuture

class CameraVideoRecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Completes asynchronously, and get() is called only inside its listener.
     */
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    private val closeButton: AppCompatImageButton
    private val flashButton: AppCompatImageButton
    private val switchButton: AppCompatImageButton

    init {
        inflate(context, R.layout.layout_camera_video_record_view, this)
        val previewView = findViewById<PreviewView>(R.id.previewView)
        closeButton = findViewById(R.id.ibClose)
        findViewById<TextView>(R.id.tvDuration)
        flashButton = findViewById(R.id.ibFlash)
        switchButton = findViewById(R.id.ibSwitch)

        cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // Runs on the main executor because the callback changes view visibility.
        cameraProviderFuture.addListener(
            {
                val provider = cameraProviderFuture.get()
                provider.apply {
                    // Clears use cases already bound to the shared provider.
                    unbindAll()
                }.also {
                    val hasBack = provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                    val hasFront = provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)

                    // A device with only a back camera gives false, which hides the switch button.
                    setCanSwitchCamera(hasBack && hasFront)
                }
            }, ContextCompat.getMainExecutor(context)
        )

        closeButton.setOnClickListener {

        }
        flashButton.setOnClickListener {

        }
        switchButton.setOnClickListener {

        }
    }

    private fun setCanSwitchCamera(can: Boolean) {
        // INVISIBLE keeps the button's layout space, so neighbouring controls do not shift.
        switchButton.visibility = if (can) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        const val initialFacing = 0
    }

    enum class Facing {
        BACK, FRONT
    }
}
