/*
 * One received-gift record: which gift, how many, and the sender's uid, nickname and portrait URL.
 */
package app.cylania.videoclass.control.small.gift.data

import androidx.annotation.Keep

@Keep
data class GiftMessageData(
    val code: Int,
    val giftNameEn: String,
    val giftNameZh: String,
    val number: Int,
    val portraitUrl: String,
    val nickName: String,
    val senderUid: Long
)
