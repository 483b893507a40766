/*
 * Holds a nullable upload response and its header, plus a mutable errorCode that starts null.
 */
package app.cylania.videoclass.module

import app.cylania.base.ResponseHeader

data class UploadFileToJsBean(
    val response: Any?,
    val responseHeader: ResponseHeader?,
    var errorCode: String? = null
)
