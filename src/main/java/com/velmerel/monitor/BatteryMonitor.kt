/*
 * Battery monitor, asked at most every two seconds; it passes state.level to the callback as both
 * the value and the level, out of a maximum of 100, and adjusts no policy.
 */
package com.velmerel.monitor

import com.velmerel.monitor.callback.OnMonitorCallback
import com.velmerel.monitor.state.BatteryState

object BatteryMonitor: Monitor (BatteryState()) {

    override fun adjustPolicy(level: Int)  {

    }

    override fun notifyValueChange(callback: OnMonitorCallback?) {
        val level = state.level
        callback?.onMonitorValueChanged(
            OnMonitorCallback.MONITOR_VALUE_BATTERY_LEVEL,
            level.toLong(), 100, level
        )
    }

    override val period: Long = 1000L * 2
}
