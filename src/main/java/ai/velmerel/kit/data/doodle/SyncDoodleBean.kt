/*
 * Carries one doodle command for syncing, mapped by Gson to short JSON keys through
 * @SerializedName. It holds board and element ids, command and item type, sender uid and
 * timestamp, origin and rect geometry, color, size, selection, pivot, transform, lock state,
 * pattern, pressures and fill.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.utils.math.MatrixTransform

import android.graphics.Point

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class SyncDoodleBean {
    /**
     * The only nullable id; it stays null until set or read from JSON.
     */
    @SerializedName("w")
    var wbid: Long? = null

    @SerializedName("e")
    var eid = 0

    @SerializedName("t")
    var cmdType //command_to_sync的type
            = 0

    /**
     * Defaults to 1, not 0; because the class has a no-arg constructor, Gson keeps this value when
     * the s key is missing.
     */
    @SerializedName("s")
    var itemType = 1

    @SerializedName("u")
    var uid: Long = 0

    @SerializedName("ts")
    var timestamp: Long = 0

    @SerializedName("ox")
    var ox = 0

    @SerializedName("oy")
    var oy = 0

    @SerializedName("rx")
    var rx = 0

    @SerializedName("ry")
    var ry = 0

    @SerializedName("rw")
    var rw = 0

    @SerializedName("rh")
    var rh = 0

    @SerializedName("c")
    var color: Long = 0

    @SerializedName("z")
    var size = 0

    @SerializedName("sl")
    var isSelected = false

    @SerializedName("slu")
    var selectedUid: Long = 0

    /**
     * Serialized under the key anchor, not pivot.
     */
    @SerializedName("anchor")
    var pivot: Point? = null

    @SerializedName("transform")
    var transform: MatrixTransform? = null

    @SerializedName("l")
    var lockStatus: Int = 0

    /**
     * The JSON key is pattern2.
     */
    @SerializedName("pattern2")
    var pattern:Int = 0

    @SerializedName("pressures")
    var pressures: MutableList<Int>? = null

    @SerializedName("fill")
    var isFill = false

    /**
     * Lists every field except pivot.
     */
    override fun toString(): String {
        return "SyncDoodleBean(cmdType=$cmdType, itemType=$itemType, wbid=$wbid, " +
                "eid=$eid, uid=$uid, timestamp=$timestamp, " +
                "ox=$ox, oy=$oy, rx=$rx, ry=$ry, rw=$rw," +
                " rh=$rh, color=$color, size=$size, isSelected=$isSelected," +
                " selectedUid=$selectedUid," +
                " transform=$transform, " +
                "lockStatus=$lockStatus, pattern=$pattern, pressures=$pressures, isFill=$isFill)"
    }


}
