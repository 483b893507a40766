/*
 * Groups received gift records, read from the JSON key content, with personCount, total and
 * totalScore, each field mapped by Gson.
 */
package app.cylania.videoclass.control.small.gift.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class ReceiveGiftData(
    @SerializedName("content")
    val giftMessageList: ArrayList<GiftMessageData>,
    @SerializedName("personCount")
    val personCount: Int,
    @SerializedName("total")
    val total: Long,
    @SerializedName("totalScore")
    val totalScore: Long
)
