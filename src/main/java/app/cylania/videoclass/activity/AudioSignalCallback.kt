/*
 * Forwards an SDK audio signal to the activity's title manager, but only when the signal is
 * flagged for saving.
 */
package app.cylania.videoclass.activity

import ai.velmerel.kit.control.ControlSignal

import app.cylania.videoclass.control.classdata.ClassDataManager

internal class AudioSignalCallback(
    private val activity: VideoAroundClassActivity,
) : ClassDataManager.OnReceiveSdkSignalCallback {
    override fun onReceiveAudioSignal(
        isSave: Boolean,
        audio: ControlSignal.AudioConfig,
    ) {
        val recordGain = audio.recordGain
        audio.playVolume
        val aecMode = audio.aecMode
        if (isSave) {
            // Each null field is skipped, so one signal may update gain, AEC mode, both or
            // neither; aecMode is converted to Int first.
            recordGain?.let { activity.titleManager?.setRecordGain(it, true) }
            aecMode?.let { activity.titleManager?.setAecMode(it.toInt(), true) }
        }
    }
}
