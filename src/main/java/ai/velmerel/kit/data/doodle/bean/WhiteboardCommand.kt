/*
 * Converts whiteboard messages between their binary form and a WhiteboardEntry. The binary form is
 * a two-byte JSON length, that many bytes of UTF-8 JSON, then optional trailing bytes. The
 * constructor runs parse, which reads the JSON into `bean` and sets isValid to false on any
 * failure. If the JSON names keys in a "gzipped" array, the trailing bytes are a gzip-compressed
 * JSON object whose values are merged back into the JSON. Otherwise the trailing bytes are kept
 * raw in `data`. toData does the reverse, and the property accessors read and write `bean`
 * directly.
 */
package ai.velmerel.kit.data.doodle.bean

import ai.velmerel.kit.data.doodle.DoodleSetting
import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.kit.data.doodle.utils.common.GZipUtils
import ai.velmerel.kit.data.doodle.utils.common.GsonUtil
import ai.velmerel.kit.data.doodle.utils.logE
import ai.velmerel.kit.data.doodle.utils.math.unsignedInt
import android.graphics.Rect
import androidx.annotation.Keep
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONObject

@Keep
class WhiteboardCommand @JvmOverloads constructor(data: ByteBuffer? = null) {
    /**
     * Replaced only when Gson parsing succeeds, so a failed parse leaves this default entry in
     * place.
     */
    var bean = WhiteboardEntry()
    /**
     * Holds the raw trailing payload of a received message when no "gzipped" list exists, and
     * toData appends it again.
     */
    var data: ByteBuffer? = null
    var from: Long = 0
    var normData: ByteBuffer? = null

    /**
     * 当前 WhiteboardCommand 是否有效
     */
    var isValid = true

    init {
        // With no buffer, the command starts as an empty entry to be filled through the setters;
        // with a buffer, parse advances that buffer's position.
        data?.let {
            this.parse(it)
        }
    }

    private fun parse(data: ByteBuffer) {
        // At least two bytes are needed for the length prefix; anything shorter is rejected at
        // once.
        if (data.remaining() > 1) {
            //有序列化信息，json长度
            val len = data.short.unsignedInt
            // If the prefix claims more bytes than remain, the whole message is rejected.
            if (data.remaining() >= len) {
                //获取json的byte
                val jsonByte = ByteArray(len)
                data[jsonByte]
                // This is a var because merging gzipped fields rewrites the JSON string before
                // Gson reads it.
                var json = String(jsonByte, Charsets.UTF_8)

                var dataLen = 0
                var jsonObj: JSONObject? = null
                //有剩余数据
                if (data.remaining() > 0) {
                    // The slice starts at the first byte after the JSON and has its own position,
                    // so reading it does not move `data`.
                    val dataStrBuff = data.slice()
                    dataLen = dataStrBuff.remaining()

                    try {
                        // A parse error is ignored here, and the null check below rejects the
                        // message.
                        jsonObj = JSONObject(json)
                    } catch (e: Exception) {
                    }

                    var gzipItems: JSONArray? = null
                    try {
                        gzipItems = jsonObj?.getJSONArray("gzipped")
                    } catch (e: Exception) {
                    }
                    // This rejection happens only when trailing bytes exist; a message made of
                    // JSON alone is judged only by Gson.
                    if (jsonObj == null) {
                        isValid = false
                        return
                    } else if (gzipItems != null && gzipItems.length() != 0) {
                        var zipped: JSONObject? = null
                        try {
                            val dataByte = ByteArray(dataStrBuff.remaining())
                            dataStrBuff[dataByte]
                            // The trailing bytes must gunzip to UTF-8 JSON; any failure leaves
                            // `zipped` null.
                            zipped = JSONObject(String(GZipUtils.decompress(dataByte), Charsets.UTF_8))
                        } catch (e: Exception) {
                            DoodleLog.wTag(TAG, "invalid whiteboard message, 解压缩出错:%s", e)
                        }
                        if (zipped != null) {
                            val length = gzipItems.length()
                            for (i in 0 until length) {
                                // Example: with "gzipped":["points"] and a decompressed object
                                // {"points":[...]}, the "points" value is copied into the main
                                // JSON.
                                val key = gzipItems[i].toString()
                                if (zipped.has(key)) {
                                    jsonObj.put(key, zipped[key])
                                } else {
                                    DoodleLog.wTag(TAG, "invalid whiteboard message, gzipped dict item %s no existed ", key)
                                }
                            }
                        } else {
                            DoodleLog.wTag(TAG, "invalid whiteboard message, error to deserializing the gzipped data")
                            isValid = false
                        }
                        // The JSON is rebuilt even when decompression failed, so the bean still
                        // parses without the compressed fields while isValid stays false.
                        json = jsonObj.toString()
                    } else {
                        // `this` is needed because the parameter named data hides the property.
                        this.data = dataStrBuff
                    }
                }
                try {
                    bean = GsonUtil.fromJsonObject<WhiteboardEntry>(json, WhiteboardEntry::class.java)
                } catch (e: Exception) {
                    data.logE(e)
                    isValid = false
                }
                // Info or debug logging is chosen by canLog, so frequent messages such as drag
                // updates go only to debug.
                if (canLog(bean)) {
                    DoodleLog.iTag("DoodleSignal", "doodle receive byteLength:%1s, dataLength:%2s, - %s", len, dataLen, bean.toString())
                } else {
                    DoodleLog.dTag("DoodleSignal", "doodle receive byteLength:%1s, dataLength:%2s, - %s", len, dataLen, bean.toString())
                }
            } else {
                DoodleLog.wTag(TAG, "invalid whiteboard message data:%s,jsonLen : %d", data, len)
                isValid = false
            }
        } else {
            DoodleLog.wTag(TAG, "invalid whiteboard message data : %s", data)
            isValid = false
        }
    }

