/*
 * Logs system memory-trim notifications through one shared listener that is registered on the
 * Application. Each recognised trim level goes to NeuLog.logIntervalTAG with its own tag, a
 * description and a 10000 interval argument. The two running-moderate and running-low levels log
 * at INFO and the other five at WARN. Low-memory and configuration callbacks do nothing.
 */
package ai.velmerel.sdk.debug

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.util.Log

/**
 * @desc 内存不足回调
 */
object MemoryWarningCallback : ComponentCallbacks2 {

    /**
     * onTrimMemory fires only after this call, and the object itself is the listener, so every
     * registration points at the same instance.
     */
    fun register(application: Application) {
        application.registerComponentCallbacks(this)
    }

    override fun onTrimMemory(level: Int) {
        // Any trim level not listed here produces no log at all.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> NeuLog.logIntervalTAG(Log.INFO,    "MemoryWarning", "TRIM_MEMORY_RUNNING_MODERATE",    10000,  "内存不足,级别:5 应用程序正常运行, 不会被杀掉. 但当前内存有点低, 系统开始杀死其他进程后台应用程序")
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW     -> NeuLog.logIntervalTAG(Log.INFO,    "MemoryWarning", "TRIM_MEMORY_RUNNING_LOW",         10000,  "内存不足,级别:10 应用程序正常运行,不会被杀掉. 但当前内存非常低了, 请必须释放你自身不必要的内存, 否则会影响应用程序的性能(如响应速度等)")
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL-> NeuLog.logIntervalTAG(Log.WARN,    "MemoryWarning", "TRIM_MEMORY_RUNNING_CRITICAL",    10000,  "内存不足,级别:15 应用程序正常运行, 但大部分其他后台应用程序已被杀死, 请务必释放你自身不必要的内存, 否则你也会被杀死")
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN       -> NeuLog.logIntervalTAG(Log.WARN,    "MemoryWarning", "TRIM_MEMORY_UI_HIDDEN",           10000,  "内存不足,级别:20 系统内存已经非常低了, 并将应用程序从前台切换到后台, 即回收UI资源")
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND      -> NeuLog.logIntervalTAG(Log.WARN,    "MemoryWarning", "TRIM_MEMORY_BACKGROUND",          10000,  "内存不足,级别:40 系统内存已经较低了,该应用程序处于LRU缓存列表的最近位置, 但不会被清理掉")
            ComponentCallbacks2.TRIM_MEMORY_MODERATE        -> NeuLog.logIntervalTAG(Log.WARN,    "MemoryWarning", "TRIM_MEMORY_MODERATE",            10000,  "内存不足,级别:60 系统内促已经非常低了,该应用程序处于LRU的中间位置, 若手机内存再不得到释放, 该应用程序有被系统杀死的风险")
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE        -> NeuLog.logIntervalTAG(Log.WARN,    "MemoryWarning", "TRIM_MEMORY_COMPLETE",            10000,  "内存不足,级别:80 内存严重不足, 该应用程序已处于LRU缓存列表的最边缘位置, 应用程序随时都有被回收的风险, 此时应该将一切可以释放的资源都释放从而避免给杀死")
        }
    }

    /**
     * Left empty, so the older low-memory signal is not logged here.
     */
    override fun onLowMemory() {}

    override fun onConfigurationChanged(newConfig: Configuration) {}
}
