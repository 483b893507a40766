/*
 * Runs queued ThreadData tasks on a bounded set of one-shot ControlledThreads, for clients that
 * bind to the service. Each call on the IThread listener becomes a Message, numbered by its what
 * code, posted to a private looper thread. That thread's handler makes all changes to the
 * per-TaskId queues. checkThread replaces finished threads through resizePool and gives each idle
 * thread the first waiting task, scanning the queues in priority order. A task stays in its queue
 * while it runs and is removed only when its thread posts message 6, which also triggers the next
 * dispatch.
 */
package app.cylania.thread

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import app.cylania.utils.LogUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

class ThreadPoolService : Service() {
    private val logTag = "ThreadPoolService"
    /**
     * One list per TaskId, created lazily by messages 3 and 4. An entry has state 0 while it waits
     * and 1 while it runs. CopyOnWriteArrayList lets the handler remove entries while it iterates
     * over a snapshot.
     */
    private val taskQueues = HashMap<TaskId, CopyOnWriteArrayList<ThreadData>>()
    /**
     * Threads that can receive a task. A thread with isDestroy set leaves this list at the next
     * checkThread.
     */
    private val controlledThreads = ArrayList<ControlledThread>()
    /**
     * Created on each onBind; onUnbind and onDestroy null its listener before dropping it.
     */
    private var binder: ThreadBinder? = null

    // pool size setting; resizePool keeps maxThreads + 1 threads
    @Volatile
    private var maxThreads = 4

