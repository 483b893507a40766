/*
 * Polls InTimeMonitor once a second on one background thread for the audio and video data of
 * showInfoUID. It passes both to ConsoleMonitorWrapper, which updates the adapter. The start and
 * stop methods lock this object around the scheduler field, so it holds at most one executor at a
 * time.
 */
package ai.velmerel.sdk.console.monitor

import ai.velmerel.sdk.sdwan.monitor.InTimeMonitor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ConsoleInfoCatcher(val inAdapter: ConsoleMonitorAdapter) {
    internal var showInfoUID = -1L

    @Volatile
    private var scheduler: ScheduledExecutorService? = null
    internal val monitorWrapper by lazy { ConsoleMonitorWrapper() }

    // Pulls the latest audio/video data of the shown uid into the adapter
    private val refreshTask = Runnable {
        // If either data set is missing, the tick is skipped and the rows keep their last values.
        val audio = InTimeMonitor.getAudioData(showInfoUID) ?: return@Runnable
        val video = InTimeMonitor.getVideoData(showInfoUID) ?: return@Runnable
        monitorWrapper.convert(inAdapter, audio, video)
    }

    @Synchronized
    fun startSchedule() {
        // Does nothing while an executor exists, and the first refresh comes one second after
        // start.
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1).also {
                it.scheduleAtFixedRate(refreshTask, 1, 1, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * The uid is stored first, then stop and start run under one lock, so the next tick of the new
     * executor reads the new uid.
     */
    fun resetShowInfoUID(uid: Long) {
        showInfoUID = uid
        synchronized(this) {
            stopSchedule()
            startSchedule()
        }
    }

    @Synchronized
    fun stopSchedule() {
        if (scheduler != null) {
            scheduler?.shutdownNow()
            scheduler = null
        }
    }
}
