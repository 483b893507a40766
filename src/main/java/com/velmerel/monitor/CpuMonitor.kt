/*
 * CPU monitor built on a CpuState for the given core count; it reports state.level out of 100 to
 * the callback, is asked at most every ten seconds and adjusts no policy.
 */
package com.velmerel.monitor

import com.velmerel.monitor.callback.OnMonitorCallback
import com.velmerel.monitor.state.CpuState

class CpuMonitor(val coreNum: Int): Monitor (state = CpuState(coreNum)) {
    
    override fun adjustPolicy(level: Int) {

    }
    
    override fun notifyValueChange(callback: OnMonitorCallback?) {
        callback?.onMonitorValueChanged(
            OnMonitorCallback.MONITOR_VALUE_CPU_LEVEL,
            state.level.toLong(), 100L, state.level
        )
    }

    override val period: Long = 1000L * 10// 十秒检查一般CPU使用率
}
