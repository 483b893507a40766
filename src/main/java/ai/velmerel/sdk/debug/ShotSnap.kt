package ai.velmerel.sdk.debug

import ai.velmerel.sdk.debug.shotsnap.ShotSnapType
import ai.velmerel.sdk.debug.tracker.Tracker
import ai.velmerel.sdk.utils.RecycleStringBuilder
import kotlin.jvm.JvmStatic

object ShotSnap {

    internal val markedTypes = mutableSetOf<ShotSnapType>()
    /**
     * Starts with a SESSION_ID entry; printAll joins entries with & in insertion order.
     */
    internal val snapData = mutableListOf(ShotSnapData(ShotSnapType.SESSION_ID, "未开启通话"))


    /**
     * 标记某个参数值是由 app 触发的
     *
     * */
    @JvmStatic
    @Synchronized
    fun mark(key: ShotSnapType) {
        // The mark is one-shot: the next record for this key that changes its value consumes it.
        markedTypes.add(key)
    }

    @JvmStatic
    @Synchronized
    fun printAll() {
        RecycleStringBuilder.obtain().apply {
            snapData.forEachIndexed { index, s ->
                if (index != 0) append("&")
                append(s.toString())
            }
        }.also { stringBuilder ->
            val text = stringBuilder.toString()
            stringBuilder.recycle()
            NeuLog.iTag("ShotSnap", text)
        }
    }

    @JvmStatic
    @Synchronized
    /**
     * 插入状态值，根据 [ShotSnapType] 类型唯一键值去重
     * 并产生跟踪日志
     * @param key: [ShotSnapType] 状态键
     * */
    fun record(key: ShotSnapType, value: Any?) {
        var data = snapData.find { it.key == key }

        // An unchanged value returns here before any mark for the key is consumed. Values with
        // equal string forms (null as NULL) also count as unchanged, so nothing is updated or
        // tracked.
        if (data != null) {
            if (data.value == value) return
            if (data.value.toString() == (value ?: "NULL").toString()) return
        }

        val newValue: Any? = if (markedTypes.contains(key)) {
            markedTypes.remove(key)
            "$value  execute by app"
        } else {
            value
        }


        if (data != null) {
            // Null values are stored as the string NULL.
            data.value = newValue ?: "NULL"
        } else {
            data = ShotSnapData(key, newValue ?: "NULL")
            snapData.add(data)
        }
        // A track event is sent only for a new key or a changed value.
        Tracker.trackShotSnap(key.type, data.toString().toByteArray())
    }

    @JvmStatic
    @Synchronized
    fun remove(key: ShotSnapType) {
        snapData.find { it.key == key }?.let {
            snapData.remove(it)
        }
    }
}
