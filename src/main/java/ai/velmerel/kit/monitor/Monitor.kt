/*
 * Base class for periodic monitors. Each monitor wraps a State, and askStatus, given the current
 * time, runs at most once per period. On each run it records the state's text and binary forms
 * through NeuLog and then calls adjustPolicy. Reporting to callbacks is separate and goes through
 * notifyValueChange, and two monitors are equal when their state types match.
 */
package ai.velmerel.kit.monitor

import ai.velmerel.kit.monitor.callback.OnMonitorCallback
import ai.velmerel.kit.monitor.state.State
import ai.velmerel.kit.monitor.state.State.ParseMode
import ai.velmerel.sdk.debug.NeuLog

abstract class Monitor(val state: State) {
    open fun start() {}

    open fun stop() {}

    val type get() = state.type

    open val period = 1000L

    abstract fun adjustPolicy(level: Int)

    protected var lastCheckTime = 0L

    /**
     * 检查状态
     * 读取本地数据来源并做相关处理，以及打点
     * 回调至上层的消息不会在这里进行
     */
    fun askStatus(now: Long = System.currentTimeMillis()) {
        // Example: with period 1000 and the last check at 5000, a call at 5600 does nothing and a
        // call at 6000 runs; lastCheckTime starts at 0, so the first call runs.
        if (now - lastCheckTime >= period) {
            val level = state.level
            val textData = state.toData(ParseMode.TEXT)
            if (textData != null) {
                NeuLog.trackState(true, state.type, now, textData)
            }

            val binData = state.toData(ParseMode.BINARY)
            if (binData != null) {
                NeuLog.trackState(false, state.type, now, binData)
            }

            adjustPolicy(level)
            lastCheckTime = now
        }
    }

    open fun notifyValueChange(callback: OnMonitorCallback?) {

    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        if (other !is Monitor) {
            return false
        }

        return this.state.type == other.type
    }

    override fun hashCode(): Int = type.toInt()
}