    /**
     * Owns the Looper on which queue edits from all clients are serialized through one handler.
     */
    private val looperThread = object : Thread("ThreadPoolService") {
        var mLooper: Looper? = null
        @Volatile
        var mHandler: Handler? = null
        // Released once run has set up the handler, so start keeps its caller waiting until
        // mHandler exists.
        private val mReady = CountDownLatch(1)

        // Set by start and cleared by onUnbind or onDestroy. onBind starts this thread only while
        // it is false, and run enters the loop only if it is still true after setup.
        @Volatile
        var mTaskState = false
        override fun run() {
            super.run()
            LogUtils.debugI(logTag, "start thread")
            // Looper.prepare may run only once per thread, so setup is skipped if a looper already
            // exists.
            if (mLooper == null) {
                Looper.prepare()
                mLooper = Looper.myLooper()
                // With the default maxThreads of 4 and an empty list, this creates five threads.
                // None is started until dispatchTask gives it a task.
                resizePool()
                if (mHandler == null) {
                    // Captured so the handler can quit this thread's looper and clear mHandler on
                    // message 0.
                    val looperThread = this
                    mLooper?.let {
                        mHandler = object : Handler(it) {
                            override fun handleMessage(msg: Message) {
                                super.handleMessage(msg)
                                LogUtils.debugI(logTag, " get message:$msg")
                                var threadData: ThreadData?
                                when (msg.what) {
                                    //退出
                                    0 -> {
                                        LogUtils.debugI(logTag, "===releaseThread===")
                                        // With a size of 0, resizePool flags threads from index 0
                                        // up to the last as destroyed and unbinds the idle ones.
                                        // For example, five threads give gap = 5 - 0 - 1 = 4, so
                                        // indices 0 to 4 are flagged.
                                        this@ThreadPoolService.maxThreads = 0
                                        resizePool()
                                        controlledThreads.clear()
                                        looperThread.mLooper?.quitSafely()
                                        // With mHandler null, every later listener call is dropped
                                        // by its null-safe send.
                                        looperThread.mHandler = null
                                    }
                                    //检查线程池
                                    1 -> {
                                        // Re-runs dispatch without changing any queue.
                                        checkThread()
                                    }
                                    //设置线程池大小
                                    2 -> {
                                        // Worked example: 5 threads, num 2. resizePool computes
                                        // gap = 5 - 2 - 1 = 2 and flags indices 0 to 2.
                                        // checkThread then drops those 3 threads and resizePool
                                        // adds one, which leaves 3 threads, that is num + 1.
                                        this@ThreadPoolService.maxThreads = msg.arg1
                                        resizePool()
                                        checkThread()
                                    }
                                    //插队
                                    3 -> {
                                        val data = msg.obj
                                        if (data == null || data !is ThreadData) {
                                            LogUtils.debugI(logTag, " 3 obj is null ")
                                        } else {
                                            LogUtils.debugI(logTag, "===insertFirst===")
                                            // The queue is chosen by the taskId already on the
                                            // data. insertFirst does not set it, so it is COMMON
                                            // unless an add call or the caller set it earlier.
                                            var threadDatas = taskQueues.get(data.taskId)
                                            if (threadDatas == null) {
                                                threadDatas = CopyOnWriteArrayList<ThreadData>()
                                                taskQueues.put(data.taskId, threadDatas)
                                            }
                                            if (threadDatas.size <= 0) {
                                                threadDatas.add(data)
                                            } else {
                                                val tag = data.dataTag
                                                val taskId = data.taskId
                                                threadData = null
                                                // Looks for an entry in this queue with the same
                                                // dataTag; tags decide duplicates, not object
                                                // identity.
                                                for (queued in taskQueues.get(taskId)!!) {
                                                    if (queued.dataTag == tag) {
                                                        threadData = queued
                                                        break
                                                    }
                                                }
                                                // With no duplicate, the new task goes to the front,
                                                // ahead of the other waiting tasks of this TaskId.
                                                if (threadData == null) {
                                                    LogUtils.debugI(logTag, "===insertFirst=== add 0")
                                                    threadDatas.add(0, data) // 插队到第一
                                                } else {
                                                    LogUtils.debugI(logTag, "===insertFirst=== add 1")
                                                    // If the duplicate is already running or finished,
                                                    // it keeps its place and the new data is not queued.
                                                    if (threadData.state == 0) {
                                                        LogUtils.debugI(logTag, "===insertFirst=== add 2")
                                                        val index = threadDatas.indexOf(threadData)
                                                        // A waiting duplicate is replaced only if its index
                                                        // is at least maxThreads. For example, with
                                                        // maxThreads 4, an entry at index 5 is removed and
                                                        // the new data goes first; an entry at index 2
                                                        // stays, and the new data is dropped.
                                                        if (index >= maxThreads) {
                                                            threadDatas.remove(threadData)
                                                            threadDatas.add(0, data) // 插队到第一
                                                        } else {
                                                            LogUtils.debugI(logTag, "===insertFirst=== Current position need to wait for execution, can not jump the queue ")
                                                        }
                                                    } else {
                                                        LogUtils.debugI(logTag, "===insertFirst=== The current thread is executing ")
                                                    }
                                                }
                                            }
                                            LogUtils.debugI(logTag, "===insertFirst=== ${threadDatas.size}")
                                            // Runs dispatch right away, so an idle thread may take
                                            // the task that was just inserted.
                                            checkThread()
                                        }
                                    }
                                    //添加任务
                                    4 -> {
                                        val data = msg.obj
                                        if (data == null || data !is ThreadData) {
                                            LogUtils.debugI(logTag, " 4 obj is null ")
                                        } else {
                                            LogUtils.debugI(logTag, "===addThread===")
                                            var threadDatas = taskQueues.get(data.taskId)
                                            if (threadDatas == null) {
                                                LogUtils.debugI(logTag, "===addThread=== new list")
                                                threadDatas = CopyOnWriteArrayList<ThreadData>()
                                                taskQueues.put(data.taskId, threadDatas)
                                            }
                                            // A task whose dataTag is already in the queue,
                                            // waiting or running, is ignored without any reply to
                                            // the caller, and no dispatch is triggered.
                                            var contain = false
                                            for (queued in threadDatas) {
                                                if (queued.dataTag == data.dataTag) {
                                                    contain = true
                                                }
                                            }
                                            if (!contain) {
                                                threadDatas.add(data)
                                                LogUtils.debugI(logTag, "===addThread=== add ${threadDatas.size}")
                                                checkThread()
                                            }
                                        }
                                    }
                                    //移除任务
                                    5 -> {
                                        val list = msg.obj
                                        if (list == null || list !is ArrayList<*>) {
                                            LogUtils.debugI(logTag, " 5 obj is null ")
                                        } else {
                                            // Matches on the taskId and dataTag of each passed
                                            // entry, so the caller's objects must carry the same
                                            // taskId as the queued ones. Elements that are not
                                            // ThreadData are skipped. Entries in any state are
                                            // removed, but a task whose thread has started keeps
                                            // running, and no dispatch follows.
                                            for (o in list) {
                                                if (o is ThreadData) {
                                                    val tag = o.dataTag
                                                    val taskId = o.taskId
                                                    val queue = taskQueues[taskId]
                                                    if (queue != null) {
                                                        for (queued in queue) {
                                                            if (tag == queued.dataTag) {
                                                                taskQueues[taskId]?.remove(queued)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    //线程运行结束
                                    6 -> {
                                        val data = msg.obj
                                        if (data == null || data !is ThreadData) {
                                            LogUtils.debugI(logTag, " 6 obj is null ")
                                        } else {
                                            // Only the very object that finished is removed (the
                                            // === check), so another entry with the same tag stays
                                            // queued. The checkThread that follows replaces the
                                            // finished thread and starts the next waiting task.
                                            val tag = data.dataTag
                                            val taskId = data.taskId
                                            val queue = taskQueues[taskId]
                                            if (queue != null) {
                                                for (queued in queue) {
                                                    if (tag == queued.dataTag && queued === data) {
                                                        taskQueues[taskId]?.remove(queued)
                                                    }
                                                }
                                            }
                                            checkThread()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Lets start return. Looper.loop below then keeps this thread busy until quitSafely
            // runs on message 0.
            mReady.countDown()
            // If mTaskState was cleared before this point, the thread ends without looping, and
            // its handler never processes messages.
            if (mTaskState) {
                Looper.loop()
            }
        }

        // Keeps the caller, onBind on the main thread, waiting until run releases mReady. The
        // binder is therefore returned only after mHandler is set, so early listener calls are not
        // lost.
        override fun start() {
            mTaskState = true
            super.start()
            mReady.await()
        }
    }

    /**
     * Each method only stamps taskId (the add methods) and posts a Message, so callers on any
     * thread never touch the queues themselves. If the handler does not exist yet or has been
     * cleared, the call is dropped. insertFirst keeps whatever taskId the data already has.
     */
    private val threadListener: IThread = object : IThread {
        override fun addCommon(threadData: ThreadData) {
            threadData.taskId = TaskId.TASK_THREAD_COMMON
            val message = Message()
            message.what = 4
            message.obj = threadData
            looperThread.mHandler?.sendMessage(message)
        }

        override fun addLow(threadData: ThreadData) {
            threadData.taskId = TaskId.TASK_THREAD_LOW
            val message = Message()
            message.what = 4
            message.obj = threadData
            looperThread.mHandler?.sendMessage(message)
        }

        override fun addPriority(threadData: ThreadData) {
            threadData.taskId = TaskId.TASK_THREAD_PRIORITY
            val message = Message()
            message.what = 4
            message.obj = threadData
            looperThread.mHandler?.sendMessage(message)
        }

        override fun addSpecial(threadData: ThreadData) {
            LogUtils.debugI(logTag, "===addSpecial===")
            threadData.taskId = TaskId.TASK_THREAD_SPECIAL
            val message = Message()
            message.what = 4
            message.obj = threadData
            looperThread.mHandler?.sendMessage(message)
        }

        override fun insertFirst(threadData: ThreadData) {
            LogUtils.debugI(logTag, "===insertFirst===")
            val message = Message()
            message.what = 3
            message.obj = threadData
            looperThread.mHandler?.sendMessage(message)
        }

        override fun removeThread(list: ArrayList<ThreadData>) {
            val message: Message = Message()
            message.what = 5
            message.obj = list
            looperThread.mHandler?.sendMessage(message)
        }

        // num is not checked here. Message 2 stores it as maxThreads, so resizePool aims for num +
        // 1 threads.
        override fun setThreadNum(num: Int) {
            val message: Message = Message()
            message.what = 2
            message.arg1 = num
            looperThread.mHandler?.sendMessage(message)
        }
    }

    /**
     * Moves controlledThreads toward maxThreads + 1 entries, using gap = size - maxThreads - 1.
     * When gap is zero or less, threads are appended for indices size through maxThreads; for
     * example, size 2 and maxThreads 4 add three. Otherwise, threads from index 0 through gap are
     * flagged and, if idle, unbound. Nothing is removed here; checkThread does that.
     */
    @Synchronized
    fun resizePool() {
        val gap = (controlledThreads.size - maxThreads) - 1
        if (gap <= 0) {
            LogUtils.debugI(logTag, " controlThread add ")
            for (i in controlledThreads.size..maxThreads) {
                controlledThreads.add(ControlledThread(i))
            }
        } else {
            LogUtils.debugI(logTag, " controlThread remove ")
            if (gap >= 0) {
                var i = 0
                while (true) {
                    val thread = controlledThreads[i]
                    thread.isDestroy = true
                    // A running thread is only flagged, so it keeps its handler, finishes its task
                    // and still posts message 6.
                    if (thread.isIdle) {
                        thread.unBind()
                    }
                    if (i == gap) {
                        break
                    }
                    i++
                }
            }
        }
    }

    /**
     * Gives thread the first waiting entry (state 0), scanning PRIORITY, SPECIAL, COMMON, then
     * LOW, and each queue from front to back. The entry is marked 1 before the thread starts, so
     * the next idle thread in checkThread's loop skips it. If nothing is waiting, the thread stays
     * idle for a later checkThread.
     */
    private fun dispatchTask(thread: ControlledThread) {
        LogUtils.debugI(logTag, "===execute===")
        var temp: CopyOnWriteArrayList<ThreadData>? = null
        val taskOrder = arrayOf(
            TaskId.TASK_THREAD_PRIORITY,
            TaskId.TASK_THREAD_SPECIAL,
            TaskId.TASK_THREAD_COMMON,
            TaskId.TASK_THREAD_LOW
        )
        var executeTask: ThreadData? = null
        for (taskId in taskOrder) {
            temp = taskQueues[taskId]
            if (null != temp) {
                var data: ThreadData? = null
                for (queued in temp) {
                    if (queued.state == 0) {
                        data = queued
                        break
                    }
                }
                if (null != data) {
                    executeTask = data
                    break
                }
            }
        }
        if (null != executeTask) {
            LogUtils.debugI(logTag, "===execute===$executeTask")
            executeTask.state = 1
            // The looper handler is passed so the thread can post message 6 when its task ends.
            thread.start(executeTask, looperThread.mHandler)
        } else {
            LogUtils.debugI(logTag, " executeTask is null ")
        }
    }

    /**
     * First drops every flagged thread and refills the list through resizePool, then offers a task
     * to each idle thread. For example, with 5 threads of which one has finished: 4 remain,
     * resizePool with maxThreads 4 adds one, and the total is 5 again.
     */
    @Synchronized
    fun checkThread() {
        LogUtils.debugI(logTag, "===checkThread===")
        var remove: MutableList<ControlledThread>? = null
        for (thread in controlledThreads) {
            if (thread.isDestroy) {
                if (remove == null) {
                    remove = ArrayList<ControlledThread>()
                }
                remove.add(thread)
            }
        }
        if (remove != null && remove.size > 0) {
            controlledThreads.removeAll(remove)
            resizePool()
        }
        // Each idle thread gets one dispatch attempt. With three waiting tasks and five idle
        // threads, three threads start and two stay idle.
        for (thread in controlledThreads) {
            if (thread.isIdle) {
                dispatchTask(thread)
            }
        }
    }

    /**
     * Each bind builds a new ThreadBinder around the same listener. The looper thread is started
     * only while mTaskState is false, and start waits for the handler before the binder is
     * returned.
     */
    override fun onBind(intent: Intent?): IBinder? {
        LogUtils.debugI(logTag, "===onBind===")
        binder = ThreadBinder(threadListener)
        if (!looperThread.mTaskState) {
            looperThread.start()
        }
        return binder
    }

    /**
     * Only clears the flag and the binder. The looper is quit by message 0, which onUnbind sends.
     */
    override fun onDestroy() {
        LogUtils.debugI(logTag, "===onDestroy===")
        if (null != binder) {
            binder!!.listener = null
        }
        looperThread.mTaskState = false
        binder = null
        super.onDestroy()
    }

    override fun onRebind(intent: Intent?) {
        LogUtils.debugI(logTag, "===onRebind===")
        super.onRebind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.debugI(logTag, "===onStartCommand===")
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Message 0 tears down the threads on the looper thread. Queued tasks are left in taskQueues.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.debugI(logTag, "===onUnbind===")
        if (null != binder) {
            binder!!.listener = null
        }
        looperThread.mTaskState = false
        looperThread.mHandler?.sendEmptyMessage(0)
        binder = null
        return super.onUnbind(intent)
    }
}
