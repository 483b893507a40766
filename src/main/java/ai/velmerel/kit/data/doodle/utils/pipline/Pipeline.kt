package ai.velmerel.kit.data.doodle.utils.pipline

import android.os.Handler

interface Pipeline {


    /**
     * 唤醒 业务
     */
    fun wake()

    /**
     * 线程阻塞一段时间，单位ms
     */
    fun sleep(time: Long)

    /**
     * 线程阻塞
     */
    fun sleep()

    /**
     * 入队
     */
    fun enqueue(task: () -> Unit)

    /**
     * 入队，front 为 true 时放到队首
     */
    fun enqueue(task: Runnable, front: Boolean = false)

    /**
     * 延迟入队，单位ms
     */
    fun enqueueDelay(task: Runnable, delay: Long)


    /**
     * 线程结束，业务停止
     */
    fun quit()

    /**
     * Exposes the Handler behind the pipeline, for callers that post to it directly.
     */
    fun getHandler(): Handler
}
