/*
 * Defines a Gson-mapped record of one stroke element, with short JSON keys ("eid", "euid", "ts"
 * and so on). newInstance fills only the id, owner id and timestamp from an IDoodleItem, so the
 * rect, text-flag and offset fields stay null until a caller sets them.
 */
package ai.velmerel.kit.data.doodle.bean

import ai.velmerel.kit.data.doodle.core.IDoodleItem
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class StrokeItem {
    @SerializedName("eid")
    var eid = 0

    @SerializedName("euid")
    var uid: Long = 0

    @SerializedName("ts")
    var timeStamp: Long = 0

    /**
     * The nullable Int fields are null until a caller sets them, which is how "not provided" is
     * told apart from zero.
     */
    @SerializedName("rx")
    var rx: Int? = null

    @SerializedName("ry")
    var ry: Int? = null

    @SerializedName("rw")
    var rw: Int? = null

    @SerializedName("rh")
    var rh: Int? = null

    @SerializedName("text")
    var isChangeText: Boolean? = null

    @SerializedName("ox")
    var ox: Int? = null

    @SerializedName("oy")
    var oy: Int? = null

    companion object {
        fun newInstance(item: IDoodleItem): StrokeItem {
            val seiItem = StrokeItem()
            seiItem.eid = item.id
            seiItem.uid = item.belongId
            seiItem.timeStamp = item.timeStamp
            return seiItem
        }
    }
}
