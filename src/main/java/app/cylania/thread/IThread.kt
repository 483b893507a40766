package app.cylania.thread

/**
 * 线程操作接口
 */
interface IThread {
    /**
     * 普通任务
     * @param threadData ThreadData
     */
    fun addCommon(threadData: ThreadData)

    /**
     * 低速任务
     * @param threadData ThreadData
     */
    fun addLow(threadData: ThreadData)

    /**
     * 高速任务
     * @param threadData ThreadData
     */
    fun addPriority(threadData: ThreadData)

    /**
     * 特殊任务
     * @param threadData ThreadData
     */
    fun addSpecial(threadData: ThreadData)

    /**
     * 从任务队列首位插入任务
     * @param threadData ThreadData
     */
    fun insertFirst(threadData: ThreadData)

    /**
     * 移除队列任务
     * @param list ArrayList<ThreadData>
     */
    fun removeThread(list: ArrayList<ThreadData>)

    /**
     * 设置线程池大小
     * @param num number
     */
    fun setThreadNum(num: Int)
}
