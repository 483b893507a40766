/*
 * Drives periodic redraws through a counter-based loop on an event pipeline. newTask() raises
 * capped foreground and background counters and queues run() when idle; each run() does at most
 * one background and one foreground pass, lowers the counters and requeues itself about 33 ms
 * after its start until both reach zero. A shared lock guards status changes, so after stop() or
 * release() new tasks are dropped until start() or setWbid() set status back to 0.
 */
package ai.velmerel.kit.data.doodle.utils

import ai.velmerel.kit.data.doodle.utils.pipline.impl.EventPipeline

import java.util.concurrent.atomic.AtomicInteger

/**
 * DoodleView的刷新调度：在独立的事件管线中执行后台与前台绘制回调，约每33ms执行一次
 */
class DoodleRefreshHelper(val callback: Callback) :Runnable {
    interface Callback {
        /**
         * 后台绘制
         */
        fun callbackBackgroundView()

        /**
         * 前台绘制
         * @return 是否已绘制
         */
        fun callbackForegroundView() : Boolean
    }

    /**
     * Used only in log tags and the pipeline name; stays -1 until setWbid().
     */
    private var wbid:Long = -1
    private var pipeline : EventPipeline = EventPipeline("doodle--1-refresh")
    private val intervalMs: Long = 33//每33ms刷新一次
    private var lastRunTime : Long = 0

    private val foregroundCount = AtomicInteger(0)//待执行的前台刷新次数
    private val backgroundCount = AtomicInteger(0)//待执行的后台刷新次数
    private val pendingCount = AtomicInteger(0) //当前等待加入前景的总数，每次处理完需要递减
    private val lock = Any()
    @Volatile
    private var status = 0 // 0,等待中，1，执行刷新中，2，暂停刷新，3，已释放

    private fun switchStatus(newStatus:Int) {
        if(status > 1 && newStatus <= 1) {
            "DoodleView(${wbid})".logD("switch status to 运行")
        }
        status = newStatus
        when(newStatus) {
            2 -> {
                "DoodleView(${wbid})".logD("switch status to 隐藏")
            }
            3 -> {
                "DoodleView(${wbid})".logD("switch status to 释放")
            }
        }
    }

    fun newTask( refreshF: Boolean, refreshB: Boolean, pending: Boolean = false) {
        if(status > 1) {
            "DoodleView(${wbid})".logW("DoodleRefreshHelper- ignore newTask: $refreshF, $refreshB, $pending, currentStatus: $status")
            return//暂停刷新
        }
        // Pending mode copies the foreground count into background and adds 4 to pendingCount,
        // which holds foreground drawing back for three cycles: run() draws only when pendingCount
        // is 1 or less and lowers it by one per cycle, going 4, 3, 2, 1.
        if(pending && pendingCount.get() <= 2) {
            backgroundCount.set(foregroundCount.get())
            pendingCount.addAndGet(4)
        }

        // Foreground requests stop counting at 3 and background at 5; further requests merge into
        // the pending ones.
        if(refreshF && foregroundCount.get() < 3) {
            foregroundCount.incrementAndGet()
        }

        if(refreshB && backgroundCount.get() < 5){
            backgroundCount.incrementAndGet()
        }

        synchronized(lock) {
            // Only an idle loop is queued; a running loop reschedules itself and picks up the new
            // counts.
            if (status == 0) {
                pipeline.enqueueDelay(this, 1)
            }
        }
    }

    /**
     * Same pending setup as newTask(pending = true), without requesting a draw or queuing run().
     */
    fun preparePendingAdd() {
        if(pendingCount.get() <= 2) {
            backgroundCount.set(foregroundCount.get())
            pendingCount.addAndGet(4)
        }
    }

    fun setWbid(wbid: Long) {
        this.wbid = wbid
        if(pipeline.isRunning()) {
            pipeline.quit()
        }
        pipeline = EventPipeline("doodle-$wbid-refresh")
        synchronized(lock) {
            // Status returns to 0 even after release(), so the helper can run again under the new
            // id.
            switchStatus(0)
        }
    }

    fun release() {
        stop()
        pipeline.quit()
        switchStatus(3)
        "DoodleView($wbid)".logI("release refresh thread")
    }

    fun start() {
        synchronized(lock) {
            if (!pipeline.isRunning()) {
                pipeline = EventPipeline("doodle-$wbid-refresh")
            }
            // Revives a paused or released helper before queuing a full redraw.
            if (status > 1) switchStatus(0)
        }
        newTask(true, true, false)
    }

    fun stop() {
        synchronized(lock) {
            switchStatus(2)
            // pendingCount is left as it is, so a pending delay carries over to the next start().
            backgroundCount.set(0)
            foregroundCount.set(0)
        }
    }

    override fun run() {
        synchronized(lock) {
            if (status > 1) return
            switchStatus(1)
        }
        try {
            lastRunTime = System.currentTimeMillis()
            // If an exception is thrown here or below, the cycle ends without rescheduling and
            // status goes back to 0, so the next newTask() enqueues again.
            if(backgroundCount.get() > 0) {
                callback.callbackBackgroundView()
                backgroundCount.decrementAndGet()
            }
        } catch (e: Exception) {
            "DoodleView($wbid)".logW("DoodleRefreshHelper run() error: background:%d, foreground:%d, %s", backgroundCount, foregroundCount, e)
            // Only a running status is reset, so a stop() that arrived during the callback stays
            // in force.
            synchronized(lock) { if (status == 1) switchStatus(0) }
            return
        }

        try {
            if (pendingCount.get() <= 1 && foregroundCount.get() > 0) {
                // A false return keeps the count, so the foreground draw is retried next cycle.
                if(callback.callbackForegroundView()) {
                    foregroundCount.decrementAndGet()
                }
            }

            if(pendingCount.get() > 0) {
                pendingCount.decrementAndGet()
            }

            //逻辑剪枝, 重置状态
            synchronized(lock) {
                if (foregroundCount.get() == 0 && backgroundCount.get() == 0) {
                    if (status == 1) switchStatus(0)
                    return
                }
            }

            val curTime = System.currentTimeMillis()
            // A cycle costing 10 ms queues the next run after 23 ms; one costing over 33 ms queues
            // it after 1 ms.
            val cost = curTime - lastRunTime
            if(cost > intervalMs) {
                pipeline.enqueueDelay(this, 1)
            } else {
                pipeline.enqueueDelay(this, intervalMs - cost)
            }
        } catch (e : Exception) {
            "DoodleView($wbid)".logW("DoodleRefreshHelper run() error: background:%d, foreground:%d, %s", backgroundCount, foregroundCount, e)
            synchronized(lock) { if (status == 1) switchStatus(0) }
            return
        }
    }
}
