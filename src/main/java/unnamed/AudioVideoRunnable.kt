package unnamed

import app.cylania.videoclass.view.AudioVideoPlayer

/**
 * Steps after the user moved the play position: kind 0 stores the new position in the media data,
 * kind 1 (two seconds later, while playing) hides the loading bar again.
 */
class AudioVideoRunnable(private val player: AudioVideoPlayer, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            player.mSignalMultiMediaData.setProgress(player.getCurrentVideoPlayMs())
        } else {
            player.operatePlayerListener?.hideLoadingProgressBar()
        }
    }
}
