/*
 * Schedules redraw work for a doodle view on an EventPipeline worker, using itself as the Runnable
 * that calls back into the view. newTask raises capped counters of pending foreground and
 * background refreshes and queues run while the helper is waiting. Each run serves at most one
 * refresh of each kind, then queues itself again about every refreshTime ms until both counters
 * are zero. stop and release push the status above RUNNING, so newTask and run do nothing until
 * start resets it. The pending mechanism holds back foreground refreshes for a few runs.
 */
package ai.velmerel.kit.data.doodle.util

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.pipline.impl.EventPipeline

class DoodleRefreshHelper constructor(val callback: Callback) : Runnable {

    interface Callback {
        /**
         *    @return 如果有渲染信息加入，则返回true
         */
        fun callbackForegroundView(): Boolean
        fun callbackBackgroundView()
    }

    /**
     * wbid appears only in log tags and the pipeline name. The pipeline built at construction uses
     * -1, and only a pipeline recreated in start picks up a value set by setWbid.
     */
    private var wbid: Long = -1L

    /**
     * 线程池
     */
    private var mExecutorService: EventPipeline =
        EventPipeline("doodle-$wbid-" + "refresh")

    /**
     * 默认刷新速率
     */
    private var refreshTime = 33L

    /**
     * newTask caps this at 3. A run lowers it only when callbackForegroundView returns true, so a
     * refresh that added nothing is retried on the next run.
     */
    @Volatile
    private var foregroundTaskCnt = 0

    /**
     * newTask caps this at 5, and each run serves at most one.
     */
    @Volatile
    private var backgroundTaskCnt = 0

    private var lastRefreshTime = 0L

    /**
     * Each pending request adds 4, and each run subtracts 1. Foreground is served only at 1 or
     * below, so starting from 0 the values run 4, 3, 2 and foreground is skipped for three runs,
     * then served on the fourth.
     */
    @Volatile
    private var nextIsPending = 0

    fun setWbid(wbid: Long) {
        this.wbid = wbid
    }

    companion object {
        /**
         * Order matters: every check treats a value above STATUS_RUNNING, that is STOP or RELEASE,
         * as inactive.
         */
        const val STATUS_RUNNING = 1
        const val STATUS_WAITING = 0
        const val STATUS_RELEASE = 3
        const val STATUS_STOP = 2
    }
    @Volatile
    private var currentStatus = STATUS_WAITING
        set(value) {
            // A log line is written only when leaving STOP or RELEASE for WAITING or RUNNING.
            if (field > STATUS_RUNNING && value <= STATUS_RUNNING) {
                NeuLog.dTag("DoodleView($wbid)", "switch status to 运行")
            }
            field = value
            when (value) {
                STATUS_STOP -> NeuLog.dTag("DoodleView($wbid)", "switch status to 隐藏")
                STATUS_RELEASE -> NeuLog.dTag("DoodleView($wbid)", "switch status to 释放")
            }
        }

    private val LOCK = Any()

    /**
     * The pending branch first copies the foreground count into the background count. For example,
     * foreground 2 and background 0 with refreshB true gives background 3.
     */
    fun newTask(refreshF: Boolean, refreshB: Boolean, pending: Boolean = false) {
        if (currentStatus > STATUS_RUNNING) {
            return
        }

        synchronized(this) {
            if (pending && nextIsPending <= 2) {
                backgroundTaskCnt = foregroundTaskCnt
                nextIsPending += 4
            }
            if (refreshB && backgroundTaskCnt < 5) {
                backgroundTaskCnt++
            }
            if (refreshF && foregroundTaskCnt < 3) {
                foregroundTaskCnt++
            }
        }

        synchronized(LOCK) {
            // Queueing happens only while waiting. A pass already running queues itself again when
            // the counters are nonzero.
            if (currentStatus == STATUS_WAITING) {
                mExecutorService.enqueueDelay(this, 1)
            }
        }
    }

    override fun run() {
        // The whole pass holds this monitor, so counter updates from newTask wait until it ends.
        // The nested synchronized(this) block is reentrant.
        synchronized(this) {
            // 开始执行,切换条件
            synchronized(LOCK) {
                if (currentStatus > STATUS_RUNNING) {
                    return
                }
                currentStatus = STATUS_RUNNING
            }
            try {
                // 配置渲染的基本参数
                lastRefreshTime = System.currentTimeMillis()
                // 数据处理
                if (backgroundTaskCnt > 0) {
                    callback.callbackBackgroundView()
                    backgroundTaskCnt--
                }
                synchronized(this) {
                    if (nextIsPending <= 1 && foregroundTaskCnt > 0 && callback.callbackForegroundView()) {
                        foregroundTaskCnt--
                    }

                    if (nextIsPending > 0) {
                        nextIsPending--
                    }
                }

                // 再次判断条件是否满足
                if (foregroundTaskCnt != 0 || backgroundTaskCnt != 0) {
                    // If a pass took 10 ms, the next one is delayed 33 - 10 = 23 ms. A pass longer
                    // than 33 ms is queued again after 1 ms.
                    val l = System.currentTimeMillis() - lastRefreshTime
                    if (l > refreshTime) {
                        mExecutorService.enqueueDelay(this, 1)
                    } else {
                        mExecutorService.enqueueDelay(this, refreshTime - (System.currentTimeMillis() - lastRefreshTime))
                    }
                    return
                }
                synchronized(LOCK) {
                    // stop may have changed the status during the pass, so only RUNNING is turned
                    // back to WAITING.
                    if (currentStatus == STATUS_RUNNING) {
                        currentStatus = STATUS_WAITING
                    }
                }
            } catch (e: Exception) {
                NeuLog.wTag("DoodleView", "background:%d, foreground:%d, %s", backgroundTaskCnt, foregroundTaskCnt, e)
                // After an exception the counters are kept but nothing is queued, so the next
                // newTask restarts the work.
                synchronized(LOCK) {
                    if (currentStatus == STATUS_RUNNING) {
                        currentStatus = STATUS_WAITING
                    }
                }
            }
        }
    }

    fun release() {
        // stop zeroes the counters before the pipeline quits, and the status ends at RELEASE.
        stop()
        mExecutorService.quit()
        currentStatus = STATUS_RELEASE
        NeuLog.iTag("DoodleView($wbid)", "release refresh thread")
    }

    fun start() {
        synchronized(LOCK) {
            // A quit pipeline, for example after release, is rebuilt here. newTask(true, true)
            // then queues a full refresh.
            if (!mExecutorService.isRunning()) {
                mExecutorService =
                    EventPipeline("doodle-$wbid-" + "refresh")
            }
            if (currentStatus > STATUS_RUNNING) {
                currentStatus = STATUS_WAITING
            }
        }
        newTask(true, true)
    }

    fun stop() {
        synchronized(LOCK) {
            currentStatus = STATUS_STOP
            backgroundTaskCnt = 0
            foregroundTaskCnt = 0
        }
    }

    /**
     * Does the same as newTask's pending branch without scheduling a run.
     */
    fun preparePendingAdd() {
        synchronized(this) {
            if (nextIsPending <= 2) {
                backgroundTaskCnt = foregroundTaskCnt
                nextIsPending += 4
            }
        }
    }
}
