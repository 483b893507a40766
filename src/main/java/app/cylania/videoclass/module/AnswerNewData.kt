package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

/**
 * Answer mode data
 */
data class AnswerNewData(
    @SerializedName("name")
    val name: String,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("wbid")
    val wbid: Long
)
