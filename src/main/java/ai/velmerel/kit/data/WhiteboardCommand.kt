/*
 * Wraps a whiteboard message laid out as a two-byte JSON length, that many JSON bytes, then an
 * optional binary payload. The constructor parses an incoming buffer into bean and keeps the
 * trailing bytes in data, recording problems in isValid instead of throwing; toData rebuilds the
 * same layout. Most properties read and write bean directly, so they change what toData
 * serializes.
 */
package ai.velmerel.kit.data

import ai.velmerel.kit.data.doodle.utils.DrawUtil
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logW
import ai.velmerel.sdk.utils.getUnsignedInt

import android.graphics.Rect

import androidx.annotation.Keep

import com.velmerel.utils.GsonUtil.fromJsonObject

import java.nio.ByteBuffer

@Keep
class WhiteboardCommand(data: ByteBuffer?) {

    var bean = WhiteboardEntry()

    /**
     * 是否合法数据，用于反序列化的笔迹数据剪裁
     */
    var isValid = true

    /**
     * Trailing payload after the JSON block; stays null when nothing follows it or the buffer was
     * rejected.
     */
    var data: ByteBuffer? = null

    var from: Long = 0

    //用于记录转换成matrix 后的数据，这个数据不写入 json
    var normData: ByteBuffer? = null

    constructor() : this(null)
    init {
        if (data != null) {
            // Two bytes are needed to read the length; a single byte or an empty buffer marks the
            // message invalid.
            if (data.remaining() > 1) {
                val jsonLen: Int = getUnsignedInt(data.short)
                // A declared length larger than what remains marks the message invalid, leaving
                // bean at its defaults and data null.
                if (data.remaining() >= jsonLen) {
                    val jsonBuf = ByteArray(jsonLen)
                    data.get(jsonBuf)
                    val json = String(jsonBuf)
                    DrawUtil.logOriginJson(json)
                    // A parse failure keeps the default bean and marks the message invalid.
                    try {
                        bean = fromJsonObject(json, WhiteboardEntry::class.java)
                    } catch (e: Exception) {
                        data.logE(e)
                        isValid = false
                    }

                    if (data.remaining() > 0) {
                        // The slice starts right after the JSON and shares content with the
                        // caller's buffer; it is taken even when parsing failed.
                        this.data = data.slice()
                    }
                } else {
                    data.logW("invalid whiteboard message data:%s,jsonLen : %d", data, jsonLen)
                    isValid = false
                }
            }
            else {
                data.logW("invalid whiteboard message data : %s", data)
                isValid = false
            }
        }
    }

    /**
     * @return bufferData
     */
    fun toData() : ByteBuffer {
        val json = bean.toJson();
        DrawUtil.logSendOriginJson(json)
        val jsonBuf = Charsets.UTF_8.encode(json)
        // A 5-byte JSON with a 3-byte payload allocates 2 + 5 + 3 = 10 bytes and writes 5 in the
        // length field.
        val byteBuffer = ByteBuffer.allocate(2 + jsonBuf.remaining() + (data?.remaining()?:0))
        byteBuffer.putShort(jsonBuf.remaining().toShort())
        byteBuffer.put(jsonBuf.array(),jsonBuf.position(),jsonBuf.limit())
        // Copying advances the payload buffer to its limit; flip then sets position 0 and the
        // limit to the bytes written, so the result is ready to read.
        data?.let { byteBuffer.put(it) }
        byteBuffer.flip()
        return byteBuffer
    }

    override fun toString(): String {
        return bean.toString()
    }

    var cuid: Long
        get() = bean.cuid
        set(value) {bean.cuid = value}

    var timestamp: Long
        get() = bean.timestamp
        set(value) {bean.timestamp = value}

    /**
     * Falls back to uid when euid is 0.
     */
    var euid: Long
        get() = if (bean.euid==0L) bean.uid else bean.euid
        set(value) {bean.euid = value}

    var uid: Long
        get() = bean.uid
        set(value) {bean.uid = value}

    var fileName: String
        get() = bean.fileName
        set(value) {bean.fileName = value}

    var eid: Int
        get() =  bean.eid
        set(value) {bean.eid = value}

    var size: Int
        get() = bean.size
        set(value) {bean.size = value}

    var cts: Long
        get() = bean.cts
        set(value) {bean.cts = value}

    var wbid: Long
        get() = bean.wbid
        set(value) {bean.wbid = value}
    var etype: Int
        get() = bean.etype
        set(value) {bean.etype = value}

    var eoe: Int
        get() = bean.eoe
        set(value) {bean.eoe = value}

    var rect: Rect
        get() {
            val rect = Rect()
            rect.left = bean.rectX.toInt()
            rect.right = (bean.rectX + bean.rectWidth).toInt()
            rect.top = bean.rectY.toInt()
            rect.bottom = (bean.rectY + bean.rectHeight).toInt()
            return rect
        }
        set(value) {
            bean.rectX = value.left.toFloat()
            bean.rectY = value.top.toFloat()
            // Rect(10, 20, 30, 50) stores x 10, y 20, width 20 and height 30.
            bean.rectWidth = (value.right - value.left).toFloat()
            bean.rectHeight = (value.bottom - value.top).toFloat()
        }

    var color: Long
        get() = bean.color
        set(value) {bean.color = value}

    var command: Int
        get() = bean.command
        set(value) {bean.command = value}

    object CommandType {
        const val ELEMENT_CREATE = 1
        const val ELEMENT_EDITING = 2
        const val ELEMENT_DELETE = 3
        const val LESSON_PREPARATION = 6
        const val MOVE_BOARD = 10
        const val UNDO = 20
        const val REDO = 21
        const val RESET = 99


        const val SYNC_QUERY = 110 //同步查询 用于B端发起查询
        const val SYNC_QUERY_REPLY = 111 //B端查询回复 用于老师端回复
        const val SYNC_REQUEST = 112 // 同步请求 老师端发起同步提醒
        const val SYNC_REPLY = 113 //同步确认

    }
}
