/*
 * Reports the local volume reading to one callback when run; no timestamp is passed with it.
 */
package ai.velmerel.kit.call

/**
 * 本地音量
 */
class SelfAudioVolumeRunnable(private val callback: CallManagerCallback, private val volume: Int) :
    Runnable {
    override fun run() {
        callback.onAudioVolumeOfSelf(volume)
    }
}
