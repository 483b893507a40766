/*
 * Samples per-core CPU frequencies and overall load on a repeating three-second schedule, and
 * separately counts garbage collections. Initialization reads each core's minimum and maximum
 * frequency once, then runs the first refreshCpuUsage. That method re-enqueues itself on the
 * pipeline at its end. Each refresh computes a load sample, folds it into a five-slot history
 * whose mean becomes cpuUsage, and hands the raw sample to every registered listener.
 * isHighCpuLoad reads the averaged value, and startCountGC runs independently of the sampling.
 */
package ai.velmerel.sdk.utils

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.pipline.impl.EventPipeline
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import java.util.LinkedList
import kotlin.concurrent.thread

/**
 * 专门定时检测cpu状态的类。所有与cpu相关且需要持续检测的功能都应该集成到这里
 */
object CpuManager {
    /**
     * Per-core file paths are built as prefix, core index, suffix, then file name, for example
     * cpu2 followed by /cpufreq/ and scaling_cur_freq.
     */
    private const val SYSTEM_CORE_PREFIX = "sys/devices/system/cpu/cpu"
    private const val SYSTEM_CORE_SUFFIX = "/cpufreq/"

    /**
     * cpu信息表，初始化后不应再变更内部值
     */
    private val cpuInfos: Array<CpuInfo> = Array(availableCoreNumber) { CpuInfo() }

    //定时检测器，3s一次，用于探测cpu占用情况。
    private val pipeline = EventPipeline("cpu-monitor")

    //cpu占用监听器列表
    private val listeners = LinkedList<CpuStatusListener>()

    /**
     * 获取当前整机的cpu占用情况，单位百分比，如50.00%。
     */
    var cpuUsage = 0.0f
        private set

    //最近5次采样记录
    private val usageHistory = FloatArray(5)
    private var sampleCount = 0

    /**
     * Ring buffer of the last five samples, and cpuUsage becomes the mean of the filled slots.
     * Samples 10 and 20 give 15, and the sixth sample overwrites slot 0. A -1 sample is averaged
     * in like any other.
     */
    private fun addUsageSample(usage: Float) {
        usageHistory[sampleCount++ % usageHistory.size] = usage
        val sampleSize = if (sampleCount > usageHistory.size) usageHistory.size else {
            sampleCount
        }
        var totalUsage = 0.0f
        for (i in 0 until sampleSize) {
            totalUsage += usageHistory[i]
        }
        cpuUsage = totalUsage / sampleSize
    }

    /**
     * Must stay after pipeline, listeners and usageHistory, which it uses. A core whose frequency
     * file cannot be read is logged; that frequency, and the max after a failed min, stays 0.
     */
    init {
        try {
            for (i in cpuInfos.indices) {
                cpuInfos[i].apply {
                    processor = i
                    try {
                        minFreq = readMinFreq(i)
                        maxFreq = readMaxFreq(i)
                    } catch (ex: Exception) {
                        NeuLog.wTag("CpuManager", "get cpu info error %s", ex)
                    }
                }
            }
            // The first refresh runs on the initializing thread, and every later one runs on the
            // pipeline.
            refreshCpuUsage()
        } catch (ex: Exception) {
            NeuLog.wTag("CpuManager", "get cpu info error %s", ex)
        }
    }

    /**
     * 获取某个核心
     */
    private fun readMaxFreq(coreIndex: Int): Int {
        val file = File(SYSTEM_CORE_PREFIX + coreIndex + SYSTEM_CORE_SUFFIX + "cpuinfo_max_freq")
        // A missing file throws before the try and is caught for that core in init. sysfs gives
        // kHz, so 1804800 becomes 1804 MHz.
        val displayDirectories: String = FileInputStream(file).reader().use { it.readText() }.replace("\n", "")
        return try {
            Integer.parseInt(displayDirectories) / 1000
        } catch (ex: Exception) {
            ex.printStackTrace()
            logW(
                this,
                "get process max frequency failed,processor:%d,file frequency = %s",
                coreIndex,
                displayDirectories
            )
            0
        }
    }

    /**
     * Works like readMaxFreq on cpuinfo_min_freq: a parse failure returns 0, and a missing file
     * throws to the caller.
     */
    private fun readMinFreq(coreIndex: Int): Int {
        val file = File(SYSTEM_CORE_PREFIX + coreIndex + SYSTEM_CORE_SUFFIX + "cpuinfo_min_freq")
        val displayDirectories: String = FileInputStream(file).reader().use { it.readText() }.replace("\n", "")
        return try {
            Integer.parseInt(displayDirectories) / 1000
        } catch (ex: Exception) {
            ex.printStackTrace()
            logW(
                this,
                "get process min frequency failed,processor:%d,file frequency = %s",
                coreIndex,
                displayDirectories
            )
            0
        }
    }

