/*
 * Prints log records to logcat when their priority is at least the configured print level.
 * Messages of 4096 characters or more are split at newlines, and each line is split again into
 * chunks of at most 4096 characters. One lazily created instance is shared through getInstance().
 */
package ai.velmerel.sdk.debug.interceptor

import ai.velmerel.sdk.debug.tracker.TrackerConfig
import ai.velmerel.sdk.utils.RecycleStringBuilder
import android.util.Log

class LogPrinter internal constructor(): LogRecorder {


    companion object{
        private val instance: Lazy<LogPrinter> = lazy { LogPrinter() }

        fun getInstance():LogPrinter{
            return instance.value
        }
        const val MAX_LOG_LENGTH = 4 * 1024
    }

    override fun record(bean: LogRecordBean) {
        // Thread info and message are joined with no separator. The pooled builder is recycled
        // once its string is taken.
        val builder = RecycleStringBuilder.obtain().apply {
            append(bean.threadInfo)
            append(bean.message)
        }
        val msg = builder.toString()
        builder.recycle()
        if (msg.length < MAX_LOG_LENGTH) {
            val priority: Int = bean.priority
            val tag: String = bean.tag
            if (priority >= TrackerConfig.config.logPrintLevel) {
                // ASSERT records go through Log.wtf instead of Log.println.
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, msg)
                } else {
                    Log.println(priority, tag, msg)
                }
            }
        } else {
            var start = 0
            val msgLength = msg.length
            while (start < msgLength) {
                // Each outer pass prints one line. If there is no further newline, the line runs
                // to the end of the message.
                var index = msg.indexOf('\n', start)
                if (index == -1) {
                    index = msgLength
                }
                do {
                    // A long line is cut into pieces. For example, a 10000-character line prints
                    // as 4096, 4096 and 1808 characters.
                    val end = Math.min(index, start + MAX_LOG_LENGTH)
                    val subMsg = msg.substring(start, end)
                    val priority: Int = bean.priority
                    val tag: String = bean.tag
                    // The level check is repeated for every chunk.
                    if(priority >= TrackerConfig.config.logPrintLevel){
                        if (priority == Log.ASSERT) {
                            Log.wtf(tag, subMsg)
                        } else {
                            Log.println(priority, tag, subMsg)
                        }
                    }
                    start = end
                } while (start < index)
                // Steps past the newline so it is never printed.
                start++
            }
        }
    }
}
