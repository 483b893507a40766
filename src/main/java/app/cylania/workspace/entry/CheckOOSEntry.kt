/*
 * Gson model of one file's upload-check result. It repeats the file's name, type, size, sha1 and
 * uuid, as in ListRequestBody. It adds whether upload is allowed, an error code, a maximum file
 * size, an object filename and a nested CallbackEntry.
 */
package app.cylania.workspace.entry

import com.google.gson.annotations.SerializedName

class CheckOOSEntry {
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

    /**
     * The class builds with defaults, so a response without this key reads as false.
     */
    @SerializedName("allowUpload")
    var allowUpload: Boolean = false

    /**
     * Nullable, so a missing error code stays null rather than 0.
     */
    @SerializedName("errorCode")
    var errorCode: Int? = null

    @SerializedName("maxFileSize")
    var maxFileSize: Int = 0

    @SerializedName("objectFilename")
    var objectFilename: String = ""

    @SerializedName("callback")
    var callback: CallbackEntry? = null

    override fun toString(): String {
        return "CheckOOSEntry(filename='$filename', fileType='$fileType', fileSize=$fileSize, sha1='$sha1', uuid='$uuid', allowUpload=$allowUpload, errorCode=$errorCode, maxFileSize=$maxFileSize, objectFilename='$objectFilename', callback=$callback)"
    }
}
