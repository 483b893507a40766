/*
 * Counts GC activity on its own event pipeline: start sets running and enqueues a TaskDispatcher
 * for this monitor, and stop clears running and quits the pipeline.
 */
package com.velmerel.monitor

import ai.velmerel.sdk.pipline.impl.EventPipeline
import com.velmerel.monitor.state.GCState
import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import unnamed.TaskDispatcher

class PerformanceMonitor: Monitor (GCState()) {
    /**
     * These fields are internal so that code outside this class can use them; here only running is
     * set.
     */
    internal lateinit var reference: PhantomReference<Any>

    internal var gcCount = 0
    internal var running = false
    internal var lock: Any? = Any()
    internal val referenceQueue = ReferenceQueue<Any>()

    internal var lastGcTime = -1L

    internal val intervalThreshold = 1000L * 1
    private val pipeline = EventPipeline("PerformanceMonitor")
    
    override fun adjustPolicy(level: Int) {
        TODO("Not yet implemented")
    }

    override fun start() {
        running = true
        startCountGC()
    }

    fun startCountGC() {
        val task = TaskDispatcher(this, 21)
        pipeline.enqueue(task)
    }

    override fun stop() {
        running = false
        pipeline.quit()
    }
}
