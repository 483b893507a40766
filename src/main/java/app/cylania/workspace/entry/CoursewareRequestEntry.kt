/*
 * Gson request body pairing a folder id with a list of files described as ListRequestBody.
 */
package app.cylania.workspace.entry

import com.google.gson.annotations.SerializedName

class CoursewareRequestEntry {

    @SerializedName(value = "folderId")
    var folderId: String? = null

    @SerializedName(value = "list")
    var list: List<ListRequestBody>? = null
}
