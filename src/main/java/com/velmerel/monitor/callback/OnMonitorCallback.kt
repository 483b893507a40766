/*
 * Defines the listener that reports monitor values: each call names a value type and gives usage,
 * total and percent. The companion gives each value type a fixed Int from 1 to 5, and callers pass
 * it as the type argument. @JvmStatic lets Java code reach these constants as static getters on
 * the interface.
 */
package com.velmerel.monitor.callback

import androidx.annotation.Keep

@Keep
interface OnMonitorCallback {

    /**
     * 通知主体状态的变化
     * @param type 主体状态类型
     *  MONITOR_VALUE_BATTERY_TEMPERATURE
     *  MONITOR_VALUE_BATTERY_ISCHARING
     *  MONITOR_VALUE_BATTERY_LEVEL
     *  MONITOR_VALUE_MEMORY_USED
     *  MONITOR_VALUE_CPU_LEVEL
     * */
    fun onMonitorValueChanged(
        type: Int,
        usage: Long,
        total: Long,
        percent: Int
    )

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
