/*
 * Polls a shared set of monitors on a dedicated pipeline. start sets running, starts each
 * registered monitor, creates the pipeline at audio priority and polls once. Each poll asks every
 * monitor with one timestamp, posts one task per monitor through ThreadPool.runOnUi, and schedules
 * a maintenance task on the pipeline. stop clears running and enqueues a stop task. The set is
 * guarded by synchronizing on this object.
 */
package com.velmerel.monitor

import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.logD
import android.os.Process
import com.velmerel.monitor.callback.OnMonitorCallback
import kotlin.math.abs
import unnamed.ComponentFactory
import unnamed.DecoderReleaseTask
import unnamed.MaintenanceTask
import unnamed.WatchdogTasks

object Watchdog {

    @Suppress("UNCHECKED_CAST")
    internal val monitors by lazy { ComponentFactory(9).invoke() as HashSet<Monitor> }

    var running = false

    internal lateinit var mPipeline: EventPipeline

    @JvmField
    internal var monitorCallback: OnMonitorCallback? = null

    private var lastCheckTime: Long = 0

    /**
     * 轮询
     */
    fun pollMonitors() {
        if (!running) return
        lastCheckTime = System.currentTimeMillis()
        // Iterates over a snapshot, so monitors can be added or removed while askStatus runs
        // outside the lock.
        for (monitor in synchronized(this) { monitors.toList() }) {
            monitor.askStatus(lastCheckTime)
            ThreadPool.runOnUi(DecoderReleaseTask(monitor, 0))
        }

        val nowTime = System.currentTimeMillis()
        val spendTime = nowTime - lastCheckTime
        // The delay is what remains of a one-second cycle; for example, a 200 ms pass gives a
        // delay of 800 ms.
        mPipeline.enqueueDelay(MaintenanceTask(16), abs(1000L - spendTime))
    }

    fun addMonitor(monitor: Monitor): Boolean {
        synchronized(this) {
            // Rejects a monitor whose type is already registered, which matches how Monitor
            // defines equality.
            monitors.find { it.getType() == monitor.getType() }?.run {
                return false
            }

            monitors.add(monitor)
            return true
        }
    }

    fun removeMonitor(monitor: Monitor) {
        synchronized(this) {
            monitors.remove(monitor)
        }
    }

    fun setMonitorCallback(callback: OnMonitorCallback?) {
        monitorCallback = callback
    }

    fun start() {
        if (running) {
            logD("watchdog has been start")
            return
        }

        synchronized(this) {
            running = true
            monitors.forEach {
                it.start()
            }
        }

        mPipeline = EventPipeline("watchdog", Process.THREAD_PRIORITY_AUDIO)
        pollMonitors()
    }

    fun stop() {
        if (!running) return

        synchronized(this) {
            running = false
        }

        mPipeline.enqueue(WatchdogTasks.STOP)
    }
}
