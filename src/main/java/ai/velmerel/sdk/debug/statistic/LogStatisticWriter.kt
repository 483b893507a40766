/*
 * Appends timestamped text lines to a stream file taken from SingletonFactory and saves that file
 * under saveDir with a name built from prefixName. Tracker uses the shared instance for warnings
 * when byte writing is off.
 */
package ai.velmerel.sdk.debug.statistic

import ai.velmerel.sdk.debug.helper.file.NormalStreamFile
import ai.velmerel.sdk.debug.interceptor.AbsWriter
import ai.velmerel.sdk.utils.RecycleStringBuilder
import unnamed.SingletonFactory

class LogStatisticWriter : AbsWriter() {

    companion object {
        val instance by lazy {
            LogStatisticWriter()
        }
    }

    private val streamFile by lazy {
        SingletonFactory.statisticDictStreamFactory() as NormalStreamFile
    }

    override fun forceCloseFile(saveDir: String, prefixName: String): String? {
        return streamFile.saveToCache("$saveDir/统计-$prefixName.log")
    }

    override fun getLength() = streamFile.length()

    override fun setMaxFileSize(maxSize: Long) {
        // unused
    }

    /**
     * Each line is "millis,msg\n", for example "123,foo\n". Synchronized so that lines from
     * concurrent callers are written one after another.
     */
    @Synchronized
    fun recorde(msg: String) {
        val time = System.currentTimeMillis()
        val builder = RecycleStringBuilder.obtain()
        builder.append(time)
            .append(",")
            .append(msg)
            .append("\n")
        val str = builder.toString()
        builder.recycle()
        streamFile.writeData(str)
    }
}
