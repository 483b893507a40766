/*
 * A process-wide logger funnels every log call through one background thread. logProcess stamps
 * and prints a message on the caller's thread, then queues it so processAction can pass it to each
 * registered recorder. Upload and write-mode-switch requests go onto the same queue, so they run
 * in order with the writes queued before them. startLogMonitor registers Tracker and the upload
 * callback, and that callback also supplies the device values that getHeaderInfo writes as bytes
 * or text.
 */
package ai.velmerel.sdk.debug

import ai.velmerel.sdk.debug.helper.LogAction
import ai.velmerel.sdk.debug.interceptor.AMapDictWriter
import ai.velmerel.sdk.debug.interceptor.LogPrinter
import ai.velmerel.sdk.debug.interceptor.LogRecorder
import ai.velmerel.sdk.debug.tracker.Tracker
import ai.velmerel.sdk.debug.tracker.TrackerConfig
import ai.velmerel.sdk.debug.tracker.TrackerWriter
import ai.velmerel.sdk.debug.tracker.UploadZipManager
import ai.velmerel.sdk.utils.ByteOutputStream
import ai.velmerel.sdk.utils.RecycleStringBuilder
import ai.velmerel.sdk.utils.ThreadUtils

import android.util.Log

import java.util.concurrent.CopyOnWriteArrayList

internal class LoggerBase internal constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * LoggerBase.
         */
        private val instanceHolder = lazy { LoggerBase() }

        @JvmStatic
        val instance: LoggerBase
            /**
             * Renaming the getter to instance avoids a JVM signature clash with the explicit
             * getInstance() below.
             */
            @JvmName("instance") get() = instanceHolder.value

        @JvmStatic
        fun getInstance(): LoggerBase = instance
    }

    /**
     * The thread is created and started only when the first action is queued, and each queued
     * LogAction is handed to processAction.
     */
    private val processorThread: Lazy<SignleHandlerThread<LogAction>> = lazy { SignleHandlerThread<LogAction>("log-processor") { processAction(it) }.apply { start() } }
    /**
     * Copy-on-write lets the processor thread iterate recorders while other threads add or remove
     * them without a ConcurrentModificationException.
     */
    private val recorders = CopyOnWriteArrayList<LogRecorder>()

    private var uploadCallback: NeuLogUploadCallback? = null
    var mapDictWriter: AMapDictWriter? = null

    // Action types: 0 = record a log entry, 1 = upload, 2 = switch the write mode
    internal fun processAction(action: LogAction) {
        if (action.type == LogAction.WRITE) {
            // If toBean returns null, the action reaches no recorder.
            action.toBean()?.let { bean ->
                for (recorder in recorders) {
                    recorder.record(bean)
                }
            }
        } else if (action.type == LogAction.UPLOAD) {
            // An upload happens only when the config enables autoUpload and a callback has been
            // stored.
            if (TrackerConfig.getConfig().autoUpload) {
                uploadCallback?.uploadToServer("upload by sdk")
            }
        } else if (action.type == LogAction.SWITCH) {
            // Capture files are zipped first, and then the writer's flag and Tracker's flag are
            // both set from the same config value.
            UploadZipManager.zipAllCapturingFiles()
            TrackerWriter.getInstance().isByteWriteMode = TrackerConfig.getConfig().isByteWrite
            Tracker.isByteWrite = TrackerConfig.getConfig().isByteWrite
        }
    }

    fun addRecorder(interceptor: LogRecorder) {
        if (!recorders.contains(interceptor))
            recorders.add(interceptor)
    }

    /**
     * In byte mode each key writes its index as one byte and then the callback's value, so an
     * absent callback yields an empty array. Text mode writes one "key\t\t:value" line per key,
     * for example "appVersion\t\t:null" when no callback is set.
     */
    fun getHeaderInfo(isByteWrite: Boolean): ByteArray {
        val headerKeys = listOf<String>("packageName", "appVersion", "sdkVersion", "sdkBuildInfo", "cpuInfo", "cpuLevel", "androidVersion", "deviceBrand", "deviceModel", "romInfo", "userId")
        val outputStream = ByteOutputStream()
        try {
            if (isByteWrite) {
                uploadCallback?.let { callback ->
                    headerKeys.forEachIndexed { index, key ->
                        outputStream.writeByte(index)
                        outputStream.write(callback.getDeviceValue(key))
                    }
                }

                return outputStream.toByteArray()
            }
            val sb = RecycleStringBuilder.obtain()
            sb.append("===header log info V2===\n")
            headerKeys.forEach { key ->
                sb.append(key).append("\t\t:").append(uploadCallback?.getDeviceValue(key).toString()).append("\n")
            }
            val str = sb.toString()
            // The builder goes back to its pool only after toString, so it must not be touched
            // after this line.
            sb.recycle()
            outputStream.writeBytes(str)
            return outputStream.toByteArray()
        } finally {
            outputStream.close()
        }
    }

    fun internalUpload() {
        processorThread.value.add(LogAction.obtain(action = LogAction.UPLOAD))
    }

    internal fun setNativeLogSwitch(needPrint: Boolean) {
        LogNative.setNativeLogSwitch(if (needPrint) 1 else 0)
    }

    internal fun switchWriteType() {
        processorThread.value.add(LogAction.obtain(action = LogAction.SWITCH))
    }

    fun isByteWrite() = TrackerConfig.getConfig().isByteWrite

    /**
     * The timestamp is taken at call time, so queue delay does not shift it. Empty args log
     * nothing. A message over 40,000 characters only draws a warning and is still printed and
     * queued.
     */
    fun logProcess(priority: Int, logTag: String, subTag: Array<String>? = null, isSdkLog: Boolean, vararg args: Any?) {
        if (args.isEmpty()) return
        val now = System.currentTimeMillis()
        val logAction = LogAction.obtain(action = LogAction.WRITE)
        val threadInfo = ThreadUtils.getThreadInfo()

        logAction.putMessage(now, priority, logTag, subTag, isSdkLog, threadInfo, *args)
        if (logAction.message.length > 40_000) {
            Log.w("LoggerBase", "the log message length over 40K, please use split ")
        }
        logAction.toBean()?.let {
            // Printing runs synchronously here, while recorders see the same message later on the
            // processor thread.
            LogPrinter.getInstance().record(it)
        }
        processorThread.value.add(logAction)
    }

    fun removeRecorder(interceptor: LogRecorder) {
        if (recorders.contains(interceptor))
            recorders.remove(interceptor)
    }

    fun startLogMonitor(callback: NeuLogUploadCallback?) {
        // A null callback does nothing. Repeated calls do not register Tracker twice because
        // addRecorder skips duplicates, but each call queues another upload.
        callback?.let {
            addRecorder(Tracker)
            uploadCallback = callback
            internalUpload();
        }
    }
}
