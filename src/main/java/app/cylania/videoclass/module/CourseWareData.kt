/*
 * Models a courseware listing parsed by Gson. The response part holds the courseware entries
 * together with total and used storage, and the header part carries a status code and message.
 * Callers reach the items through response.coursewareList. @Keep sits on the outer class only.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CourseWareData(
    @SerializedName("response")
    var response: Response,
    @SerializedName("responseHeader")
    var responseHeader: ResponseHeader
) {
    /**
     * totalSpace and usedSpace are plain Ints, so any remaining space has to be computed by the
     * caller.
     */
    data class Response(
        @SerializedName("coursewareList")
        var coursewareList: List<Courseware>,
        @SerializedName("totalSpace")
        var totalSpace: Int,
        @SerializedName("usedSpace")
        var usedSpace: Int
    ) {
        data class Courseware(
            @SerializedName("id")
            var id: String,
            @SerializedName("name")
            var name: String,
            @SerializedName("size")
            var size: Int,
            @SerializedName("time")
            var time: Int
        )
    }

    /**
     * status and msg arrive alongside the response in the same payload.
     */
    data class ResponseHeader(
        @SerializedName("msg")
        var msg: String,
        @SerializedName("status")
        var status: Int
    )
}
