/*
 * Wraps any realtime report in an envelope with an id, a timestamp and a type code, and serializes
 * the whole envelope to JSON through GsonUtil.
 */
package ai.velmerel.sdk.sdwan.monitor

import androidx.annotation.Keep
import com.velmerel.utils.GsonUtil

@Keep
class RealtimeXLAPackage {
    var id: Long = 0
    var ts = System.currentTimeMillis()
    /**
     * Defaults to TYPE_XLA whatever body is assigned.
     */
    var type = TYPE_XLA
    var body: RealtimeData? = null

    companion object {
        const val TYPE_XLA = 1
        const val TYPE_CALL = 2
        const val TYPE_NETWORK = 3
        const val TYPE_CPU = 4
    }

    fun toData(): String {
        return GsonUtil.toJson(this)
    }
}
