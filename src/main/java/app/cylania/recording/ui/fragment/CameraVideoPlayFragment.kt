/*
 * Previews a just-recorded video on a looping ExoPlayer and lets the user keep it, retake it or
 * close the screen. The URI arrives through the fragment arguments built by newInstance. The
 * buttons report back through the host's CameraVideoRecordAction. The player is created in
 * onViewCreated, paused in onPause and released in onDestroyView, so it lives only as long as the
 * view.
 */
package app.cylania.recording.ui.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.cylania.R
import app.cylania.recording.ui.CameraVideoRecordAction
import app.cylania.utils.LogUtils

class CameraVideoPlayFragment : Fragment() {
    /**
     * Set in onAttach only if the host implements the interface; otherwise the retake and finish
     * clicks do nothing.
     */
    var recordAction: CameraVideoRecordAction? = null
    /**
     * Back leads to the record screen instead of leaving the activity.
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                retakeVideo()
            }
        }

    private lateinit var closeButton: AppCompatImageButton
    private lateinit var videoView: PlayerView
    private lateinit var playButton: AppCompatImageButton
    private lateinit var retakeText: TextView
    private lateinit var finishText: TextView

    /**
     * Rebuilt for each view, so it is usable only between onViewCreated and onDestroyView.
     */
    lateinit var player: ExoPlayer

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
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_camera_video_play, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton = view.findViewById(R.id.ibClose)
        videoView = view.findViewById(R.id.videoView)
        playButton = view.findViewById(R.id.ibPlay)
        retakeText = view.findViewById(R.id.tvRetake)
        finishText = view.findViewById(R.id.tvFinish)

        player = ExoPlayer.Builder(requireContext()).build()
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                LogUtils.e(TAG, "onPlayerError: errorCode: ${error.errorCode}, errorCodeName: ${error.errorCodeName}, errorMessage: ${error.message}")
            }

            override fun onPlayerErrorChanged(error: PlaybackException?) {
                LogUtils.e(TAG, "onPlayerErrorChanged: errorCode: ${error?.errorCode}, errorCodeName: ${error?.errorCodeName}, errorMessage: ${error?.message}")
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // The overlay play button shows whenever playback is stopped or paused.
                playButton.visibility = if (isPlaying) View.GONE else View.VISIBLE
            }
        })
        // Loops the single recorded clip.
        player.repeatMode = Player.REPEAT_MODE_ONE
        videoView.player = player

        // Tied to the view lifecycle so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
        closeButton.setOnClickListener { requireActivity().finish() }
        playButton.setOnClickListener { player.play() }
        retakeText.setOnClickListener { retakeVideo() }

        val arguments = arguments
        // The media is prepared but not started, since ExoPlayer's playWhenReady defaults to
        // false; the user starts playback with the play button.
        arguments?.run {
            val outputUri = getParcelable<Uri>("KEY_OUTPUT_URI")!!
            player.run {
                addMediaItem(MediaItem.fromUri(outputUri))
                prepare()
            }
            // Hands the URI to the host, which stores it and finishes with RESULT_OK.
            finishText.setOnClickListener { recordAction?.onTakeVideoResult(outputUri) }
        }
    }

    // Goes back to the recording screen to record the video again
    private fun retakeVideo() {
        recordAction?.toRecordFragment()
    }

    override fun onResume() {
        super.onResume()
        videoView.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Because the player is paused here, returning to the screen does not restart playback
        // until the play button is tapped.
        player.pause()
        videoView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing here pairs with the builder in onViewCreated; the released player must not be
        // used again.
        player.stop()
        player.release()
    }

    companion object {
        const val TAG = "CameraVideoPlayFragment"

        @JvmStatic
        fun newInstance(outputUri: Uri): CameraVideoPlayFragment {
            return CameraVideoPlayFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable("KEY_OUTPUT_URI", outputUri)
                }
            }
        }
    }
}
