/*
 * Declares a task queue: tasks can be added now, at the front or after a delay, and the queue
 * exposes a Handler, sleep and wake control, and shutdown.
 */
package ai.velmerel.sdk.pipline

import android.os.Handler

interface Pipeline {
    val handler: Handler
    fun enqueue(task: () -> Any?)
    fun enqueue(task: Runnable, front: Boolean = false)
    fun enqueueDelay(task: Runnable, delay: Long)
    fun wake()
    fun sleep(time: Long)
    fun sleep()
    fun quit()
}
