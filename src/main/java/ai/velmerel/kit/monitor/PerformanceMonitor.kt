/*
 * Counts garbage collections on a background EventPipeline. start sets running and queues a loop
 * that wraps a fresh object in a PhantomReference, drops the strong reference, and blocks on the
 * ReferenceQueue until the collector enqueues the reference. Each wakeup records the time,
 * increments gcCount and watches a new object. stop clears running and quits the pipeline.
 */
package ai.velmerel.kit.monitor

import ai.velmerel.kit.monitor.state.GCState
import ai.velmerel.sdk.pipline.Pipeline
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue

internal class PerformanceMonitor : Monitor(GCState()) {
    private val TAG = "PerformanceMonitor"

    private var watchedObject: Any? = Object()

    private var referenceQueue: ReferenceQueue<Any> = ReferenceQueue()

    private lateinit var reference: PhantomReference<Any>

    private var lastGcTime = -1L

    private var gcInterval = 1000L

    private var gcCount = 0

    override fun adjustPolicy(level: Int) {
        TODO("Not yet implemented")
    }
    private val pipeline: Pipeline

    @Volatile
    private var running: Boolean = false

    init {
        pipeline = EventPipeline("PerformanceMonitor")
    }

    override fun start() {
        running = true
        startCountGC()
    }

    fun startCountGC() {
        pipeline.enqueue {
            while (running) {
                reference = PhantomReference(watchedObject, referenceQueue)
                logD("start waiting for gc,cur count = %d,obj = %s", gcCount, reference.get())
                // Dropping the only strong reference lets the next collection reclaim the object,
                // which enqueues the reference and wakes remove().
                watchedObject = null
                referenceQueue.remove()
                val now = System.currentTimeMillis()
                // lastGcTime starts at -1, so an interval is logged only from the second
                // collection on.
                if (lastGcTime > 0) {
                    val interval = now - lastGcTime
                    logD("from last gc interval = %d ms", interval)
                    if (interval < gcInterval) {
                        //TODO gc发生过于频繁
                    }
                }
                reference.clear()
                lastGcTime = now
                gcCount++
                logD("occur gc,count = %d", gcCount)
                watchedObject = Object()
            }
        }
    }

    override fun stop() {
        running = false
        pipeline.quit()
    }
}