    internal fun refreshCpuUsage() {
        for (i in cpuInfos.indices) {
            val info = cpuInfos[i]
            // 获取当前频率
            val file =
                File(SYSTEM_CORE_PREFIX + i + SYSTEM_CORE_SUFFIX + "scaling_cur_freq")
            // A core whose current frequency cannot be read or parsed counts as 0 MHz for this
            // sample.
            info.curFreq = try {
                val reader = FileInputStream(file).reader()
                val displayDirectories: String = reader.readText().replace("\n", "")
                reader.close()
                Integer.parseInt(displayDirectories) / 1000
            } catch (ex: Exception) {
                logW(this, "get process min frequency failed,processor:%d,error = %s", i, ex.message.toString())
                0
            }
        }
        //计算整机总占用
        // 因为我们无法监听每个核的任务分配情况，所以在一个核被占用的情况下，我们无法知道剩余时间片会被分配给哪个核。
        // 一个比较好的近似估算法，就是认为，当前频率和最低频率的差值，占最大频率和最小频率的差值，就是当前cpu的消耗。在各个核之间的情况下，近似认为可以同比折算。
        var cpuUsage = -1f
        // From API 26 the load is estimated from frequencies as the sum of (cur - min) over the
        // sum of (max - min). Two cores with a 300 to 1800 MHz range running at 1050 and 300 give
        // 750 / 3000 = 25.00. If every range is 0, the sample stays -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var total = 0
            var current = 0
            for (info in cpuInfos) {
                current += info.curFreq - info.minFreq
                total += info.getTotal()
            }

            if (total != 0) {
                // Scales to hundredths of a percent, rounds, then divides by 100 to keep two
                // decimals: 0.123456 gives 1234.56, which rounds to 1235 and becomes 12.35.
                cpuUsage = Math.rint((current * 1f / total * 10000).toDouble()).toFloat() / 100
            }
            addUsageSample(cpuUsage)
            logD(
                this, "cpu usage = %.2f,total = %d,used = %d",
                cpuUsage, total, current
            )
        } else {
            // Below API 26 the load comes from two reads, 360 ms apart, of the aggregate first
            // line of /proc/stat. That line starts with "cpu" and two spaces, so splitting on one
            // space leaves an empty token at index 1. Indices 2 to 4 are then user, nice and
            // system, 5 is idle, and 6 to 8 are iowait, irq and softirq.
            try {
                val randomRead = RandomAccessFile("/proc/stat", "r")
                var load = randomRead.readLine()
                var toks = load.split(" ").toTypedArray()
                logD(this, "cpu1 = %s", *toks)
                val idle1: Long
                idle1 = toks[5].toLong()
                val cpu1 = (toks[2].toLong() + toks[3].toLong() + toks[4].toLong()
                        + toks[6].toLong() + toks[7].toLong() + toks[8].toLong())
                try {
                    Thread.sleep(360)
                } catch (e: Exception) {
                    logE(this, e)
                }
                // 回到文件开头，重新读取整机的cpu统计行
                randomRead.seek(0)
                load = randomRead.readLine()
                randomRead.close()
                toks = load.split(" ").toTypedArray()
                logD(this, "cpu2 = %s", *toks)
                val idle2 = toks[5].toLong()
                val cpu2 = (toks[2].toLong() + toks[3].toLong() + toks[4].toLong()
                        + toks[6].toLong() + toks[7].toLong() + toks[8].toLong())
                // Busy delta over busy plus idle delta: if busy rises by 30 ticks and idle by 70,
                // the result is 30%. Unlike the frequency path, this value is not rounded.
                cpuUsage =
                    (cpu2 - cpu1).toFloat() / (cpu2 + idle2 - (cpu1 + idle1)) * 100
                addUsageSample(cpuUsage)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }

        // 发出通知
        synchronized(this) {
            val iter = listeners.iterator()
            while (iter.hasNext()) {
                iter.next().onCpuUsageChange(cpuUsage)
            }
        }

        //设定下一次定时检测任务
        pipeline.enqueueDelay({ refreshCpuUsage() }, REFRESH_CPU_USAGE_INTERVAL)
    }

    /**
     * Asked of the runtime on each read, so it can differ from the cpuInfos count fixed at
     * initialization.
     */
    val availableCoreNumber: Int
        get() = Runtime.getRuntime().availableProcessors()

    /**
     * 获取指定cpu核的信息。注意，这个值是一个快照，当前时间已更新。
     * @param processor
     * @return
     */
    fun getProcessorInfo(processor: Int): CpuInfo? {
        // Returns the live shared entry, whose curFreq later refreshes overwrite, not a copy.
        // Indices at or beyond the core count give null.
        return if (processor >= cpuInfos.size) {
            null
        } else cpuInfos[processor]
    }

