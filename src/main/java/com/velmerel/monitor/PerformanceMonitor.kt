package com.velmerel.monitor

import ai.velmerel.sdk.pipline.impl.EventPipeline
import com.velmerel.monitor.state.GCState
import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import unnamed.TaskDispatcher

/**
 * Tracks GC through GCState. start enqueues a TaskDispatcher on its own pipeline and stop quits
 * that pipeline.
 */
class PerformanceMonitor: Monitor (GCState()) {
    private var gcRef: PhantomReference<Any>? = null

    protected var gcCount = 0
    protected var running = false
    private val lock = Any()
    private val referenceQueue = ReferenceQueue<Any>()

    private var lastGcTime = -1L

    private val interval = 1000L * 1
    private val pipeline = EventPipeline("PerformanceMonitor")
    
    override fun adjustPolicy(level: Int) {
        TODO("Not yet implemented")
    }

    override fun start() {
        // Set before the task is enqueued, so the task sees running as true.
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
