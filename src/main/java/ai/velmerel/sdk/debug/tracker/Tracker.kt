/*
 * Routes log records, warnings, ShotSnap snapshots and state samples to storage. With isByteWrite
 * on, each event becomes a pooled WriteAction queued to one "track-writer" thread. That thread
 * updates the header info, writes the action through TrackerWriter and recycles it. With
 * isByteWrite off, warnings go as text to LogStatisticWriter, and snapshots and states are wrapped
 * in a LogRecordBean and sent through record. isByteWrite is copied from TrackerConfig when
 * Tracker is first initialized.
 */
package ai.velmerel.sdk.debug.tracker

import ai.velmerel.sdk.debug.SignleHandlerThread
import ai.velmerel.sdk.debug.WarningType
import ai.velmerel.sdk.debug.helper.LogInfoRecorder
import ai.velmerel.sdk.debug.helper.WriteAction
import ai.velmerel.sdk.debug.interceptor.LogPrinter
import ai.velmerel.sdk.debug.interceptor.LogRecordBean
import ai.velmerel.sdk.debug.interceptor.LogRecorder
import ai.velmerel.sdk.debug.statistic.LogStatisticWriter
import ai.velmerel.sdk.utils.ThreadUtils
import java.nio.ByteBuffer

object Tracker : LogRecorder {

    private val noTags = emptyArray<String>()

    /**
     * The thread is created and started on first use. Actions are recycled on that thread after
     * writing, so callers must not touch an action after add.
     */
    private val handlerThread by lazy {
        SignleHandlerThread<WriteAction>("track-writer") { action ->
            statisticHelper.updateHeaderInfo(action)
            TrackerWriter.instance.writeData(action.time, action.type, action.data)
            action.recycle()
        }.apply { start() }
    }

    private val headerRecorder by lazy {
        LogInfoRecorder()
    }

    private val SHOT_SNAP_TAG = "ShotSnap"

    private val MONITOR_TAG = "Monitor"

    internal val statisticHelper: LogInfoRecorder
        get() = headerRecorder

    /**
     * This is read once, at initialization. Later changes to TrackerConfig.config do not reach it
     * unless this field is set directly.
     */
    internal var isByteWrite = TrackerConfig.config.isByteWrite

    override fun record(bean: LogRecordBean) {
        // Beans below logWriteLevel are dropped. With the default of 4, priority 3 is skipped and
        // priority 4 is kept.
        if (bean.priority < TrackerConfig.config.logWriteLevel) {
            return
        }
        val action = WriteAction.obtain(WriteAction.LOG)
        action.newLog(bean)
        // When statisticHelper reports that this is not an IO log, the pooled action is returned
        // without being written.
        val isIOLog = statisticHelper.record(bean, isByteWrite)
        if(!isIOLog) {
            action.recycle()
            return
        }
        val bytes = statisticHelper.recorderLogBean.getByteArray()
        if(bytes != null) {
            action.newRecord(bean.time, bytes)
            handlerThread.add(action)
        }
    }

    fun trackWarning(vararg args: Any) {
        val time = System.currentTimeMillis()
        // Args that are not WarningType are ignored in both modes. In byte mode each warning gets
        // its own action.
        if (isByteWrite) {
            for (arg in args) {
                if (arg is WarningType) {
                    val handler = handlerThread
                    val action = WriteAction.obtain(WriteAction.WARNING)
                    val buffer = ByteBuffer.allocate(2)
                    // valueInt is cut to 16 bits and written big-endian, ByteBuffer's default
                    // order.
                    buffer.putShort(arg.valueInt.toShort())
                    action.newRecord(time, buffer.array())
                    handler.add(action)
                }
            }
        } else {
            for (arg in args) {
                if (arg is WarningType) {
                    LogStatisticWriter.instance.recorde(arg.valueStr)
                }
            }
        }
    }

    fun trackCallback() {
    }

    fun trackShotSnap(type: Int, value: ByteArray) {
        // Types below 1 are dropped before any write.
        if(type < 1) {
            return
        }
        val time = System.currentTimeMillis()
        if(isByteWrite) {
            // 2-byte type header followed by the payload
            val action = WriteAction.obtain(WriteAction.SHOTSNAP)
            // For example, type 3 with a 5-byte value gives a 7-byte record: 00 03 followed by the
            // payload.
            val buffer = ByteBuffer.allocate(value.size + 2)
            buffer.putShort(type.toShort())
            buffer.put(value)
            action.newRecord(time, buffer.array())
            handlerThread.add(action)
        } else {
            val info = ThreadUtils.getThreadInfo()
            val content = String(value)
            // Priority 4 with tag ShotSnap goes through record, so a logWriteLevel above 4 drops
            // it.
            val bean = LogRecordBean(
                4, time, SHOT_SNAP_TAG, noTags, info, false, content, arrayOf(value)
            )
            record(bean)
        }
    }

    fun trackState(isPrint: Boolean, type: Int, time: Long = System.currentTimeMillis(), value: ByteArray) {
        // Printing goes straight to LogPrinter. It skips both write paths and ignores type.
        if(isPrint) {
            val info = ThreadUtils.getThreadInfo()
            val content = String(value)
            val bean = LogRecordBean(
                4, time, MONITOR_TAG, noTags, info, false, content, arrayOf(value)
            )
            LogPrinter.getInstance().record(bean)
        } else {
            // Same layout as trackShotSnap, but there is no type < 1 check here.
            if (isByteWrite) {
                val action = WriteAction.obtain(WriteAction.STATE)
                val buffer = ByteBuffer.allocate(value.size + 2)
                buffer.putShort(type.toShort())
                buffer.put(value)
                action.newRecord(time, buffer.array())
                handlerThread.add(action)
            } else {
                val info = ThreadUtils.getThreadInfo()
                val content = String(value)
                val bean = LogRecordBean(
                    4, time, MONITOR_TAG, noTags, info, false, content, arrayOf(value)
                )
                record(bean)
            }
        }

    }
}
