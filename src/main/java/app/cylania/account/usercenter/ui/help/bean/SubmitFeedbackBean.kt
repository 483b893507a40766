/*
 * Carries one feedback submission as a Gson-mapped object. Every property is nullable and is
 * written under the JSON key in its @SerializedName, so renaming a Kotlin property leaves the wire
 * format unchanged.
 */
package app.cylania.account.usercenter.ui.help.bean

import com.google.gson.annotations.SerializedName

data class SubmitFeedbackBean(
    @SerializedName("classroomId") val classroomId: String?,
    @SerializedName("contactPhone") val contactPhone: String?,
    @SerializedName("contactMail") val contactMail: String?,
    @SerializedName("contactTime") val contactTime: String?,
    @SerializedName("contactType") val contactType: Int?,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("imageList") val imageList: List<String>?,
    @SerializedName("questionCategory") val questionCategory: List<String>?,
    @SerializedName("schoolId") val schoolId: String?,
    @SerializedName("submitTime") val submitTime: Long?,
)
