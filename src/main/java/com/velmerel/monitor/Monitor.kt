/*
 * Base for the monitors that Watchdog polls: askStatus throttles itself by period, logs text and
 * binary snapshots of state, then calls the subclass's adjustPolicy. Equality and hash use only
 * state.type.
 */
package com.velmerel.monitor

import ai.velmerel.sdk.debug.NeuLog
import com.velmerel.monitor.callback.OnMonitorCallback
import com.velmerel.monitor.state.State

/**
 * 监视器的父类；
 * [period] 监视器轮询的周期
 * [level] 当前级别
 */
abstract class Monitor(val state: State) {

    protected var lastAskTime: Long = 0

    open val period = 1000L

    open fun start(){}

    open fun stop(){}

    open fun notifyValueChange(callback: OnMonitorCallback?) {}

    fun getType():Byte {
        return state.type
    }

    fun askStatus(now: Long = System.currentTimeMillis()) {
        // For example, with period 1000, lastAskTime 1000 and now 1500 the call returns; at 2000
        // it runs. lastAskTime starts at 0, so the first call with a clock time runs.
        if(now - lastAskTime < period) {
            return
        }
        val level = state.level
        var data = state.toData(State.ParseMode.TEXT)
        data?.let {
            NeuLog.trackState(true, state.type, now, it)
        }

        data = state.toData(State.ParseMode.BINARY)
        data?.let {
            NeuLog.trackState(false, state.type, now, it)
        }

        adjustPolicy(level)
        lastAskTime = now
    }

    abstract fun adjustPolicy(level: Int)

    override fun equals(other: Any?): Boolean {
        if( other == null) {
            return false
        }

        if(other !is Monitor) {
            return false
        }

        return state.type == other.state.type
    }

    override fun hashCode(): Int = state.type.toInt()
}
