/*
 * Gson-mapped parameter block listing user ids, plus a handUpToSeat integer that is exposed as a
 * ControlVideoType.
 */
package app.cylania.web.entry

import androidx.annotation.Keep

import app.cylania.videoclass.ControlVideoType

import com.google.gson.annotations.SerializedName

@Keep
class H5OSEntryUidsParam {
    @SerializedName("uids")
    var uids: MutableList<String> = mutableListOf()

    @SerializedName("handUpToSeat")
    var handUpToSeat: Int = 0

    /**
     * The type is rebuilt from handUpToSeat on each call; nothing is cached.
     */
    fun getControlVideoType(): ControlVideoType = ControlVideoType.createControlVideoType(handUpToSeat)
}
