/*
 * Read-only WeChat Pay request fields filled by Gson from the lowercase keys shown; key package
 * lands in packageValue.
 */
package app.cylania.wechat

import com.google.gson.annotations.SerializedName

data class WechatPayInfo(
    @SerializedName("appid")
    val appId: String,
    @SerializedName("noncestr")
    val nonceStr: String,
    @SerializedName("package")
    val packageValue: String,
    @SerializedName("partnerid")
    val partnerId: String,
    @SerializedName("prepayid")
    val prepayId: String,
    @SerializedName("sign")
    val sign: String,
    @SerializedName("timestamp")
    val timestamp: String,
)
