/*
 * Keeps running log statistics in a HeaderInfo and turns them, with LoggerBase's header info, into
 * file header bytes. updateHeaderInfo() adds each written LOG action's size and counts by source
 * and level. record() folds repeats of identical content into recorderBean's count. The header
 * methods serialise into the single shared cacheStream; every method except record holds the same
 * lock around that buffer and the statistics. Both getEmptyHeader methods reset the statistics
 * afterwards and restart startTime, so each one begins a new counting period.
 */
package ai.velmerel.sdk.debug.helper

import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.debug.interceptor.LogRecordBean
import ai.velmerel.sdk.utils.ByteOutputStream
import android.util.Log

class LogInfoRecorder {

    private val headerInfo by lazy { HeaderInfo() }
    /***
     * 记录当前日志承载的内容，根据这个内容，在进行 if/else 写进文件时，判断内容变化再进行写处理
     */
    private val recorderBean: SingleLogBean = SingleLogBean()
    val recorderLogBean: SingleLogBean
        get() = recorderBean

    /**
     * One buffer shared by all header methods; each resets it before writing, so results depend on
     * holding the lock.
     */
    private val cacheStream = ByteOutputStream()

    private val lock = Any()

    /**
     * Pads LoggerBase's info with spaces (byte 32) up to 10240 bytes, e.g. 300 bytes of info get
     * 9940 spaces; info that is already 10240 bytes or longer gets no padding.
     */
    fun getEmptyHeaderV1(): ByteArray {
        synchronized(lock) {
            cacheStream.reset()
            cacheStream.write(LoggerBase.getInstance().getHeaderInfo(false))
            val size = cacheStream.size()
            for (i in size until 10 * 1024) {
                cacheStream.write(32)
            }
            val byteArray = cacheStream.toByteArray()

            // reset info
            headerInfo.reset()
            // reset() has just set startTime to 0, so this always stores the current time.
            if (headerInfo.startTime == 0L) {
                headerInfo.startTime = System.currentTimeMillis()
            }
            return byteArray
        }
    }


    /**
     * The statistics block is written before the reset, so it carries the counts of the period now
     * ending; runTime is not recomputed here.
     */
    fun getEmptyHeaderV2(): ByteArray {
        synchronized(lock) {
            cacheStream.reset()
            val infoList = LoggerBase.getInstance().getHeaderInfo(true)
            // Layout: "PRINETEC", a type byte, a compression flag, the 101-byte statistics block
            // (short 99 + 99 bytes), a 16-bit body length, then the body.
            cacheStream.writeBytes("PRINETEC")    //SDK
            cacheStream.write(2)   //安全日志类型
            cacheStream.write(0)   //是否压缩的，默认未压缩

            headerInfo.generateHeaderInfo(cacheStream)

            // The body length comes right before the body so a reader knows how many bytes to
            // take.
            cacheStream.writeShort(infoList.size)     //总长度
            cacheStream.write(infoList)     //正文

            val toByteArray = cacheStream.toByteArray()
            Log.i("xzwzz","getEmptyHeader: total write head info ${toByteArray.size} bytes")

            //reset info
            headerInfo.reset()
            if (headerInfo.startTime == 0L) {
                headerInfo.startTime = System.currentTimeMillis()
            }
            return toByteArray
        }
    }

    /**
     * generateHeaderInfoV2 returns an empty string unless sdkPrintCnt and totalPrintCnt are both
     * nonzero, so in that case only LoggerBase's info and a newline are written.
     */
    fun getHeaderInformationV1(): ByteArray {
        synchronized(lock) {
            headerInfo.endTime = System.currentTimeMillis()

            cacheStream.reset()
            cacheStream.write(LoggerBase.getInstance().getHeaderInfo(false))
            cacheStream.writeBytes(headerInfo.generateHeaderInfoV2())
            cacheStream.writeBytes("\n")
            return cacheStream.toByteArray()
        }
    }

    fun getHeaderInformationV2(): ByteArray {
        synchronized(lock) {
            cacheStream.reset()

            headerInfo.endTime = System.currentTimeMillis()
            // runTime is derived here, e.g. start 1000 and end 4000 give 3000; counts are not
            // reset, so later calls keep accumulating.
            headerInfo.runTime = headerInfo.endTime - headerInfo.startTime

            headerInfo.generateHeaderInfo(cacheStream)
            return cacheStream.toByteArray()
        }
    }

    /**
     * 记录当前日志信息
     * @return true 表示记录了新的日志内容；false 表示与上一条日志相同，仅累计次数
     */
    fun record(bean: LogRecordBean, isByteWrite: Boolean): Boolean {
        bean.run {
            // A match on tag, priority, subTags and message only bumps the stored count and skips
            // storing the new content.
            if (recorderBean.compare(tag, priority, subTag as Array<String?>, message)) {
                recorderBean.addCount()
                //log info is the same with last log, just cnt cause
                return false
            }
            // totalWriteCnt rises only when recorderBean already holds a nonzero time; this method
            // does not take the lock.
            if (recorderBean.time != 0L) {
                headerInfo.totalWriteCnt++
            }
        }
        bean.run { recorderBean.setNewContent(time, priority, tag, subTag as Array<String?>, message, threadInfo, isSdkLog, isByteWrite, args as Array<Any?>) }
        return true
    }

    /***
     * 更新 Log 基础操作次数
     * @param action WriteAction 操作
     */
    fun updateHeaderInfo(action: WriteAction) {
        synchronized(lock) {
            if (headerInfo.startTime == 0L) {
                headerInfo.startTime = System.currentTimeMillis()
            }

            // Only LOG actions change the counts; any other type updates only endTime.
            when (action.type) {
                WriteAction.LOG -> {
                    val level = action.level
                    // Warning and error are exclusive levels; the exception count is kept only for
                    // SDK logs.
                    val isWarn = level == Log.WARN          //warning
                    val isError = action.level == Log.ERROR     //error

                    val isSdkLogAction = action.isSdkLog
                    val writeLength = action.writeLength

                    if (isSdkLogAction) {
                        headerInfo.sdkLogSize += writeLength //累加写入的字节大小
                        headerInfo.sdkPrintCnt++
                        if (action.isException) { // 统计 Exception 个数
                            headerInfo.foundExceptionCnt++
                        }
                        if (isWarn) {
                            headerInfo.sdkWarningCnt++
                        } else {
                            if (isError) {
                                headerInfo.sdkErrorCnt++
                            }
                        }
                    } else {
                        headerInfo.appLogSize += writeLength
                        headerInfo.appPrintCnt++
                        if (isWarn) {
                            headerInfo.appWarningCnt++
                        } else {
                            if (isError) {
                                headerInfo.appErrorCnt++
                            }
                        }
                    }

                    headerInfo.totalLogSize += writeLength
                    headerInfo.totalPrintCnt++
                }
            }
            // endTime takes the action's own time, not the clock, so it follows the last action
            // handled.
            headerInfo.endTime = action.time
        }
    }
}
