package ai.velmerel.sdk.sdwan.signal

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * 通用信令.
 * @property type Signal的具体类型
 * @property category Signal的类别
 * @property from 发送方 id
 * @property to 接收方 id
 * @property sessionId 本次通话的 session id
 * @property ttl 过期时间
 * @property option 具体请求信息
 * @property info 额外信息
 */
@Keep
class Signal {
    /**
     * Single-letter JSON keys keep packets short; renaming a key changes the wire format.
     */
    @SerializedName("c")
    var category: Int = 0

    @SerializedName("g")
    var type: Short = 0

    @SerializedName("f")
    var from: Long = 0

    @SerializedName("t")
    var to: Long = 0

    @SerializedName("s")
    var sessionId: Long = 0

    /**
     * ttl is 40 unless the sender or the parsed JSON sets it.
     */
    @SerializedName("l")
    var ttl: Int = 40

    @SerializedName("ts")
    var timestamp: Long = 0

    @SerializedName("o")
    var option: CallOption? = null

    @SerializedName("i")
    var info: UserInfo? = null

    /**
     * Each new instance gets a fresh random UUID, which Gson overwrites when the JSON carries an
     * id.
     */
    @SerializedName("id")
    var id: String = UUID.randomUUID().toString()

    /**
     * These operators allow destructuring of the first nine fields; id has no component.
     */
    operator fun component1(): Int = category

    operator fun component2(): Short = type

    operator fun component3(): Long = from

    operator fun component4(): Long = to

    operator fun component5(): Long = sessionId

    operator fun component6(): Int = ttl

    operator fun component7(): Long = timestamp

    operator fun component8(): CallOption? = option

    operator fun component9(): UserInfo? = info

    /**
     * id is left out of this string.
     */
    override fun toString(): String {
        return "Signal(category=$category, type=$type, from=$from, to=$to, sessionId=$sessionId, ttl=$ttl, timestamp=$timestamp, option=$option, info=$info)"
    }
}