    private fun canLog(bean: WhiteboardEntry): Boolean {
        // Example: an ELEMENT_CREATE with eoe 0 logs at debug; with eoe 1 or -1 it logs at info.
        // MOVE_BOARD always logs at debug.
        val canLog: Boolean = when (bean.commandType) {
            CommandType.ELEMENT_CREATE -> bean.eoe == -1 || bean.eoe == 1
            CommandType.ELEMENT_EDITING -> {
                when (bean.touch) {
                    "move", "rotate", "changePoint", "paste" -> false
                    else -> true
                }
            }
            CommandType.MOVE_BOARD -> false
            else -> true
        }
        return canLog
    }

    /**
     * This and the following properties read and write bean fields directly, so changes show up in
     * the next toData call.
     */
    var eoe: Int
        get() = bean.eoe
        set(value) { bean.eoe = value }

    var command: Int
        get() = bean.commandType
        set(value) { bean.commandType = value }

    var timestamp: Long
        get() = bean.timestamp
        set(value) { bean.timestamp = value }

    var rect: Rect
        get() {
            // Example: rectX 10.5 and rectWidth 20.2 give left 10 and right (30.7).toInt() = 30,
            // so fractions are cut off, not rounded.
            val rect = Rect()
            rect.left = bean.rectX.toInt()
            rect.right = (bean.rectX + bean.rectWidth).toInt()
            rect.top = bean.rectY.toInt()
            rect.bottom = (bean.rectY + bean.rectHeight).toInt()
            return rect
        }
        // Inverse of the getter: this stores width and height, not right and bottom.
        set(rect) {
            bean.rectX = rect.left.toFloat()
            bean.rectY = rect.top.toFloat()
            bean.rectWidth = (rect.right - rect.left).toFloat()
            bean.rectHeight = (rect.bottom - rect.top).toFloat()
        }

    var etype: Int
        get() = bean.elementType
        set(value) { bean.elementType = value }

    var wbid: Long
        get() = bean.wbid
        set(value) { bean.wbid = value }

    var eid: Int
        get() = bean.elementId
        set(value) { bean.elementId = value }

    var euid: Long
        get() {
            // When euid is unset (0), uid is returned, but the setter writes only euid.
            return if (bean.euid == 0L) bean.uid else bean.euid
        }
        set(value) { bean.euid = value }

