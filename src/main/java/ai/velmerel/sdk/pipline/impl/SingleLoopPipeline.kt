package ai.velmerel.sdk.pipline.impl

import ai.velmerel.sdk.pipline.DefaultThreadFactory
import ai.velmerel.sdk.pipline.Pipeline

import android.os.Handler
import android.util.Log

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SingleLoopPipeline(name: String) : Pipeline {

    private val executor: ThreadPoolExecutor

    init {
        // One core thread, one maximum thread and an unbounded deque mean tasks run one at a time,
        // in the order they were submitted. The keep-alive of 0 does not apply because the core
        // thread never times out.
        val executor = ThreadPoolExecutor(
            1,
            1,
            0,
            TimeUnit.MILLISECONDS,
            LinkedBlockingDeque<Runnable?>(),
            DefaultThreadFactory(name)
        )
        this.executor = executor
    }

    /**
     * Always throws, so callers of this pipeline must not use handler or enqueueDelay.
     */
    override val handler: Handler
        get() = throw RuntimeException("unsupport")

    override fun enqueue(task: () -> Any?) {
        // submit wraps the task in a Future that is dropped here, so an exception thrown by the
        // task is caught and logged inside the task.
        executor.submit(Runnable {
            try {
                task()
            } catch (e: Exception) {
                Log.e("SingleLoopPipeline", "task failed", e)
            }
        })
    }

    override fun enqueue(task: Runnable, front: Boolean) {
        // front is not used; every task is appended to the tail. An exception is logged as above.
        executor.submit(Runnable {
            try {
                task.run()
            } catch (e: Exception) {
                Log.e("SingleLoopPipeline", "task failed", e)
            }
        })
    }

    override fun enqueueDelay(task: Runnable, delay: Long) {
        throw RuntimeException("unsupport")
    }

    override fun wake() {
    }

    override fun sleep(time: Long) {
    }

    override fun sleep() {
    }

    override fun quit() {
        executor.shutdown()
    }
}
