/*
 * Reports the BatteryState level to the monitor callback as a value out of 100; status checks run
 * at most once per 2000 ms, and adjustPolicy does nothing.
 */
package ai.velmerel.kit.monitor

import ai.velmerel.kit.monitor.callback.OnMonitorCallback
import ai.velmerel.kit.monitor.state.BatteryState

object BatteryMonitor : Monitor(BatteryState()) {
    override val period: Long
        get() = 2000
    override fun adjustPolicy(level: Int) {
    }

    override fun notifyValueChange(callback: OnMonitorCallback?) {
        val level = state.level
        callback?.onMonitorValueChanged(OnMonitorCallback.MONITOR_VALUE_BATTERY_LEVEL, level, 100, level)
    }
}
