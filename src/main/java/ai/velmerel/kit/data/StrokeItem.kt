/*
 * Carries the JSON-serialized record of one stroke: its element id, owning user id and timestamp,
 * plus optional position and rect integers that stay null unless set.
 */
package ai.velmerel.kit.data

import ai.velmerel.kit.data.doodle.core.IDoodleItem

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class StrokeItem {
    @SerializedName("ox")
    var ox: Int? = null

    @SerializedName("oy")
    var oy: Int? = null

    @SerializedName("eid")
    var eid = 0    //id

    @SerializedName("euid")
    var uid : Long = 0  //笔迹所属用户id

    @SerializedName("ts")
    var timeStamp : Long = 0  //笔迹时间戳

    @SerializedName("text")
    var isChangeText: Boolean? = null  //是否识别出笔迹为文字

    @SerializedName("rx")
    var rx : Int? = null

    @SerializedName("ry")
    var ry : Int? = null

    @SerializedName("rw")
    var rw : Int? = null

    @SerializedName("rh")
    var rh : Int? = null

    companion object{
        /**
         * Copies only id, belongId and timeStamp from the doodle item; isChangeText and every
         * nullable field stay null.
         */
        fun newInstance(item: IDoodleItem) = StrokeItem().apply {
            eid = item.id
            uid = item.belongId
            timeStamp = item.timeStamp
        }
    }
}
