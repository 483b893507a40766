/*
 * Runs a caller-supplied action on queued items in FIFO order on one worker thread, which the
 * first add starts. The worker holds a shared lock and waits until Utilities.hasInit() is true. It
 * then polls one item per loop pass and sleeps on the lock whenever the queue is empty. The
 * volatile busy flag lets add and quit skip the lock while the worker is active.
 */
package ai.velmerel.sdk.debug

import ai.velmerel.sdk.utils.Utilities

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * @desc 单线程Handler
 */
class SignleHandlerThread<T>(
    name: String,
    val runnable: (entity: T) -> Unit
) : Thread(name) {

    private val queue = ConcurrentLinkedQueue<T>()
    private val lock = Object()

    @Volatile
    private var busy = false

    @Volatile
    private var running = true

    fun add(entity: T) {
        if (state == Thread.State.NEW) {
            start()
        }
        queue.add(entity)
        notifyRun()
    }

    fun getSize(): Int {
        return queue.size
    }

    fun notifyRun() {
        if (!busy) {
            synchronized(lock) {
                (lock as Object).notify()
            }
        }
    }

    /**
     * The loop ends once the current item finishes, and any items still queued stay unprocessed.
     */
    fun quit() {
        running = false
        if (!busy) {
            synchronized(lock) {
                (lock as Object).notify()
            }
        }
    }

    override fun run() {
        super.run()
        while (running) {
            synchronized(lock) {
                // Only a notify from add or quit wakes this wait, so after init completes, work
                // resumes at the next add or quit.
                while (!Utilities.hasInit()) {
                    lock.wait()
                }
                busy = true
                try {
                    val entity: T? = queue.poll()
                    if (entity != null) {
                        // busy stays true while the action runs, so add enqueues without taking
                        // the lock. An exception is printed, and the loop keeps going.
                        runnable(entity)
                    } else {
                        busy = false
                        // An add or quit that saw busy set skipped its notify, so look again first.
                        if (running && queue.isEmpty()) lock.wait()
                        busy = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    busy = false
                }
            }
        }
    }
}
