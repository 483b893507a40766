package unnamed

import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.module.signal.ReportSpeakingTImeEvent
import io.reactivex.rxjava3.functions.Consumer

/**
 * The speaking times were accepted by the server: the reported entries are dropped so the next
 * report sends only new ones.
 */
class SpeakingTimeEventHandler(private val activity: VideoAroundClassActivity) : Consumer<ReportSpeakingTImeEvent> {
    override fun accept(event: ReportSpeakingTImeEvent) {
        if (event.isSuccess) {
            ThreadUtil.runOnUIThread { activity.speakingTimeList.clear() }
        }
    }
}
