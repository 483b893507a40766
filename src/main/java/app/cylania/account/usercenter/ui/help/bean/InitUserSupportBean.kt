/*
 * Holds the help-page setup data that Gson fills from the JSON keys named in each @SerializedName,
 * and implements java.io.Serializable so an instance can be written out with Java serialization.
 */
package app.cylania.account.usercenter.ui.help.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InitUserSupportBean(
    @SerializedName("helpUrl")
    val helpUrl: String?,
    @SerializedName("countryCode")
    val countryCode: String?,
    @SerializedName("isShowAqs")
    val isShowAqs: Boolean,
    @SerializedName("recentPhone")
    val recentPhone: String?,
    @SerializedName("requriedFields")
    val requiredFields: List<String>,
    @SerializedName("showFields")
    val showFields: List<String>,
    @SerializedName("wechatUrl")
    val wechatUrl: String?,
    @SerializedName("commonAqsUrl")
    val commonAqsUrl: String,
    @SerializedName("isShowContactUs")
    val isShowContactUs: Boolean,
    @SerializedName("contactUsType")
    val  contactUsType: Int,
    @SerializedName("recentMail")
    val recentMail: String?
) : Serializable {
    /**
     * Only a contactUsType of exactly 1 gives true; any other value, such as 0 or 2, gives false.
     */
    val showContactUsWithPicture: Boolean get() = contactUsType == 1
}
