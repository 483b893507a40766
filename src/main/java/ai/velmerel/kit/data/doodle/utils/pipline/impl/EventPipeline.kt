package ai.velmerel.kit.data.doodle.utils.pipline.impl

import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.kit.data.doodle.utils.pipline.Pipeline

import android.os.Handler
import android.os.HandlerThread

/**
 * One thread that runs its tasks in order. Tasks wait in a deque (a front task jumps the queue)
 * and are drained by processEvents on the thread's looper; delayed tasks go through the handler.
 */
class EventPipeline @JvmOverloads constructor(val name: String, priority: Int = 0) : Pipeline {

    val lock = Object()
    private val tasks = ArrayDeque<Runnable>()
    private val thread = HandlerThread(name, priority)
    private val handler: Handler
    private val drain = Runnable { processEvents(this) }

    @Volatile
    private var running = true

    @Volatile
    private var sleeping = false

    init {
        thread.start()
        handler = Handler(thread.looper)
    }

    fun isRunning(): Boolean = running && thread.isAlive

    override fun wake() {
        synchronized(lock) {
            sleeping = false
            lock.notifyAll()
        }
    }

    override fun sleep(time: Long) {
        enqueue(Runnable {
            synchronized(lock) {
                sleeping = true
                if (time > 0) lock.wait(time)
                sleeping = false
            }
        })
    }

    override fun sleep() {
        enqueue(Runnable {
            synchronized(lock) {
                sleeping = true
                while (sleeping && running) lock.wait()
            }
        })
    }

    override fun enqueue(task: () -> Unit) {
        enqueue(Runnable { task() }, false)
    }

    override fun enqueue(task: Runnable, front: Boolean) {
        if (!running) {
            DoodleLog.wTag(name, "pipeline %s has quit, task dropped", name)
            return
        }
        synchronized(tasks) {
            if (front) tasks.addFirst(task) else tasks.addLast(task)
        }
        handler.post(drain)
    }

    override fun enqueueDelay(task: Runnable, delay: Long) {
        if (!running) return
        handler.postDelayed({ enqueue(task, false) }, delay)
    }

    override fun quit() {
        running = false
        synchronized(tasks) { tasks.clear() }
        wake()
        handler.removeCallbacksAndMessages(null)
        thread.quitSafely()
    }

    override fun getHandler(): Handler = handler

    companion object {
        /**
         * Runs the tasks waiting in the pipeline, one by one, until the deque is empty or the
         * pipeline has quit. A failing task is logged and the next one runs.
         */
        @JvmStatic
        fun processEvents(pipeline: EventPipeline) {
            while (pipeline.running) {
                val task = synchronized(pipeline.tasks) { pipeline.tasks.removeFirstOrNull() } ?: return
                try {
                    task.run()
                } catch (e: Exception) {
                    DoodleLog.eTag(pipeline.name, "task failed in %s", pipeline.name, e)
                }
            }
        }
    }
}
