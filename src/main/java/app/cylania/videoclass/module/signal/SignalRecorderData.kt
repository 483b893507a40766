/*
 * Immutable recording signal whose trigger and recorders may be null, while every other field must
 * be supplied.
 */
package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

@Keep
data class SignalRecorderData(
    val trigger: Long?,
    val recorders: List<String>?,
    val liveRoomId: String,
    val type: Int,
    val record: Int,
    val cloudRecordBitrate: Int,
    val media: Int
)
