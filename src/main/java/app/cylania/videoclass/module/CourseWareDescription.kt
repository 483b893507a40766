/*
 * Models a courseware description reply parsed by Gson: a body with image URLs, name, resource URL
 * and size, plus a header with status and message.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CourseWareDescription(
    @SerializedName("response")
    var response: Response,
    @SerializedName("responseHeader")
    var responseHeader: ResponseHeader
) {
    data class Response(
        @SerializedName("imgUrls")
        var imgUrls: List<String>,
        @SerializedName("name")
        var name: String,
        @SerializedName("resourceUrl")
        var resourceUrl: String,
        @SerializedName("size")
        var size: Int
    )

    data class ResponseHeader(
        @SerializedName("msg")
        var msg: String,
        @SerializedName("status")
        var status: Int
    )
}
