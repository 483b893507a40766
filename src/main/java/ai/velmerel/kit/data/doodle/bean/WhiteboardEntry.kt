/*
 * Command packet for the whiteboard, converted to and from JSON by Gson. Each property's wire key
 * comes from its @SerializedName string, so renaming a Kotlin property keeps the format, but
 * editing an annotation string changes it. Every property has a default, so Kotlin gives the class
 * a no-arg constructor. Gson runs it, and any key missing from incoming JSON keeps its default.
 * For example, a packet without "uid" ends up with InternalProvider.getSelfUid(), and one without
 * "ts" gets the current server time from DoodleManager.
 */
package ai.velmerel.kit.data.doodle.bean

import ai.velmerel.kit.data.doodle.DoodleManager
import ai.velmerel.kit.data.doodle.InternalProvider
import ai.velmerel.kit.data.doodle.utils.common.GsonUtil
import ai.velmerel.kit.data.doodle.utils.math.MatrixTransform
import android.graphics.Point
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Whiteboard entry packet, mapped to and from JSON.
 *
 * The JSON keys are given by the @SerializedName annotations.
 */
@Keep
class WhiteboardEntry {

    /** Command type (c) - operation code */
    @SerializedName("c")
    var commandType: Int = 0

    /** Element type (et) */
    @SerializedName("et")
    var elementType: Int = 0

    /** Whiteboard ID */
    @SerializedName("wbid")
    var wbid: Long = 0

    /** Element ID (eid) */
    @SerializedName("eid")
    var elementId: Int = 0

    /** Command pts (pts) */
    @SerializedName("pts")
    var commandPts: Long = 0

    /** End of element (eoe) */
    @SerializedName("eoe")
    var eoe: Int = 0

    /** Zipped size (zs) */
    @SerializedName("zs")
    var zippedSize: Int = 0

    /** Timestamp (ts) */
    @SerializedName("ts")
    var timestamp: Long = DoodleManager.instance().serverTime.toLong()

    /** Rect X (rx) */
    @SerializedName("rx")
    var rectX: Float = 0f

    /** Rect Y (ry) */
    @SerializedName("ry")
    var rectY: Float = 0f

    /** Rectangle width (rw) */
    @SerializedName("rw")
    var rectWidth: Float = 0f

    /** Rectangle height (rh) */
    @SerializedName("rh")
    var rectHeight: Float = 0f

    /** Stroke color */
    @SerializedName("color")
    var color: Long = 0

    /** Stroke size */
    @SerializedName("size")
    var size: Int = 0

    /** User ID (uid) */
    @SerializedName("uid")
    var uid: Long = InternalProvider.getSelfUid()

    /** Element user ID (euid) */
    @SerializedName("euid")
    var euid: Long = 0

    /** Operation (op) */
    @SerializedName("op")
    var op: String = ""

    /** Ox */
    @SerializedName("ox")
    var ox: Int = 0

    /** Oy */
    @SerializedName("oy")
    var oy: Int = 0

    /**
     * The wire key is "fill", not the property name.
     */
    @SerializedName("fill")
    var isFilled: Boolean = false

    /**
     * The property pivot travels under the key "anchor". It stays null unless set or present in
     * the JSON.
     */
    @SerializedName("anchor")
    var pivot: Point? = null

    /**
     * Nested object, null by default; its JSON form depends on MatrixTransform itself.
     */
    @SerializedName("transform")
    var transform: MatrixTransform? = null

    @SerializedName("dos")
    var dos: Int = 0

    @SerializedName("dosx")
    var dosx: Int = 0

    @SerializedName("dosy")
    var dosy: Int = 0

    /**
     * The key is "pattern2", so a payload that uses a plain "pattern" key is not read into this
     * property.
     */
    @SerializedName("pattern2")
    var pattern: Int = 0

    /** Touch type */
    @SerializedName("touch")
    var touch: String = ""

    /** File name */
    @SerializedName("img")
    var fileName: String = ""

    /** Unselected elements */
    @SerializedName("unselected")
    var unselected: List<StrokeItem> = emptyList()

    /** Moved/changing elements */
    @SerializedName("moved")
    var changingElements: List<StrokeItem> = emptyList()

    /** Element IDs (eids) */
    @SerializedName("eids")
    var eids: List<StrokeItem> = emptyList()

    /**
     * Stored under the single-letter key "l".
     */
    @SerializedName("l")
    var lockStatus: Int = 0

    /** Undo type */
    @SerializedName("undo")
    var undoType: Int = 0

    @SerializedName("selectMode")
    var selectMode: Int = 0

    /**
     * Boolean stored under the key "ge", false by default.
     */
    @SerializedName("ge")
    var groupElements: Boolean = false

    /**
     * Stored under "os"; toString prints it next to zippedSize ("zs").
     */
    @SerializedName("os")
    var originSize: Int = 0

    @SerializedName("append")
    var isAppend: Boolean = false

    /**
     * A Long like wbid, so it holds the same range of whiteboard ids.
     */
    @SerializedName("srcWbid")
    var srcWbid: Long = 0

    /**
     * Unlike timestamp and uid, cts and cuid get no runtime default and stay 0 unless set or
     * present in the JSON.
     */
    @SerializedName("cts")
    var cts: Long = 0

    @SerializedName("cuid")
    var cuid: Long = 0

    /**
     * A mutable list that starts empty rather than null, so callers can append entries after
     * construction.
     */
    @SerializedName("gzipped")
    var gzipped: MutableList<String> = mutableListOf()

    /**
     * The only nullable list here; unselected, changingElements, eids and gzipped all default to
     * empty lists instead.
     */
    @SerializedName("pressures")
    var pressures: List<Int>? = null
    
    /**
     * Serialisation goes through GsonUtil, so keys follow the annotations, and settings such as
     * null handling come from GsonUtil's Gson setup.
     */
    fun toJson(): String {
        return GsonUtil.toJson(this)
    }
    
    /**
     * The three StrokeItem lists are logged only as their sizes, while pressures and transform are
     * printed in full. isFilled, pivot, dosx, dosy, srcWbid and gzipped are left out of the
     * string.
     */
    override fun toString(): String {
        return "WhiteboardEntry(commandType=${commandType}, elementType=${elementType}, wbid=${wbid}, elementId=$elementId, eoe=$eoe, timestamp=$timestamp, rectX=$rectX, rectY=$rectY, rectWidth=$rectWidth, rectHeight=$rectHeight, color=$color, size=$size, euid=$euid, op='$op', ox=$ox, oy=$oy, selectMode=$selectMode, touch='$touch', fileName='$fileName', " +
                "unselected=${unselected.size}, changingElements=${changingElements.size}, eids=${eids.size}, groupElements=$groupElements, " +
                "originSize=$originSize, zippedSize=$zippedSize, isAppend=$isAppend, uid=$uid, cts=$cts, cuid=$cuid, commandPts=$commandPts, undoType=$undoType, transform=$transform, lockStatus=${lockStatus}, dos=$dos, pattern=$pattern, pressures=$pressures)"
    }
}
