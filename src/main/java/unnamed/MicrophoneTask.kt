package unnamed

import app.cylania.utils.NeuApiUtils

/**
 * ClassManager.setMicrophone(isState) on the UI thread: isState true mutes the own microphone,
 * false opens it.
 */
class MicrophoneTask(private val isState: Boolean) : Runnable {
    override fun run() {
        NeuApiUtils.instance.setMute(isState)
    }
}
