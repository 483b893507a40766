/*
 * Pipeline that forwards each call unchanged to one private EventPipeline named
 * "doodle-sendCommend", so everything queued through an instance goes to that single
 * EventPipeline.
 */
package ai.velmerel.kit.data.doodle.utils.pipline.impl

import ai.velmerel.kit.data.doodle.utils.pipline.Pipeline
import android.os.Handler

class SingleLoopPipeline : Pipeline {
    private val eventPipeline = EventPipeline("doodle-sendCommend")

    /**
     * front falls back to false from the interface's default when callers omit it.
     */
    override fun enqueue(task: Runnable, front: Boolean) {
        eventPipeline.enqueue(task, front)
    }

    override fun sleep() {
        eventPipeline.sleep()
    }

    override fun enqueue(task: () -> Unit) {
        eventPipeline.enqueue(task)
    }

    override fun sleep(time: Long) {
        eventPipeline.sleep(time)
    }

    override fun enqueueDelay(task: Runnable, delay: Long) {
        eventPipeline.enqueueDelay(task, delay)
    }

    override fun getHandler(): Handler {
        return eventPipeline.getHandler()
    }

    override fun quit() {
        eventPipeline.quit()
    }

    override fun wake() {
        eventPipeline.wake()
    }

    companion object {
        @JvmStatic
        val INSTANCE: SingleLoopPipeline by lazy {
            SingleLoopPipeline()
        }
    }

}
