/*
 * Creates threads for an executor, each named from the given name, non-daemon and at normal
 * priority. Each factory instance numbers its threads from 1 under the prefix name-1-thread-,
 * giving name-1-thread-1, name-1-thread-2 and so on.
 */
package ai.velmerel.sdk.pipline

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class DefaultThreadFactory constructor(val name: String) : ThreadFactory {
    private val group: ThreadGroup?
    private val threadNumber = AtomicInteger(1)
    private val namePrefix: String


    init {
        val poolNumber = AtomicInteger(1)
        val s = System.getSecurityManager()
        group = if (s != null) s.getThreadGroup() else Thread.currentThread().getThreadGroup()
        namePrefix = name + "-" + poolNumber.getAndIncrement() + "-thread-"
    }

    override fun newThread(r: Runnable?): Thread? {
        val thread = Thread(
            group,
            r,
            namePrefix + threadNumber.getAndIncrement(),
            0
        )
        // A new Thread takes its daemon flag and priority from the thread that creates it, so both
        // are reset here.
        if (thread.isDaemon()) thread.setDaemon(false)
        if (thread.getPriority() != Thread.NORM_PRIORITY) thread.setPriority(Thread.NORM_PRIORITY)
        return thread
    }
}
