/*
 * Forwards each received audio volume value to ReportHandler's shared instance as a volume change.
 */
package unnamed

import app.cylania.videoclass.helper.ReportHandler
import io.reactivex.rxjava3.functions.Consumer

object AudioVolumeConsumer : Consumer<Int> {
  public override fun accept(t: Int) {
    ReportHandler.instance.reportAudioVolumeChanged(t)
  }
}
