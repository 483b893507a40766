/*
 * Delivers one volume reading and its timestamp to a single callback when the runnable runs.
 */
package ai.velmerel.kit.call

/**
 * 通话过程中实时返回音量变化的runnable
 */
class AudioVolumeRunnable(private val callback: CallManagerCallback, private val volume: Int, private val timestamp: Long) :
    Runnable {

    override fun run() {
        callback.onAudioVolume(volume,timestamp)
    }
}
