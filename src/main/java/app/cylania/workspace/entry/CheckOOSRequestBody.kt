/*
 * Gson request body for the upload check, holding a school id, a work type and the files as
 * ListRequestBody entries, all starting as null.
 */
package app.cylania.workspace.entry

import com.google.gson.annotations.SerializedName

class CheckOOSRequestBody {

    @SerializedName("schoolId")
    var schoolId: String? = null

    @SerializedName(value = "list")
    var list: List<ListRequestBody>? = null

    @SerializedName(value = "workType")
    var workType: Int? = null

    override fun toString(): String {
        return "CheckOOSRequestBody(schoolId='$schoolId', list=$list, workType=$workType)"
    }

}
