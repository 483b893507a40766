/*
 * Shows a camera preview that records one video clip into the app cache and passes the finished
 * file to the host activity for playback. newInstance stores an optional config in the arguments.
 * onViewCreated reads that config, wires the buttons and a CameraView listener, then requests
 * camera and audio permission before the camera starts. CameraView callbacks report when recording
 * starts and ends; they switch the recording state and start or stop a main-looper handler that
 * advances the on-screen timer once a second. The abandonRecording flag, set by stopRecord,
 * decides in onVideoTaken whether the file is deleted and the activity finished, or the clip is
 * handed on for playback.
 */
package app.cylania.recording.ui.fragment

import app.cylania.ext.lifecycleActivity
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import app.cylania.R
import app.cylania.recording.ui.CameraVideoRecordAction
import app.cylania.recording.ui.CameraVideoRecordConfig
import app.cylania.utils.DeviceUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.ToastUtils
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.size.SizeSelectors
import java.io.File
import unnamed.ActionDispatcher

class CameraVideoRecordFragment : Fragment() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(config: CameraVideoRecordConfig? = null): CameraVideoRecordFragment {
            // A null config is stored as is, and onViewCreated then falls back to a default
            // CameraVideoRecordConfig.
            val bundle = Bundle().apply {
                putParcelable("KEY_CONFIG", config)
            }

