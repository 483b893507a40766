/*
 * Holds one whiteboard operation as a mutable record whose properties map to short JSON keys
 * through SerializedName, such as "ts" for timestamp and "c" for command. Callers fill the fields
 * that apply to the operation, including stroke lists, a selection rectangle, a transform or a
 * lock status. toJson and toString both return the text made by Util.toJson for the whole object.
 */
package ai.velmerel.kit.data

import ai.velmerel.kit.data.doodle.util.Util
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.velmerel.account.NeuAccount
import org.json.JSONObject

/**
 * Keep stops code shrinking from removing or renaming the class, whose fields are read by
 * reflection for JSON.
 */
@Keep
class WhiteboardEntry {
    /**
     * Set in epoch milliseconds when the entry is constructed, not when it is sent.
     */
    @SerializedName("ts")
    var timestamp = System.currentTimeMillis()
    @SerializedName("op")
    var op = ""

    @SerializedName("color")
    var color:Long  = 0

    /**
     * The JSON key comes from the annotation string, so renaming a property leaves the key
     * unchanged, but editing the string changes it.
     */
    @SerializedName("c")
    var command:Int = 0

    @SerializedName("et")
    var etype = 0

    /**
     * Unlike the list fields below, which default to empty lists, this one stays null until it is
     * assigned.
     */
    @SerializedName("pressures")
    var pressures:List<Int>? = null

    @SerializedName("pattern2")
    var pattern = 0

    @SerializedName("touch")
    var touch = ""

    @SerializedName("size")
    var size:Int = 0

    @SerializedName("pts")
    var commandPts:Long = 0

    @SerializedName("cuid")
    var cuid:Long = 0

    @SerializedName("euid")
    var euid = 0L

    @SerializedName("wbid")
    var wbid = 0L

    @SerializedName("cts")
    var cts = 0L

    @SerializedName("zs")
    var zippedSize:Int = 0

    @SerializedName("dos")
    var dos:Int = 0

    @SerializedName("os")
    var originSize:Int = 0

    @SerializedName("eid")
    var eid:Int = 0

    @SerializedName("eids")
    var eids:List<StrokeItem> = listOf()

    @SerializedName("append")
    var isAppend = false

    @SerializedName("img")
    var fileName = ""

    @SerializedName("eoe")
    var eoe:Int = 0

    @SerializedName("undo")
    var undoType = 0

    /**
     * Read from NeuAccount once, when the entry is constructed, so a later account change does not
     * alter an entry that already exists.
     */
    @SerializedName("uid")
    var uid = NeuAccount.getUid()

    @SerializedName("rx")
    var rectX:Float = 0f
    @SerializedName("ry")
    var rectY:Float = 0f
    @SerializedName("rw")
    var rectWidth:Float = 0f
    @SerializedName("rh")
    var rectHeight:Float = 0f
    @SerializedName("ox")
    var ox:Int = 0
    @SerializedName("oy")
    var oy:Int = 0
    @SerializedName("moved")
    var moved:List<StrokeItem> = listOf()
    @SerializedName("unselected")
    var unselected:List<StrokeItem> = listOf()
    @SerializedName("selectMode")
    var selectMode:Int = 0
    /**
     * Null by default, for operations that carry no transform.
     */
    @SerializedName("transform")
    var transform:MatrixTransform? = null
    @SerializedName("ge")
    var groupElements = false
    @SerializedName("l")
    var lockStatus:Int = 0

    private fun removeObject(jsonObj: JSONObject):JSONObject{
        val ret = JSONObject()
        for (key in jsonObj.keys()) {
            jsonObj.get(key)?.let {
                ret.put(key,it)
            }
        }
        return ret
    }

    /**
     * All fields go through Util.toJson, so the annotated keys above are the keys written.
     */
    fun toJson():String{
        return Util.toJson(this)
    }

    /**
     * Logging an entry prints its full JSON form.
     */
    override fun toString(): String {
        return toJson()
    }

    companion object{
        private val cannotFilterKey:List<String> = listOf("ox", "oy", "rx", "ry", "rw", "rh", "eid")
    }
}
