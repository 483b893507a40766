/*
 * Drives the registered monitors on a roughly one-second cycle on a dedicated EventPipeline. start
 * marks the watchdog running, starts each monitor and calls runChecks. runChecks asks each monitor
 * for its status, posts its notifyValueChange to the UI thread with the current callback, and
 * queues itself again. stop clears running, which ends the loop at its next turn, and queues a
 * task that stops the monitors and quits the pipeline. The monitor set is guarded by the object's
 * monitor and copied before iteration.
 */
package ai.velmerel.kit.monitor

import ai.velmerel.kit.monitor.callback.OnMonitorCallback
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.CpuManager
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logW

import kotlin.math.abs

import unnamed.DefaultMonitor

object Watchdog {

    private var running: Boolean = false

    private lateinit var mPipeline: EventPipeline

    private var monitorCallback: OnMonitorCallback? = null

    private var lastCheckTime = 0L

    val monitors: HashSet<Monitor> by lazy {
        hashSetOf<Monitor>(
            DefaultMonitor(),
            BatteryMonitor,
            CpuMonitor(CpuManager.availableCoreNumber)
        )
    }

    /**
     * Rejects a monitor whose type is already present and returns false; otherwise it adds the
     * monitor and returns true.
     */
    fun addMonitor(monitor: Monitor): Boolean {
        synchronized(this) {
            val index = monitors.firstOrNull { it.type == monitor.type }
            if (index == null) {
                monitors.add(monitor)
            } else {
                return false
            }
        }

        return true
    }

    fun removeMonitor(monitor: Monitor) {
        synchronized(this) {
            monitors.remove(monitor)
        }
    }

    fun setMonitorCallback(callback: OnMonitorCallback?) {
        monitorCallback = callback
    }

    internal fun start() {
        if (running) {
            logD("watchdog has been start")
            return
        }
        synchronized(this) {
            running = true
            for (monitor in monitors) {
                monitor.start()
            }
        }

        this.mPipeline = EventPipeline("watchdog", -16)
        runChecks()
    }

    internal fun stop() {
        if (!running) {
            return
        }
        synchronized(this) {
            running = false
        }

        // Stopping runs as a pipeline task, and its last step quits that same pipeline.
        mPipeline.enqueue(StopMonitorsTask)
    }

    fun runChecks() {
        if (!running) return

        lastCheckTime = System.currentTimeMillis()
        for (monitor in synchronized(this) { monitors.toList() }) {
            monitor.askStatus(lastCheckTime)
            ThreadPool.runOnUi { monitor.notifyValueChange(monitorCallback) }
        }
        // The delay subtracts the time the checks took from 1000 ms, so checks that take 200 ms
        // give an 800 ms delay.
        mPipeline.enqueueDelay({ runChecks() }, abs(1000 - (System.currentTimeMillis() - lastCheckTime)))
    }

    private object StopMonitorsTask : () -> Unit {
        override fun invoke() {
            try {
                for (monitor in synchronized(Watchdog) { monitors.toList() }) {
                    monitor.stop()
                }
            } catch (e: Exception) {
                Watchdog.logW("monitors close occurs error.%s", e)
            }
            mPipeline.quit()
        }
    }
}
