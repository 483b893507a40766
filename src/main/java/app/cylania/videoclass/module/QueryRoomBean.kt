/*
 * Gson-mapped page of classrooms: the "total" count plus the "data" list of Classroom entries.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class QueryRoomBean(
    @SerializedName("total")
    var total: Int,
    @SerializedName("data")
    var data: List<Classroom>
)
