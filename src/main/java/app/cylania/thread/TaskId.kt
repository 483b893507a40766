package app.cylania.thread

/**
 * dispatchTask scans the queues in this same order, highest first.
 */
enum class TaskId {
    // 最高级
    TASK_THREAD_PRIORITY,

    // 特殊线程级
    TASK_THREAD_SPECIAL,

    // 普通线程级
    TASK_THREAD_COMMON,

    // 低速线程级
    TASK_THREAD_LOW
}
