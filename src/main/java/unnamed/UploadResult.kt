package unnamed

import java.io.File

/**
 * Result of uploading one log file: code 0 ok, 1 request failed, 3 file missing, 4 no md5; the
 * file and the reason. detail names the file for progress reports.
 */
class UploadResult {
    var code: Int = 0
    var file: File? = null
    var reason: String? = null

    val detail: String
        get() = file?.name ?: ""
}
