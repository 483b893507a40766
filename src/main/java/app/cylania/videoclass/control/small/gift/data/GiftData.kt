/*
 * Holds one gift entry; residenceTime is "1" when a Kotlin caller omits it.
 */
package app.cylania.videoclass.control.small.gift.data

import androidx.annotation.Keep

@Keep
data class GiftData(
    val code: Int,
    val mode: Int,
    val nameEn: String,
    val nameZh: String,
    val score: String,
    val residenceTime: String = "1"
)
