package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

import app.cylania.base.eventbus.IEvent

/**
 * Sent on the RxBus once the speaking time report has been accepted.
 */
@Keep
class ReportSpeakingTImeEvent(var isSuccess: Boolean) : IEvent