            return CameraVideoRecordFragment().also { it.arguments = bundle }
        }

        // Formats seconds as [hh:]mm:ss
        private fun getVideoFormat(mSeconds: Int): String {
            // For example, 3725 seconds gives hour 1, minute 2 and seconds 5, so "01:02:05". 65
            // seconds gives "01:05" because the hour part is skipped when it is zero. Hours of 100
            // or more print with all their digits.
            val hour = mSeconds / 3600
            val minute = mSeconds % 3600 / 60
            val seconds = mSeconds % 3600 % 60
            val stringBuilder = StringBuilder()
            if (hour != 0) {
                if (hour < 10) {
                    stringBuilder.append("0$hour")
                } else {
                    stringBuilder.append(hour)
                }
                stringBuilder.append(":")
            }
            if (minute < 10) {
                stringBuilder.append("0$minute")
            } else {
                stringBuilder.append(minute)
            }
            stringBuilder.append(":")
            if (seconds < 10) {
                stringBuilder.append("0$seconds")
            } else {
                stringBuilder.append(seconds)
            }
            return stringBuilder.toString()
        }
    }

    /**
     * Set only when the host context implements CameraVideoRecordAction. Otherwise playVideo only
     * turns the flash off.
     */
    private var recordAction: CameraVideoRecordAction? = null

    lateinit var cameraView: CameraView
    private lateinit var closeButton: AppCompatImageButton
    private lateinit var durationText: TextView
    private lateinit var flashButton: AppCompatImageButton
    private lateinit var recordButton: AppCompatImageButton
    internal lateinit var switchButton: AppCompatImageButton

    /**
     * Both defaults are replaced in onViewCreated from the config. durationLimit is in seconds and
     * is multiplied by 1000 when passed to takeVideo.
     */
    var lensFacing = 1
    var durationLimit = 60 * 60

    /**
     * The setter is renamed for Java callers. Inside this class the value is written through
     * setRecording.
     */
    @set:JvmName("assignRecording")
    var recording = false
    var flashOn = false
    /**
     * Read by setRecording to decide whether the switch button shows again once recording ends.
     */
    internal var cameraSwitchable = false
    /**
     * Seconds counted by the handler since recording started. onVideoRecordingStart resets it to
     * 0.
     */
    private var recordSeconds = 0
    /**
     * Set by stopRecord just before stopVideo and read in onVideoTaken. It is cleared again when a
     * new recording starts.
     */
    var abandonRecording = false

    @SuppressLint("HandlerLeak")
    private val durationHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 101) {
                setRecordDuration(recordSeconds + 1)
                sendEmptyMessageDelayed(101, 1000)
            }
        }
    }

    /**
     * While a video is being taken, back discards the clip instead of leaving at once. The
     * activity is then finished in onVideoTaken after the file is deleted.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (cameraView.isTakingVideo) {
                stopRecord(abandon = true)
            } else {
                lifecycleActivity?.finish()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is CameraVideoRecordAction) {
            recordAction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        recordAction = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_camera_video_record, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the self-reposting tick so it no longer updates the duration text after the view
        // is gone.
        durationHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cameraView = view.findViewById(R.id.cameraView)
        closeButton = view.findViewById(R.id.ibClose)
        durationText = view.findViewById(R.id.tvDuration)
        flashButton = view.findViewById(R.id.ibFlash)
        recordButton = view.findViewById(R.id.ibRecord)
        switchButton = view.findViewById(R.id.ibSwitch)

        // Registered with viewLifecycleOwner, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        val config = arguments?.getParcelable<CameraVideoRecordConfig>("KEY_CONFIG") ?: CameraVideoRecordConfig()
        lensFacing = config.lensFacing
        // A device check in DeviceUtils forces lensFacing to 0, overriding the config value.
        if (DeviceUtils.isSeewo()) {
            lensFacing = 0
        }
        durationLimit = config.durationLimit

        closeButton.setOnClickListener {
            if (cameraView.isTakingVideo) {
                stopRecord(abandon = true)
            } else {
                lifecycleActivity?.finish()
            }
        }
        flashButton.setOnClickListener {
            setFlashEnabled(!flashOn)
        }
        // The file is named after the current time in milliseconds inside cacheDir. The second
        // argument caps the length at durationLimit seconds in milliseconds, for example 3600
        // becomes 3600000.
        recordButton.setOnClickListener {
            if (cameraView.isTakingVideo) {
                stopRecord(abandon = false)
            } else {
                cameraView.takeVideo(
                    File(requireContext().cacheDir, "${System.currentTimeMillis()}.mp4"),
                    durationLimit * 1000
                )
            }
        }
        switchButton.setOnClickListener {
            cameraView.toggleFacing()
        }

        cameraView.addCameraListener(object : CameraListener() {
            override fun onCameraError(exception: CameraException) {
                LogUtils.e("CameraVideoRecord", "onCameraError->reason: ${exception.reason}, ", exception)

                // Reasons 1 to 5 each show their own toast, and any other value shows a generic
                // one. Recording state is not changed here.
                when (exception.reason) {
                    1 -> ToastUtils.show("failed to connect camera.")
                    2 -> ToastUtils.show("failed to start preview.")
                    3 -> ToastUtils.show("disconnected camera.")
                    4 -> ToastUtils.show("take picture failed.")
                    5 -> ToastUtils.show("take video failed.")
                    else -> ToastUtils.show("unknown camera error.")
                }
            }

            override fun onCameraOpened(options: CameraOptions) {
                LogUtils.i("CameraVideoRecord", "onCameraOpened: facing: ${cameraView.facing}")
                // The flash button is hidden, but keeps its layout space, when the camera does not
                // list Flash.ON. Flash is reset to off each time the camera opens.
                val flashEnabled = options.supportedFlash.contains(Flash.ON)
                flashButton.visibility = if (flashEnabled) View.VISIBLE else View.INVISIBLE
                setFlashEnabled(false)
            }

            override fun onVideoRecordingEnd() {
                LogUtils.i("CameraVideoRecord", "onVideoRecordingEnd: ")
                setRecording(false)
                // Stops the tick. recordSeconds keeps its last value until the next start.
                durationHandler.removeMessages(101)
            }

            override fun onVideoRecordingStart() {
                LogUtils.i("CameraVideoRecord", "onVideoRecordingStart: ")
                // Clears a flag left by an earlier stop, so the new clip is not deleted by
                // mistake.
                abandonRecording = false
                durationText.visibility = View.VISIBLE
                setRecording(true)
                // The message sent right after runs at once and adds one, so the text shows 00:01
                // at the start and then goes up each second.
                setRecordDuration(0)
                durationHandler.sendEmptyMessage(101)
            }

            override fun onVideoTaken(result: VideoResult) {
                // Abandoned clips are deleted and the activity is finished. Kept clips go to
                // playVideo as a file Uri.
                if (abandonRecording) {
                    LogUtils.w("CameraVideoRecord", "onVideoTaken: ${result.size}, abandonFile, file: ${result.file}")
                    result.file.delete()
                    lifecycleActivity?.finish()
                } else {
                    LogUtils.i("CameraVideoRecord", "onVideoTaken: ${result.size}, file: ${result.file}")
                    result.file.toUri().let { playVideo(it) }
                }
            }
        })

        with(cameraView) {
            // Both the preview stream and the recorded video are limited to sizes at most 720
            // pixels high.
            setPreviewStreamSize(SizeSelectors.maxHeight(720))
            setVideoSize(SizeSelectors.maxHeight(720))
        }

        PermissionUtils
            .permissionsRequest(
                this,
                getString(R.string.permission_not_upload_take_video),
                listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                {
                    // The camera is bound to the view lifecycle only after both permissions are
                    // granted. If they are refused, the preview never opens. ActionDispatcher kind
                    // 4 first applies lensFacing to the camera view and sets cameraSwitchable.
                    ActionDispatcher(this, 4).invoke()
                })
    }

    /**
     * Turns the torch off before handing the clip to the host.
     */
    private fun playVideo(uri: Uri) {
        setFlashEnabled(false)
        recordAction?.toPlayFragment(uri = uri)
    }

    private fun setRecordDuration(seconds: Int) {
        recordSeconds = seconds
        // These isInitialized guards let the setters run before onViewCreated has bound the views.
        if (::durationText.isInitialized) {
            durationText.text = getVideoFormat(seconds)
        }
    }

    private fun setRecording(isRecording: Boolean) {
        recording = isRecording
        if (::recordButton.isInitialized) {
            recordButton.isSelected = isRecording
        }
        if (::durationText.isInitialized) {
            durationText.visibility = if (isRecording) View.VISIBLE else View.GONE
        }
        if (::switchButton.isInitialized) {
            // The switch button is hidden while recording. Afterwards it shows only if
            // cameraSwitchable is true.
            switchButton.visibility = if (isRecording) View.INVISIBLE else if (cameraSwitchable) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setFlashEnabled(enabled: Boolean) {
        flashOn = enabled
        if (::flashButton.isInitialized) {
            flashButton.isSelected = enabled
        }
        // TORCH keeps the light on all the time rather than firing it once. cameraView has no
        // guard, so calling this before onViewCreated throws UninitializedPropertyAccessException.
        cameraView.flash = if (flashOn) Flash.TORCH else Flash.OFF
    }

    private fun stopRecord(abandon: Boolean) {
        // The flag is set before stopVideo so that onVideoTaken reads the right value.
        abandonRecording = abandon
        cameraView.stopVideo()
    }
}
