/*
 * Builds one SDK component per call, choosing what to construct or return by the index fixed at
 * construction, so an instance can serve as a zero-argument initializer such as a lazy block. Most
 * indices create a new object on every call, while index 1 returns the SignalManager object
 * itself, and index 10 builds nothing but shuts down the watchdog's monitors and pipeline. Callers
 * must cast the Any? result to the type their index produces, as cameraPipeline does for index 8.
 */
package unnamed

import ai.velmerel.sdk.debug.SignleHandlerThread
import ai.velmerel.sdk.debug.helper.WriteAction
import ai.velmerel.sdk.debug.tracker.Tracker
import ai.velmerel.sdk.debug.helper.LogInfoRecorder
import ai.velmerel.sdk.debug.helper.file.BufferStreamFile
import ai.velmerel.sdk.debug.tracker.TrackerWriter
import ai.velmerel.sdk.file.PathManager
import ai.velmerel.sdk.log.YCKLogger
import ai.velmerel.sdk.pipline.Pipeline
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.sdwan.Sdwan
import ai.velmerel.sdk.sdwan.signal.SignalManager
import ai.velmerel.sdk.utils.CpuManager
import ai.velmerel.sdk.utils.ProcessUtils
import ai.velmerel.sdk.utils.Utilities
import ai.velmerel.sdk.utils.logW

import androidx.core.util.Pools

import com.velmerel.monitor.BatteryMonitor
import com.velmerel.monitor.CpuMonitor
import com.velmerel.monitor.Monitor
import com.velmerel.monitor.Watchdog
import com.velmerel.monitor.state.MemoryState

import java.io.File

/**
 * Lazy initializers for SDK components, selected by index.
 */
class ComponentFactory(private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> Sdwan()
            1 -> SignalManager
            2 -> LogInfoRecorder()
            // The thread is started before it is returned; for each WriteAction its handler
            // updates the tracker header statistics, writes the action's time, type and data, then
            // recycles the action, so the action must not be used afterwards.
            3 -> SignleHandlerThread<WriteAction>("track-writer") { action ->
                Tracker.statisticHelper.updateHeaderInfo(action)
                TrackerWriter.instance.writeData(action.time, action.type, action.data)
                action.recycle()
            }.apply { start() }
            4 -> TrackerWriter()
            5 -> BufferStreamFile(
                PathManager.getLogDir().absolutePath +
                        "/android-${ProcessUtils.getProcessName()}-capturing.neulog"
            )
            6 -> File("${PathManager.getLogDir().absolutePath}/compressed").also {
                Utilities.createOrExistsDir(
                    it
                )
            }
            7 -> File("${PathManager.getLogDir().absolutePath}/log_temp").also {
                Utilities.createOrExistsDir(
                    it
                )
            }
            8 -> EventPipeline("camera")
            9 -> {
                hashSetOf<Monitor>(
                    MemoryLeakMonitor(MemoryState()), BatteryMonitor, CpuMonitor(
                        CpuManager.availableCoreNumber
                    )
                )
            }
            10 -> {
                try {
                    // Copies the monitor list while holding the Watchdog lock so each stop() runs
                    // outside it; any exception is only logged, and the pipeline below is quit
                    // either way.
                    synchronized(Watchdog) { Watchdog.monitors.toList() }.forEach {
                        it.stop()
                    }
                } catch (e: Exception) {
                    Watchdog.logW("monitors close occurs error.%s", e)
                }
                Watchdog.mPipeline.quit()
                Unit
            }
            11 -> Pools.SynchronizedPool<Any>(100)
            12 -> YCKLogger()
            else -> {
                // Any index outside 0 to 12, negatives included, gets this started thread, whose
                // handler simply invokes each lambda it receives.
                SignleHandlerThread<() -> Unit>("YCKLogger-upload") { it() }.apply { start() }
            }
        }
    }

    companion object {
        /**
         * The camera's event pipeline (index 8), as the initializer of a `lazy`.
         */
        @JvmField
        val cameraPipeline: () -> Pipeline = { ComponentFactory(8).invoke() as Pipeline }
    }
}
