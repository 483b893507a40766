/*
 * Runs at most one ThreadData task on its own thread and reports back to the pool's looper when it
 * ends. The pool calls start with a task and the looper handler. run then executes the runnable,
 * marks the task finished, posts message 6 and flags the thread destroyed. The pool then drops
 * this thread and creates a new one, so a finished thread is never given a second task.
 */
package app.cylania.thread

import android.os.Handler
import android.os.Message
import app.cylania.utils.LogUtils

class ControlledThread (index: Int): Thread(){
    companion object{
        private val TAG = "ControlledThread"
    }
    @Volatile
    var isDestroy = false
    @Volatile
    private var threadData: ThreadData? = null
        set(value) {
            field = value
        }
    // 0 = idle, 1 = running, 2 = finished
    @Volatile
    private var state = 0
    private var handler: Handler? = null
    val isIdle: Boolean
        get() = 0 == state
    override fun run() {
        super.run()
        LogUtils.debugI(TAG, "===run start===")
        state = 1
        threadData?.runnable?.run()
        threadData?.state = 2
        // Message 6 carries the finished task back to the pool's looper, which removes this very
        // entry from its queue.
        val message = Message()
        message.what = 6
        message.obj = threadData
        handler?.sendMessage(message)
        state = 2
        isDestroy = true
    }

    fun start(threadData: ThreadData, handler: Handler?) {
        state = 1
        this.handler = handler
        this.threadData = threadData
        try {
            super.start()
        } catch (e: Exception) {
            // A Thread can be started only once, so a second start ends up here and is only
            // logged.
            LogUtils.e(TAG, "Error: msg = %s", e.message)
        }
    }
    fun unBind(){
        isDestroy = true
        threadData = null
        handler = null
    }
}
