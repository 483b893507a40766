/*
 * Mutable holder pairing a TimeHandler interval listener with an optional Intent, an index and an
 * interval.
 */
package app.cylania.videoclass.helper.interf

import android.content.Intent

import androidx.annotation.Keep

import app.cylania.videoclass.helper.TimeHandler

@Keep
class TimeData() {
    var index: Long = 0
    var onTimeIntervalListener: TimeHandler.OnTimeIntervalListener? = null
    var intent: Intent? = null
    var interval: Long = 1L
}
