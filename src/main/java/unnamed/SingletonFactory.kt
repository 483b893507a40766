/*
 * Zero-argument provider whose result is chosen by kind, with one shared provider per kind kept in
 * the companion. Many kinds build a new object on each call, such as log files, writers,
 * collections, a pool and an executor. Others fetch system services or shared preferences, fire a
 * logout callback, or return null or Unit. Kind 8 never returns. Kind 29 and any kind not listed
 * fall to the else branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import ai.velmerel.kit.live.codec.LiveRecorderFactory
import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.sdk.console.monitor.ConsoleMonitorWrapper
import ai.velmerel.sdk.console.setting.ConsoleFunc
import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.debug.helper.HeaderInfo
import ai.velmerel.sdk.debug.helper.file.NormalStreamFile
import ai.velmerel.sdk.debug.interceptor.LogPrinter
import ai.velmerel.sdk.debug.statistic.LogStatisticWriter
import ai.velmerel.sdk.file.PathManager
import ai.velmerel.sdk.log.MapDictWriterImpI
import ai.velmerel.sdk.sdwan.login.LoginManager
import ai.velmerel.sdk.utils.CpuManager
import ai.velmerel.sdk.utils.Utilities
import ai.velmerel.sdk.utils.logD
import android.content.Context
import android.media.AudioManager
import com.velmerel.account.NeuAccount
import com.velmerel.base.App
import com.velmerel.utils.SPUtils
import java.lang.ref.PhantomReference
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import androidx.core.util.Pools

/**
 * Provider whose result is selected by [kind]; one shared instance exists per kind.
 */
class SingletonFactory(val kind: Int) : () -> Any? {

    /**
     * Kinds 1, 2, 4 and 9 have no shared provider here; a provider built with one of them would
     * reach the else branch.
     */
    companion object {
        val dictStreamFactory = SingletonFactory(0)
        val dequeFactory = SingletonFactory(3)
        val audioConfigFactory = SingletonFactory(5)
        val consoleMonitorFactory = SingletonFactory(6)
        val consoleFuncFactory = SingletonFactory(7)
        val gcWatcherFactory = SingletonFactory(8)
        val nullFactory = SingletonFactory(10)
        val objectPoolFactory = SingletonFactory(11)
        val headerInfoFactory = SingletonFactory(12)
        val logPrinterFactory = SingletonFactory(13)
        val logStatisticFactory = SingletonFactory(14)
        val statisticDictStreamFactory = SingletonFactory(15)
        val loggerFactory = SingletonFactory(16)
        val loginManagerFactory = SingletonFactory(17)
        val dictWriterFactory = SingletonFactory(18)
        val logoutFactory = SingletonFactory(19)
        val audioManagerFactory = SingletonFactory(20)
        val liveRecorderFactoryProvider = SingletonFactory(21)
        val rtmpListenerFactory = SingletonFactory(22)
        val videoEngineFactory = SingletonFactory(23)
        val neuSharedPrefsFactory = SingletonFactory(24)
        val neuLibSharedPrefsFactory = SingletonFactory(25)
        val unitFactory = SingletonFactory(26)
        val threadPoolFactory = SingletonFactory(27)
        val maintenanceTaskFactory = SingletonFactory(28)
        val copyOnWriteSetFactory = SingletonFactory(29)
    }

    override fun invoke(): Any? {
        return when (kind) {
            // The path is built on every call from the log directory plus a fixed file name, the
            // same pattern kind 15 uses.
            0 -> NormalStreamFile(PathManager.getLogDir().absolutePath + "/Android-capturing_dict.txt")
            3 -> ArrayDeque<Any>()
            5 -> SPUtils.getInstance("call_audio_config")
            6 -> ConsoleMonitorWrapper()
            7 -> ConsoleFunc()
            // Kind 8 must run on a thread that may block indefinitely, because control never
            // leaves this branch.
            8 -> {
                // Blocks forever, logging every garbage collection detected through a phantom reference.
                while (true) {
                    CpuManager.reference = PhantomReference(CpuManager.gcSentinel, CpuManager.referenceQueue)
                    CpuManager.reference.get()
                    // Dropping this field's strong reference lets the sentinel become collectable;
                    // remove() below then blocks until the phantom reference is enqueued after a
                    // collection.
                    CpuManager.gcSentinel = null
                    CpuManager.referenceQueue.remove()
                    val now = System.currentTimeMillis()
                    CpuManager.gcCount++
                    if (CpuManager.lastGcTime > 0) {
                        // Example: a previous detection at 10,000 ms and this one at 10,450 ms log
                        // an interval of 450 ms; while lastGcTime is not yet positive, a detection
                        // only records its time.
                        logD(
                            CpuManager,
                            "occur gc,count = %d,since last gc interval = %d ms",
                            CpuManager.gcCount,
                            now - CpuManager.lastGcTime
                        )
                    }
                    CpuManager.lastGcTime = now
                    // A fresh sentinel is needed because the previous one was collected; the next
                    // iteration watches it.
                    CpuManager.gcSentinel = Any()
                }
            }
            // The pool keeps at most 100 released objects and synchronizes acquire and release.
            11 -> Pools.SynchronizedPool<Any>(100)
            10 -> null
            12 -> HeaderInfo()
            13 -> LogPrinter()
            14 -> LogStatisticWriter()
            15 -> NormalStreamFile(PathManager.getLogDir().absolutePath + "/Android-statistic-capturing.txt")
            16 -> LoggerBase()
            17 -> LoginManager()
            18 -> MapDictWriterImpI()
            19 -> {
                // The listener is optional; when none is set the call is skipped and Unit is still
                // returned.
                NeuAccount.accountStateListener?.onLogout()
                Unit
            }
            20 -> App.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            21 -> LiveRecorderFactory()
            22 -> Factories.rtmpListenerFactory()
            23 -> VideoEngine.getInstance()
            // Kinds 24 and 25 differ only in the preferences file name; both open it in private
            // mode through the application context.
            24 -> Utilities.getApplicationContext().getSharedPreferences(
                "neu_shared", Context.MODE_PRIVATE
            )
            25 -> Utilities.getApplicationContext().getSharedPreferences(
                "neu_lib_shared", Context.MODE_PRIVATE
            )

            26 -> Unit
            // Each call creates a separate executor with exactly two worker threads.
            27 -> Executors.newFixedThreadPool(2)
            28 -> MaintenanceTask(13)
            else -> CopyOnWriteArraySet<Any>()
        }
    }
}
