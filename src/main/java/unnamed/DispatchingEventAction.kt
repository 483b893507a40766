package unnamed

import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import app.cylania.videoclass.control.title.TitleManager
import app.cylania.videoclass.view.timer.RxTimer

/**
 * For invoke, target must be an AnalyticsListener.EventTime. For action, it must be a
 * TitleManager. Any other use fails the cast.
 */
class DispatchingEventAction(val target: Any, val isShow: Boolean, val mode: Int) : ListenerSet.Event<AnalyticsListener>, RxTimer.RxAction {

    override fun invoke(listener: AnalyticsListener) {
        val eventTime = target as AnalyticsListener.EventTime
        // Any mode other than 0, 1 or 2, including negative values, takes the last branch.
        when (mode) {
            0 -> DefaultAnalyticsCollector.J(eventTime, isShow, listener)
            1 -> DefaultAnalyticsCollector.j(eventTime, isShow, listener)
            2 -> DefaultAnalyticsCollector.S(eventTime, isShow, listener)
            else -> DefaultAnalyticsCollector.K(eventTime, isShow, listener)
        }
    }

    override fun action(aLong: Long) {
        val titleManager = target as TitleManager
        if (isShow) titleManager.createRecordTipDialog() else titleManager.recordTipDialog?.dismiss(8)
    }
}
