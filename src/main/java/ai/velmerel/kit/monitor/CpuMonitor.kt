/*
 * Reports the level of a CpuState built from the given core count to the callback as a value out
 * of 100; status checks run at most once per 10000 ms, and adjustPolicy does nothing.
 */
package ai.velmerel.kit.monitor

import ai.velmerel.kit.monitor.callback.OnMonitorCallback
import ai.velmerel.kit.monitor.state.CpuState

class CpuMonitor(val coreNum: Int) : Monitor(CpuState(coreNum)) {
    override val period: Long
        get() = 10000

    override fun notifyValueChange(callback: OnMonitorCallback?) {
        callback?.onMonitorValueChanged(
            OnMonitorCallback.MONITOR_VALUE_CPU_LEVEL,
            state.level,
            100,
            state.level
        )
    }

    override fun adjustPolicy(level: Int) {
    }
}