    fun toData(setting: DoodleSetting): ByteBuffer {
        // Starts from the bean's own JSON, so changes made through the setters are sent.
        val jsonObject = JSONObject(bean.toJson())
        var gzipData: ByteBuffer? = null
        //  gzipped 决定哪些json部分需要压缩
        if (jsonObject.has("gzipped")) {
            // Each key listed in "gzipped" is moved out of the main JSON into this object, and the
            // receiver merges it back. Keys that are listed but absent are skipped.
            val gzipObject = JSONObject()
            val items = jsonObject.getJSONArray("gzipped")
            val len = items.length()
            for (i in 0 until len) {
                val key = items[i].toString()
                if (jsonObject.has(key)) {
                    gzipObject.put(key, jsonObject[key])
                    jsonObject.remove(key)
                }
            }
            // Once "gzipped" is present, a gzip block is always appended, even when it holds only
            // "{}".
            gzipData = ByteBuffer.wrap(GZipUtils.compress(gzipObject.toString().toByteArray(Charsets.UTF_8)))
        } else if (data != null) {
            // duplicate gives an independent position, so putting it into the output does not use
            // up the stored `data`.
            gzipData = data?.duplicate()
        }
        val extra = Charsets.UTF_8.encode(jsonObject.toString())
        val dataLen = if (gzipData == null) 0 else gzipData.remaining()
        // Example: 120 JSON bytes and a 300-byte payload give 2 + 120 + 300 = 422 bytes.
        val bufLen = dataLen + Short.SIZE_BYTES + extra.remaining()
        if (canLog(bean)) {
            DoodleLog.iTag("DoodleSignal", "doodle byteLength:%1s, dataLength:%2s, send - %s", bufLen, dataLen, this.toString())
        } else {
            DoodleLog.dTag("DoodleSignal", "doodle byteLength:%1s, dataLength:%2s, send - %s", bufLen, dataLen, this.toString())
        }
        val buffer = ByteBuffer.allocate(bufLen)
        // The prefix holds the encoded JSON length as a short, matching the two-byte prefix read
        // in parse.
        buffer.putShort(extra.remaining().toShort())
        buffer.put(extra.array(), extra.position(), extra.limit())
        if (gzipData != null) {
            buffer.put(gzipData)
        }
        (buffer as Buffer).flip()
        return buffer
    }

    var color: Long
        get() = bean.color
        set(value) { bean.color = value }

    var cts: Long
        get() = bean.cts
        set(value) { bean.cts = value }

    var cuid: Long
        get() = bean.cuid
        set(value) { bean.cuid = value }

    var fileName: String
        get() = bean.fileName
        set(fileName) {
            bean.fileName = fileName
        }

    var size: Int
        get() = bean.size
        set(value) { bean.size = value }

    var uid: Long
        get() = bean.uid
        set(value) { bean.uid = value }

    /**
     * For lists, only the sizes are printed, which keeps the log lines used by canLog's callers
     * short.
     */
    override fun toString(): String {
        return "WhiteboardCommand(" +
                "commandType=" + command +
                ", elementType=" + etype +
                ", wbid=" + wbid +
                ", elementId=" + eid +
                ", eoe=" + eoe +
                ", timestamp=" + timestamp +
                ", rectX=" + bean.rectX +
                ", rectY=" + bean.rectY +
                ", rectWidth=" + bean.rectWidth +
                ", rectHeight=" + bean.rectHeight +
                ", color=" + color +
                ", size=" + size +
                ", euid=" + euid +
                ", op='" + bean.op + '\'' +
                ", ox=" + bean.ox +
                ", oy=" + bean.oy +
                ", selectMode=" + bean.selectMode +
                ", touch='" + bean.touch + '\'' +
                ", fileName='" + bean.fileName + '\'' +
                ", unselected=" + bean.unselected.size +
                ", changingElements=" + bean.changingElements.size +
                ", eids=" + bean.eids.size +
                ", groupElements=" + bean.groupElements +
                ", originSize=" + bean.originSize +
                ", zippedSize=" + bean.zippedSize +
                ", isAppend=" + bean.isAppend +
                ", uid=" + uid +
                ", cts=" + cts +
                ", cuid=" + cuid +
                ", commandPts=" + bean.commandPts +
                ", undoType=" + bean.undoType +
                ", transform=" + bean.transform +
                ", lockStatus=" + bean.lockStatus +
                ", dos=" + bean.dos +
                ", pattern=" + bean.pattern +
                ", pressures=" + bean.pressures +
                ")"
    }

    /**
     * The numeric values stored in bean.commandType; canLog treats ELEMENT_CREATE, ELEMENT_EDITING
     * and MOVE_BOARD specially.
     */
    object CommandType {
        const val ELEMENT_CREATE = 1

        const val ELEMENT_EDITING = 2

        const val ELEMENT_DELETE = 3

        const val LESSON_PREPARATION = 6

        const val MOVE_BOARD = 10

        const val REDO = 21

        const val UNDO = 20

        const val RESET = 99

        const val SYNC_QUERY = 110

        const val SYNC_QUERY_REPLY = 111

        const val SYNC_REQUEST = 112

        const val SYNC_REPLY = 113
    }

    companion object {
        private const val TAG = "whiteboardCommand"
    }
}
