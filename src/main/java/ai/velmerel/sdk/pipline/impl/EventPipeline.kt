package ai.velmerel.sdk.pipline.impl

import ai.velmerel.sdk.pipline.Pipeline
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import unnamed.ActionRunnable
import unnamed.ActivityRunnable

/**
 * A pipeline running its tasks one at a time, in order, on its own looper thread. sleep parks the
 * thread from inside the queue (the tasks behind wait) until wake notifies [lock] or the time runs
 * out.
 */
class EventPipeline @JvmOverloads constructor(
    name: String,
    priority: Int = Process.THREAD_PRIORITY_DEFAULT
) : Pipeline {

    /**
     * Monitor that sleep waits on and wake notifies.
     */
    val lock = Any()

    private val thread = HandlerThread(name, priority).apply { start() }

    var name: String = name
        set(value) {
            field = value
            thread.name = value
        }

    override val handler: Handler = Handler(thread.looper)

    @Volatile
    private var quitted = false

    fun isRunning(): Boolean = !quitted && thread.isAlive

    override fun enqueue(task: () -> Any?) {
        handler.post { task() }
    }

    override fun enqueue(task: Runnable, front: Boolean) {
        if (front) {
            handler.postAtFrontOfQueue(task)
        } else {
            handler.post(task)
        }
    }

    override fun enqueueDelay(task: Runnable, delay: Long) {
        handler.postDelayed(task, delay)
    }

    override fun wake() {
        synchronized(lock) {
            (lock as Object).notifyAll()
        }
    }

    override fun sleep(time: Long) {
        enqueue(ActionRunnable(this, time, 1))
    }

    override fun sleep() {
        enqueue(ActivityRunnable(this, 11))
    }

    override fun quit() {
        quitted = true
        wake()
        thread.quitSafely()
    }
}
