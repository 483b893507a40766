package ai.velmerel.sdk.pipline.impl

import ai.velmerel.sdk.pipline.DefaultThreadFactory
import ai.velmerel.sdk.pipline.Pipeline

import android.os.Handler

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
        // task is held there and never reaches the thread.
        executor.submit(Runnable { task() })
    }

    override fun enqueue(task: Runnable, front: Boolean) {
        // front is not used; every task is appended to the tail.
        executor.submit(task)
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
    }
}
