/*
 * Thread factory that names threads from a fixed prefix plus a per-factory counter and always
 * produces non-daemon, normal-priority threads in the security manager's thread group, or
 * otherwise in the creating thread's group.
 */
package ai.velmerel.kit.data.doodle.utils.pipline

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class DefaultThreadFactory(val name: String) : ThreadFactory {
    private val threadNumber = AtomicInteger(1)
    private val group: ThreadGroup
    private val threadPrefix: String

    init {
        val poolNumber = AtomicInteger(1)
        val securityManager = System.getSecurityManager()
        group =
            if (securityManager != null) securityManager.threadGroup else Thread.currentThread().threadGroup
        // poolNumber is created fresh inside init, so the middle number is 1 for every factory,
        // e.g. name "x" gives threads x-1-thread-1, x-1-thread-2.
        threadPrefix = name + "-" + poolNumber.getAndIncrement() + "-thread-"
    }

    override fun newThread(r: Runnable?): Thread? {
        // A stack size of 0 leaves the JVM's default stack size in place.
        val thread = Thread(group, r, threadPrefix + threadNumber.getAndIncrement(), 0)
        if (thread.isDaemon) thread.isDaemon = false
        if (thread.priority != Thread.NORM_PRIORITY) thread.priority = Thread.NORM_PRIORITY
        return thread
    }
}
