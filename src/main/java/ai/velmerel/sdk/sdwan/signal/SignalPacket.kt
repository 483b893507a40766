/*
 * Holds one signal as a Signal object, along with the JSON text it was last read from or written
 * to. The typed properties read and write straight through to the current signal, so a parse that
 * replaces signal changes what they all return. The init methods decode UTF-8 bytes or strings,
 * either with GsonUtil or with a Gson that ignores UserInfo-typed fields. The to methods encode
 * with a Gson that drops a fixed set of fields. Parse failures are only logged, and the earlier
 * signal stays in place.
 */
package ai.velmerel.sdk.sdwan.signal

import ai.velmerel.sdk.debug.NeuLog
import androidx.annotation.Keep
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velmerel.utils.GsonUtil
import java.nio.ByteBuffer

@Keep
class SignalPacket() {

    @Keep
    var signal: Signal = Signal()
    /**
     * This field is not part of the serialized signal, and its default 0 matches neither Source
     * constant.
     */
    var source = 0

    @Keep
    object Category {
        const val INTERNAL = 0
        const val CALL = 1
        const val MESSAGE = 2
        const val CUSTOM = 100
        const val CONTROL = 1000
    }

    @Keep
    object Source {
        //sdwan下行信令
        const val UDP = 1
        //三方推送信令
        const val PUSH = 2
    }

    /**
     * Only the default Signal gets this ttl; any successful parse replaces signal with one whose
     * ttl is whatever Gson produced from the JSON.
     */
    init {
        signal.ttl = DEFAULT_SIGNAL_TTL
    }

    var category: Int
        get() = signal.category
        set(value) {
            signal.category = value
        }
    var from: Long
        get() = signal.from
        set(value) {
            signal.from = value
        }
    var id: String
        get() = signal.id
        set(value) {
            signal.id = value
        }
    var timestamp: Long
        get() = signal.timestamp
        set(value) {
            signal.timestamp = value
        }
    var to: Long
        get() = signal.to
        set(value) {
            signal.to = value
        }
    var ttl: Int
        get() = signal.ttl
        set(value) {
            signal.ttl = value
        }
    var type: Short
        get() = signal.type
        set(value) {
            signal.type = value
        }

    /**
     * Starts empty, so toOriginalData returns an empty buffer until an init or encode method has
     * set it.
     */
    var originalJson: String = ""

    public companion object {
        private const val TAG = "SignalPacket"
        const val LOGIN_KICKED = "LOGIN_KICKED" //账号在其他设备登录

        //信令ttl
        const val DEFAULT_SIGNAL_TTL = 0

        /**
         * This Gson neither reads nor writes any field whose declared type is UserInfo, so the
         * ExcludeI parsers never fill such fields from the JSON.
         */
        private val exclusionGson: Gson = GsonBuilder().setExclusionStrategies(object :
            ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes?): Boolean {
                return false
            }

            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return clazz == UserInfo::class.java
            }
        }).create()

        //序列化signal json时 不序列化服务端不需要的字段
        private val serializeGson: Gson = GsonBuilder().setExclusionStrategies(object :
            ExclusionStrategy {
            // Skips only fields named sid, from, to, media or source whose declaring class name
            // equals the fixed string; every other field is written, including fields with these
            // names in other classes.
            override fun shouldSkipField(f: FieldAttributes?): Boolean {
                return (f?.declaringClass?.name
                    ?: "null") == "com.yeecall.sdk.sdwan.signal.UserInfo" && (f?.name.equals("sid") || f?.name.equals(
                    "from"
                ) || f?.name.equals("to") || f?.name.equals("media") || f?.name.equals("source"))
            }

            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }
        }).create()
    }

    fun initWithData(data: ByteArray) {
        try {
            // originalJson is updated before parsing, so after a parse error it holds the new text
            // while signal still holds the previous value.
            originalJson = String(data, Charsets.UTF_8)
            signal = GsonUtil.fromJson(originalJson, Signal::class.java)
        } catch (e: Throwable) {
            NeuLog.wTag(this, "initWithData exception:%s %s", originalJson, e)
        }
    }

    fun initWithDataExcludeI(data: ByteArray) {
        try {
            originalJson = String(data, Charsets.UTF_8)
            signal = exclusionGson.fromJson(originalJson, Signal::class.java)
        } catch (e: Throwable) {
            NeuLog.wTag(this, "initWithData exception:%s %s", originalJson, e)
        }
    }

    /**
     * Behaves like initWithJsonString apart from the log text; a null string returns without
     * touching originalJson or signal.
     */
    fun initWithData(jsonStr: String?) {
        if (jsonStr == null) {
            return
        }
        try {
            originalJson = jsonStr
            signal = GsonUtil.fromJson(jsonStr, Signal::class.java)
        } catch (e: Throwable) {
            NeuLog.wTag(this, "initWithData exception:%s %s", originalJson, e)
        }
    }



    fun initWithJsonString(json: String?) {
        if (json == null) {
            return
        }
        try {
            originalJson = json
            signal = GsonUtil.fromJson(json, Signal::class.java)
        } catch (e: Throwable) {
            NeuLog.wTag(this, "initWithJsonString exception:%s %s", originalJson, e)
        }
    }


    fun initWithJsonStringExcludeI(json: String?) {
        if (json == null) {
            return
        }
        try {
            originalJson = json
            signal = exclusionGson.fromJson(json, Signal::class.java)
        } catch (e: Throwable) {
            NeuLog.wTag(this, "initWithJsonStringExcludeI exception:%s %s", originalJson, e)
        }
    }

    /**
     * Unlike toJsonStr, this method and toData also store the encoded text in originalJson, so a
     * later toOriginalData returns exactly these bytes.
     */
    fun toByteArray(): ByteArray {
        originalJson = serializeGson.toJson(signal)
        return originalJson.toByteArray(Charsets.UTF_8)
    }

    fun toData(): ByteBuffer {
        originalJson = serializeGson.toJson(signal)
        return ByteBuffer.wrap(originalJson.toByteArray(Charsets.UTF_8))
    }

    fun toJsonStr(): String {
        return serializeGson.toJson(signal)
    }


    fun toOriginalData(): ByteBuffer {
        return ByteBuffer.wrap(originalJson.toByteArray(Charsets.UTF_8))
    }

    override fun toString(): String {
        return "SignalPacket(signal=$signal)"
    }
}
