package app.cylania.videoclass.module.signal

import com.google.gson.annotations.SerializedName

/**
 * 重要消息
 */
data class SpecialMsgBean(
    @SerializedName("msg")
    var msg: String,
    @SerializedName("sendTime")
    var sendTime: Long,
    @SerializedName("sender")
    var sender: String,
    @SerializedName("trigger")
    var trigger: Long
)
