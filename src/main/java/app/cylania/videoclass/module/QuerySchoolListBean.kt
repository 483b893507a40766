/*
 * Gson-mapped school list response: the schools, whether the account is personal with its
 * personalId, and a packageCode defaulting to 0.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class QuerySchoolListBean(
    @SerializedName("schools")
    var schools: MutableList<SchoolIdAndName>,

    @SerializedName("personal")  //是否是个人
    var personal: Boolean,
    @SerializedName("personalId")
    var personalId: String,
    @SerializedName("packageCode") //套餐类型
    var packageCode: Int=0,
)
