package ai.velmerel.sdk.sdwan.monitor

/**
 * The live audio and video figures of one member in the current call, or null when no call runs
 * or no member is chosen (uid below 0).
 */
object InTimeMonitor {

    fun getAudioData(uid: Long): AudioInTimeData? {
        if (uid < 0) return null
        return CallMonitor.getInstance(null)?.getAudioInTimeData(uid)
    }

    fun getVideoData(uid: Long): VideoInTimeData? {
        if (uid < 0) return null
        return CallMonitor.getInstance(null)?.getVideoInTimeData(uid)
    }
}