    /**
     * 当前cpu占用是否太高。这里的阀值是按照80%来的
     * @return
     */
    fun isHighCpuLoad(): Boolean {
        // Compares the averaged cpuUsage, not the latest single sample, against 80%.
        if (cpuUsage > 80.0f) {
            // 记录cpu占用过高的警告
            val name: String = CpuManager::class.java.name
            // The tag cache is emptied once it holds more than 20000 entries.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var tag = concurrentHashMap[name] as String?
            if (tag == null) {
                // 取类名中最后一个"."之后、"$"之前的部分作为tag
                val dotIndex = name.lastIndexOf(".")
                // "ai.velmerel.sdk.utils.CpuManager" gives "CpuManager", and "a.b.Outer$Inner"
                // gives "Outer".
                val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                    name
                } else {
                    name.substring(
                        if (dotIndex < 0) 0 else dotIndex + 1,
                        if (dollarIndex < 0) name.length else dollarIndex
                    )
                }
                concurrentHashMap[name] = tag
            }
            NeuLog.logIntervalTAG(
                5,
                tag,
                "cpuManager_cpu_warning",
                1000,
                cpuUsage
            )
            return true
        }
        return false
    }

    /**
     * CPU总占用监听器
     */
    interface CpuStatusListener {
        /**
         * 当前整机总cpu占用率发生变更时调用
         * @param usage 当前总占用率
         */
        fun onCpuUsageChange(usage: Float)
    }

    /**
     * 注册CPU监听器。
     * 注意，在使用完毕时，一定要注销自己注册的监听器，避免内存泄漏。
     * 监听器将使用私有的定时任务发送线程回调。
     * 同一个监听器不能重复注册，遇到重复注册动作会自动跳过。
     *
     * @see .unregisterListener
     * @param listener
     */
    fun registerListener(listener: CpuStatusListener) {
        // Duplicates are found with contains, which uses equals and walks the whole list.
        synchronized(this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * 注销CPU监听器。
     * 这里解注册实际上是移除列表，因此性能修正速度较慢。如有需要，请优化这块代码。
     *
     * @see .registerListener
     * @param listener
     */
    fun unregisterListener(listener: CpuStatusListener) {
        synchronized(this) {
            listeners.remove(listener)
        }
    }

    /**
     * 功耗检测
     */
    fun power(context: Context) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * CPU信息
     */
    data class CpuInfo(
        //核心序号，从0开始。
        var processor: Int = 0,

        //核心指令最小频率，单位mhz
        var minFreq: Int = 0,

        //核心指令最大频率，单位mhz
        var maxFreq: Int = 0
    ) {
        //核心当前频率，单位mhz
        var curFreq = 0

        /**
         * 获取当前核心总频率范围。
         * @return
         */
        fun getTotal(): Int {
            return maxFreq - minFreq
        }

        /**
         * 获取当前核心的占用率。
         *
         * @return 当前频率-最小频率 占 总频率的百分比。如返回50，代表当前核心占用为50%；返回-1，代表当前无法计算负载。
         */
        val curUsage: Float
            get() {
                // Uses the same formula as the API 26 path for one core: min 300, max 1800 and cur
                // 1050 give 50.00. curFreq is declared in the class body, so it plays no part in
                // equals, hashCode, copy or toString.
                if (getTotal() == 0) return -1f
                val usage = (curFreq - minFreq) * 1f / getTotal()
                return Math.rint((usage * 10000).toDouble()).toFloat() / 100
            }
    }

    /**
     * Set each time a new sentinel is armed, just before waiting, so after a GC it holds the time
     * the wait began.
     */
    internal var lastGcTime: Long = -1
    /**
     * Delay in milliseconds between the end of one refresh and the start of the next.
     */
    private const val REFRESH_CPU_USAGE_INTERVAL = (3 * 1000).toLong()
    internal var gcCount = 0
    /**
     * Keeping the PhantomReference in a field keeps it reachable, so it can be enqueued when its
     * sentinel is collected.
     */
    internal lateinit var reference: PhantomReference<Any>
    internal var gcSentinel: Any? = Any()
    internal val referenceQueue = ReferenceQueue<Any>()
    /**
     * Each call starts another endless thread that shares these fields without synchronization.
     * The loop points a phantom reference at the current sentinel and then replaces the sentinel,
     * so the old one becomes unreachable. It then blocks in remove until the reference is enqueued
     * and counts one GC.
     */
    fun startCountGC() {
        thread {
            while (true) {
                try {
                    lastGcTime = SystemClock.elapsedRealtime()
                    // 替换哨兵对象，旧对象被回收时其虚引用会进入队列
                    reference = PhantomReference(gcSentinel, referenceQueue)
                    gcSentinel = Any()
                    referenceQueue.remove()
                    // GC occurrence
                    gcCount++
                } catch (ex: Exception) {
                    logW(CpuManager, "GC watching error:", ex)
                }
            }
        }
    }
}
