/*
 * Holds one pooled log record and builds its final message text. obtain() takes an instance from a
 * synchronized pool, or creates one, and sets its action type with a print count of 1.
 * putMessage() fills the wrapped LogRecordBean and builds its message, and recycle() clears the
 * bean and puts the instance back in the pool. Every public read-only property reads straight from
 * that single bean, so its values change whenever putMessage or recycle runs.
 */
package ai.velmerel.sdk.debug.helper

import ai.velmerel.sdk.debug.interceptor.LogRecordBean
import ai.velmerel.sdk.debug.prod.Pipeline
import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.RecycleStringBuilder
import androidx.core.util.Pools
import java.util.Formatter
import unnamed.SingletonFactory

/***
 * @philosophy 1、单次对日志进行写处理， 有可能是写入，以及 Switch 等操作，把数据内容全部保留起来；
 *       2、根据 pattern 处理过后得到的内容对象；
 */
class LogAction private constructor() {

    /**
     * The one bean reused across every pool cycle of this instance; it starts empty and toBean()
     * hands out this same object rather than a copy.
     */
    private val bean: LogRecordBean = LogRecordBean(0, 0L, "", EMPTY_TAGS, "", false, "", EMPTY_ARGS)

    //日志原始内容
    val args: Array<out Any?>
        get() = bean.args

    //日志拼接后的内容
    val message: String
        get() = bean.message

    //日志级别
    val priority: Int
        get() = bean.priority

    //日志的标签
    val subTag: Array<String>
        get() = bean.subTag

    //日志的Tag
    val tag: String
        get() = bean.tag

    //日志线程
    val threadInfo: String
        get() = bean.threadInfo

    //日志时间
    val time: Long
        get() = bean.time

    //日志是否为SDK日志
    val isSdkLog: Boolean
        get() = bean.isSdkLog

    // 该条日志打印次数，回收时重置
    var printCnt = 0
        private set

    var type = 0
        private set

    /**
     * printCnt is set to 1 by obtain and to 0 by recycle, so this counts repeats on top of the
     * first print.
     */
    fun addCount() {
        printCnt++
    }

    // 填充日志内容，并生成拼接后的 message
    fun putMessage(time: Long, priority: Int, tag: String, subTag: Array<String>?, isSdkLog: Boolean, threadInfo: String, vararg args: Any?) {
        bean.apply {
            this.time = time
            this.priority = priority
            this.tag = tag
            this.subTag = subTag ?: EMPTY_TAGS
            this.threadInfo = threadInfo
            this.isSdkLog = isSdkLog
        }

        // 存在 subTag 时过滤掉 Pipeline 参数
        bean.args = when(bean.subTag.size) {
            // With no subTags the vararg array is kept as is; otherwise a new array drops every
            // Pipeline item, e.g. ("a", pipeline, 3) becomes ("a", 3).
            0 -> args
            else ->  ArrayList<Any?>().apply {
                for (item in args) {
                    val temp = if (item is Pipeline) { continue } else { item }
                    this.add(temp)
                }
            }.toTypedArray()
        }
        val args = bean.args
        // The format path runs only when the tag is not "YCSDK_LOG", there are at least two args
        // and the first is a String containing '%'; ("id=%d", 5) gives "id=5", while a lone "50%"
        // goes to plain joining.
        val hasPattern = bean.tag != "YCSDK_LOG" && args.size > 1 && args[0] is String && (args[0] as String).contains("%")
        val builder = RecycleStringBuilder.obtain()
        if (hasPattern) {
            // parseArgs holds every arg after the format string, converted as below, so the
            // pattern's specifiers line up with index - 1.
            val parseArgs = Array<Any?>(args.size - 1) {}
            for ((index, item) in args.withIndex()) {
                if (index == 0) continue
                parseArgs[index - 1] =
                    when {
                        item == null -> "null"
                        item is Collection<*> -> "${item.joinToString(",")}"      // 针对集合，强制用 , 进行分隔
                        item is Array<*> -> "${item.joinToString(",")}"                 // 针对数组，强制用 , 进行分隔
                        item is Exception -> ExceptionUtils.getStackTrace(item)    // 由于 Formatter 对异常没有转换 Exception，这里需要手动处理
                        else -> item
                    }
            }
            try {
                // Formatter appends directly into the pooled builder's underlying StringBuilder,
                // so no intermediate String is made.
                builder.sBuilder.let { Formatter(it).format(args[0] as String, *parseArgs) }
            } catch (th: Exception) {
                // When the pattern and the args don't match, the converted args are appended with
                // no separator after a notice, followed by the exception message.
                builder.append("Logger----format失败,直接进行参数拼接")
                    .apply { parseArgs.forEach { append(it) } }
                    .append(th.message)
            }
        } else {
            // Without a pattern, each arg is followed by a space, so the message always ends with
            // one, e.g. ("a", null) gives "a null ".
            args.forEach {
                builder.append(
                    when {
                        it == null -> "null"
                        it is Collection<*> -> it.joinToString(",")   // 针对集合，强制用 , 进行分隔
                        it is Array<*> -> it.joinToString(",")              // 针对数组，强制用 , 进行分隔
                        it is Exception -> ExceptionUtils.getStackTrace(it)
                        else -> it
                    }
                ).append(" ")
            }
        }
        // The text is copied out before the builder is recycled, because the builder's contents
        // belong to the pool afterwards.
        val message = builder.toString()
        builder.recycle()
        bean.message = message
    }

    /**
     * type and isSdkLog are left unchanged here; obtain and putMessage overwrite them on the next
     * use.
     */
    fun recycle() {
        bean.apply {
            this.priority = 0
            this.time = 0L
            this.tag = ""
            this.subTag = EMPTY_TAGS
            this.threadInfo = ""
            this.args = EMPTY_ARGS
            this.message = ""
        }
        printCnt = 0
        sPools.release(this)
    }

    /**
     * Returns null for a recycled or never-filled action, since both args and message are empty
     * then.
     */
    fun toBean(): LogRecordBean? {
        if (args.isEmpty()) return null
        if (message.isEmpty()) return null
        return bean
    }

    companion object {
        /**
         * The pool comes from SingletonFactory and is cast to this type; it is created on the
         * first call to obtain or recycle.
         */
        private val sPools: Pools.SynchronizedPool<LogAction> by lazy { SingletonFactory.objectPoolFactory() as Pools.SynchronizedPool<LogAction> }

        // 整合成 bean 对象，写进文件
        const val WRITE = 0

        // 整合成 WriteAction，上传
        const val UPLOAD = 1

        // 整合成 WriteAction，切割
        const val SWITCH = 2

        private val EMPTY_ARGS  = emptyArray<Any>()
        private val EMPTY_TAGS  = emptyArray<String>()

        /**
         * Callers must call putMessage before reading the properties, and recycle when done, or
         * the instance never returns to the pool.
         */
        fun obtain(action: Int): LogAction {
            return (sPools.acquire() ?: LogAction())
                .apply {
                    this.type = action
                    printCnt = 1
                }
        }
    }
}
