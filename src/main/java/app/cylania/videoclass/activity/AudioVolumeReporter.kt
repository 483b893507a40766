/*
 * Forwards each emitted integer to ReportHandler's reportAudioVolumeChanged, acting as an RxJava
 * Consumer.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.helper.ReportHandler

import io.reactivex.rxjava3.functions.Consumer

object AudioVolumeReporter: Consumer<Int> {
    override fun accept(it: Int) {
        ReportHandler.instance.reportAudioVolumeChanged(it)
    }
}
