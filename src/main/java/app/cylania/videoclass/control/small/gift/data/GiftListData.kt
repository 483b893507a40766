/*
 * Wraps a list of gifts with leftIntegral and total; Gson maps each field from the JSON key named
 * in @SerializedName.
 */
package app.cylania.videoclass.control.small.gift.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class GiftListData(
    @SerializedName("content")
    val gifts: ArrayList<GiftData>,
    @SerializedName("leftIntegral")
    val leftIntegral: Long,
    @SerializedName("total")
    val total: Long
)
