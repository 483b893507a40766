/*
 * Defines a listener for monitor readings tagged by an integer type, and exposes the type codes 1
 * through 5 as JVM static getters for Java callers.
 */
package ai.velmerel.kit.monitor.callback

import androidx.annotation.Keep

/**
 * 性能监控的回调
 */
@Keep
interface OnMonitorCallback {
    fun onMonitorValueChanged(type: Int, usage: Long, total: Long, percent: Int)

    /**
     * These are getters rather than const vals, so Java reads each code through a static method.
     */
    companion object {
        @JvmStatic
        val MONITOR_VALUE_BATTERY_TEMPERATURE: Int
            get() = 1
        @JvmStatic
        val MONITOR_VALUE_BATTERY_ISCHARING: Int
            get() = 2
        @JvmStatic
        val MONITOR_VALUE_BATTERY_LEVEL: Int
            get() = 3
        @JvmStatic
        val MONITOR_VALUE_CPU_LEVEL: Int
            get() = 4
        @JvmStatic
        val MONITOR_VALUE_MEMORY_USED: Int
            get() = 5
    }

}
