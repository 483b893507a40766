/*
 * Describes one queued task: the runnable to execute, the priority queue it joins, and the tag
 * that marks duplicates.
 */
package app.cylania.thread

open class ThreadData {
    @Volatile
    var runnable: Runnable? = null
    var taskId: TaskId = TaskId.TASK_THREAD_COMMON
    var dataTag: String
    constructor(runnable: Runnable, dataTag: String) {
        this.runnable = runnable
        this.dataTag = dataTag
    }

    // 0 = waiting, 1 = running, 2 = finished
    @Volatile
    var state = 0
}
