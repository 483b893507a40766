/*
 * Gson model describing one file by name, type, size, sha1 and uuid. It is the list element in
 * CheckOOSRequestBody and CoursewareRequestEntry.
 */
package app.cylania.workspace.entry

import com.google.gson.annotations.SerializedName

class ListRequestBody {

    @SerializedName("filename")
    var filename: String = ""

    @SerializedName("fileType")
    var fileType: String = ""

    @SerializedName("fileSize")
    var fileSize: Long = 0L

    @SerializedName("sha1")
    var sha1: String = ""

    @SerializedName("uuid")
    var uuid: String = ""

    override fun toString(): String {
        return "ListRequestBody(filename='$filename', fileType='$fileType', fileSize=$fileSize, sha1='$sha1', uuid='$uuid')"
    }
}
