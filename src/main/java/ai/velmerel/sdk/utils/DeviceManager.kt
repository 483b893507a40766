/*
 * Sorts the device into performance level 0, 100 or 200 and derives media, network and timing
 * settings from that level. getCpuLevel starts from arm64-v8a support and refines it from the SoC
 * name that getSoc stores in socName. That name comes from a Huawei ROM source or the Hardware
 * line of cpuinfo. The level is cached in cachedCpuLevel, which setCpuLevel can preset. Each
 * tuning getter gives levels 0 and 200 their own values and any other level a middle default.
 * getCpuVendorName and useSoftwareAECBySoc also read socName, retrying getSoc while it is empty;
 * the remaining methods sample /proc or thermal files directly.
 */
package ai.velmerel.sdk.utils

import android.os.Build
import android.util.Size
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.util.regex.Pattern

object DeviceManager {
    /**
     * First 64-bit ABI, else first 32-bit ABI, filled lazily by isGMIN; it stays null when the
     * device reports none, so it is recomputed on each call.
     */
    private var primaryAbi: String? = null
    /**
     * SoC name from getSoc; empty means not yet read or not found, which makes getCpuInfo and
     * useSoftwareAECBySoc retry.
     */
    private var socName: String = ""
    /**
     * Manual I-frame interval set through I_interval; -1 means getIFrameInterval uses the
     * level-based value.
     */
    private var iFrameIntervalCache: Int = -1
    /**
     * Vendor name computed once by getCpuVendorName; null until then.
     */
    private var cpuVendor: String? = null
    /**
     * Performance level 0, 100 or 200 once known; -1 makes getCpuLevel derive it.
     */
    private var cachedCpuLevel: Int = -1

    /**
     * SoC name fragments, matched as case-insensitive substrings, for which useSoftwareAECBySoc
     * returns true.
     */
    private val softAecSocs = arrayOf("hi6250", "SDM660", "SM8150", "Kirin980")


    /**
     * Snaps any input to one of the three levels (50→0, 150→100, 250→200) and caches it, so
     * getCpuLevel skips detection. getSoc still runs so that socName is filled for the SoC-based
     * checks.
     */
    fun setCpuLevel(level: Int) {
        val l = if (level < 100) 0 else if (level >= 200) 200 else 100
        cachedCpuLevel = l
        getSoc()
    }

    fun isHighPerformanceDevice(): Boolean = getCpuLevel() == 200

    fun isLowPerformanceDevice(): Boolean = getCpuLevel() == 0

    /**
     * Level 0 gives 10 and level 200 gives 20; level 100 or any other cached value keeps 15.
     * getCameraFps uses the same table.
     */
    fun getEncoderFps(): Int {
        var fps = 15
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                fps = 10
            }
            200 -> {
                fps = 20
            }
        }
        return fps
    }

    fun getCameraFps(): Int {
        var fps = 15
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                fps = 10
            }
            200 -> {
                fps = 20
            }
        }
        return fps
    }

    fun getP2pRatio(): Int {
        var ratio = 60
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                ratio = 0
            }
            200 -> {
                ratio = 100
            }
        }
        return ratio

    }

    fun getMaxEncodeSize(): Size {
        var maxSize = Size(480, 640)
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                maxSize = Size(180, 240)
            }
            200 -> {
                maxSize = Size(1080, 1920)
            }
        }
        return maxSize
    }

    /**
     * Here the low level gets the larger value: 500 at level 0, 100 at level 200 and 200
     * otherwise. The max size and increase step below follow the same inverted order.
     */
    fun getUdpSocketInitBufferSize(): Int {
        var buffSize = 200
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                buffSize = 500
            }
            200 -> {
                buffSize = 100
            }
        }
        return buffSize
    }

    fun getUdpSocketBufferMaxSize(): Int {
        // 5 * 1024 * 1024 = 5,242,880; level 0 doubles it to 10,485,760 and level 200 lowers it to
        // 2,097,152.
        var buffSize = 5 * 1024 * 1024
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                buffSize = 10 * 1024 * 1024
            }
            200 -> {
                buffSize = 2 * 1024 * 1024
            }
        }
        return buffSize
    }

    fun getUdpSocketBufferIncreaseStep(): Int {
        var step = 20
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                step = 30
            }
            200 -> {
                step = 10
            }
        }
        return step
    }

    /**
     * Slower devices get longer intervals, 500 at level 0 versus 250 at level 200;
     * getResolutionChangePeriod follows the same pattern.
     */
    fun getUILayoutReportInterval(): Int {
        var interval = 330
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                interval = 500
            }
            200 -> {
                interval = 250
            }
        }
        return interval
    }

    fun getResolutionChangePeriod(): Int {
        var interval = 5000
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                interval = 8000
            }
            200 -> {
                interval = 3000
            }
        }
        return interval
    }

    fun getUpperBandwidth(): Int {
        var upperBandwidth = 6000
        val cpuLevel = getCpuLevel()
        when (cpuLevel) {
            0 -> {
                upperBandwidth = 2000
            }
            200 -> {
                upperBandwidth = 10000
            }
        }
        return upperBandwidth
    }

    /**
     * Returns the cached level when set. Otherwise it starts from 100 if arm64-v8a is supported
     * (else 0), then replaces that with a vendor-specific threshold on the first run of digits in
     * socName. Vendors are tried in the order Qualcomm, MT, Kirin, Samsung, and a name matching
     * none becomes 0. If no digits are found or an exception is thrown, the ABI-based level stays.
     * Either way the result is stored in cachedCpuLevel.
     */
    fun getCpuLevel(): Int {
        val level = if (-1 == cachedCpuLevel) {
            var level = if (Build.SUPPORTED_ABIS.contains("arm64-v8a")) 100 else 0
            try {
                // Reads the SoC here only if nothing has filled socName yet; setCpuLevel or
                // getCpuInfo may already have done so.
                if (socName.isEmpty()) {
                    getSoc()
                }
                if (!socName.isEmpty()) {
                    //read cpu version from soc.
                    val pattern = Pattern.compile("\\d+")
                    // Only the first digit run counts, e.g. "Qualcomm Technologies, Inc SM8250"
                    // gives 8250.
                    val matcher = pattern.matcher(socName)
                    if (matcher.find()) {
                        val version = matcher.group().toInt()
                        logD("version = %s", version)
                        if (socName.contains("Qualcomm", true)) {
                            // MSM is tested before SM because an MSM name also contains SM plus
                            // the same digits; MSM8996 must land here as 100, not in the SM branch
                            // as 200.
                            if (socName.contains("MSM$version", true)) {
                                level = if (version >= 8996)
                                    100
                                else
                                    0
                            } else if (socName.contains("SDM$version", true)) {
                                level = if (version >= 670) 100 else 0
                            } else if (socName.contains("SM$version", true)) {
                                // E.g. SM8250 → 200, SM7125 → 100, SM6125 → 0.
                                level = if (version > 8000) 200 else if (version >= 6150) 100 else 0
                            } else {
                                level = 0
                            }
                        } else if (socName.contains("MT", true)) {
                            level = if (version >= 6885) 200 else if (version >= 6799) 100 else 0
                        } else if (socName.contains("Kirin", true)) {
                            // Two ranges give 100, namely 960 and up or 810 to 900; e.g. 990 →
                            // 200, 980 → 100, 950 → 0.
                            level = if (version >= 985) 200 else if (version >= 960 || version in 810..900) 100 else 0
                        } else if (socName.contains("Samsung", true)) {
                            // 100 needs strictly more than 8890, so 8890 itself is 0 and 8895 is
                            // 100.
                            level = if (version >= 9820) 200 else if (version > 8890) 100 else 0
                        } else {
                            level = 0
                        }
                    } else {
                        logW("can't get version from cpuinfo,get soc level failed.soc = %s", socName)
                    }
                } else {
                    // With no SoC name, the ABI-based level is cached and returned at once,
                    // skipping the logging below.
                    cachedCpuLevel = level
                    return level
                }
            } catch (e: Exception) {
                logW("get cpu info failed.%s", e)
            }
            logD("soc level = %s", level)
            level
        } else {
            cachedCpuLevel
        }
        // Runs on first detection and on cache hits alike; on a hit it rewrites the same value.
        cachedCpuLevel = level
        return level
    }

    /**
     * Calls getSoc at most three times while socName stays empty (retry values 0, 1 and 2 pass the
     * check) and may still return an empty string.
     */
    fun getCpuInfo(): String {
        var retry = 0
        while (socName.isEmpty() && retry++ < 3) {
            getSoc()
        }
        return socName
    }

    /**
     * On Huawei ROMs the RomUtils value is stored even when empty, and only a non-empty value
     * skips cpuinfo. Otherwise each line whose key starts with Hardware (any case) overwrites
     * socName, so the last such line wins; if there is none, socName keeps its earlier value.
     * Errors are logged, not thrown.
     */
    fun getSoc() {
        if (RomUtils.isHuawei()) {
            val huaweiCpuInfo = RomUtils.getHuaweiCpuInfo()
            socName = huaweiCpuInfo
            if (huaweiCpuInfo.isNotEmpty()) return
        }
        try {
            val reader = FileReader("proc/cpuinfo")
            val br = BufferedReader(reader)
            do {
                var data = br.readLine()
                if (data != null) {
                    val list = data.split(":")
                    // A value that itself contains ':' splits into more than two parts, so that
                    // line is ignored.
                    if (2 == list.size) {
                        val key = list[0].trim()
                        if (key.startsWith("Hardware", true)) {
                            socName = list[1].trim()
                            logD("soc = %s", socName)
                        }
                    }
                } else {
                    reader.close()
                    break
                }
            } while (true)
        } catch (e: Exception) {
            logW("get cpu info failed. %s", e)
        }
    }

    /**
     * 判断当前的cpu使用率
     */
    fun getCpuUsed(): Float {
        try {
            val file = RandomAccessFile("/proc/stat", "r")
            var load = file.readLine()
            var toks = load.split(" ").toTypedArray() // 首先读取全部cpu的CPU信息
            // Fields are taken by position after splitting on single spaces: index 5 is read as
            // idle, and indexes 2–4 and 6–8 are summed as busy time.
            val idleTime = toks[5].toLong() //空闲时间idle
            val cpuTime = toks[2].toLong() + toks[3].toLong() + toks[4].toLong() + toks[6].toLong() +
                    toks[7].toLong() + toks[8].toLong()
            try {
                Thread.sleep(360L) // 等待360ms，给CPU留出一定的时间，在工作状态下再采样一份 CPU 信息
            } catch (e: Exception) {
                logE(e)
            }
            // go back to the aggregate "cpu" line so both samples read the same counters
            file.seek(0)
            load = file.readLine()
            file.close()
            toks = load.split(" ").toTypedArray() // 再一次读取 CPU信息
            val idleEnd = toks[5].toLong() //空闲时间idle
            val cpuEnd = toks[2].toLong() + toks[3].toLong() + toks[4].toLong() + toks[6].toLong() +
                    toks[7].toLong() + toks[8].toLong()

            // Busy ticks gained divided by total ticks gained between the two samples gives a
            // fraction, not a percentage, e.g. 90 busy of 360 total → 0.25. If no ticks elapse,
            // the result is 0/0, i.e. NaN.
            return (cpuEnd - cpuTime).toFloat() / ((cpuEnd + idleEnd)
                    - (cpuTime + idleTime))    // 计算CPU使用率 = (当前cpu时间-360ms之前cpu时间 / 当前整体cpu时间 - 360ms前整体cpu时间 )
        } catch (e: IOException) {
            return 0f
        }
    }

    class CpuInfo(
        var processor: Int,
        var mips: Float = -1F,
        var features: String? = null
    )

    /**
     * Runs cat on thermal_zone0 and divides the reading by 1000, e.g. "42500" → 42.5. Empty output
     * or any exception yields 0.
     */
    fun getCPUTemperature(): Float {
        var tempFloat = 0f
        try {
            val process: Process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp")
            process.waitFor()
            val `is` = process.inputStream
            val isr = InputStreamReader(`is`)
            val br = BufferedReader(isr)
            // use closes the reader after the single line is read.
            val tempString = br.use { it.readLine() }
            process.destroy()
            if (tempString != null) {
                tempFloat = tempString.toFloat()
            }
            tempFloat /= 1000
        } catch (e: Exception) {
        }
        return tempFloat
    }

    fun getCPUusage(): Float {
        try {
            var process: Process = Runtime.getRuntime().exec("cat /proc/${android.os.Process.myPid()}/task/${android.os.Process.myTid()}/status")
            logD("myPid = %d", android.os.Process.myPid())
            process.waitFor()
            val `is` = process.inputStream
            val isr = InputStreamReader(`is`)
            val br = BufferedReader(isr)
            do {
                val data = br.readLine()
                logD(data)
                if (data != null) {
                } else {
                    break
                }
            } while (true)
            br.close()
            process.destroy()
        } catch (e: Exception) {
        }
        return 0.0f
    }

    /**
     * An override set through I_interval wins; otherwise the level gives 15, 8 or 12. That derived
     * value is not stored, so setting I_interval back to -1 restores it.
     */
    fun getIFrameInterval(): Int {
        var interval = iFrameIntervalCache
        if (-1 == interval) {
            val cpuLevel = getCpuLevel()
            interval = when (cpuLevel) {
                0 -> 15
                200 -> 8
                else -> 12
            }
        }
        return interval
    }

    /**
     * True when the primary ABI contains x86, or else when the ro.board.platform property equals
     * gmin; a null property yields false.
     */
    fun isGMIN(): Boolean {
        if (primaryAbi == null) {
            primaryAbi = if (Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()) Build.SUPPORTED_64_BIT_ABIS[0] else
                if (Build.SUPPORTED_32_BIT_ABIS.isNotEmpty()) Build.SUPPORTED_32_BIT_ABIS[0] else null
        }
        return if (primaryAbi?.contains("x86") == true) {
            true
        } else {
            val board = RomUtils.getSystemProperty("ro.board.platform")
            board?.let {
                board == "gmin"
            } ?: run {
                false
            }
        }
    }

    /**
     * Backed by iFrameIntervalCache; any value other than -1 overrides the level-based result of
     * getIFrameInterval.
     */
    var I_interval: Int
        get() = iFrameIntervalCache
        set(value)   {
            iFrameIntervalCache = value
        }

    /**
     * Computes once and caches in cpuVendor. The when picks the first matching branch, so isGMIN
     * is consulted only when no prefix matched. A prefix that matches but fails its regex yields
     * -1 without trying later branches, e.g. sun50iw10 → -1 → unknown. Only the kirin test ignores
     * case. Ids without a name (12, 13, 16, 17, -1 and 0) all become unknown.
     */
    fun getCpuVendorName(): String {
        val name: String
        return if (cpuVendor == null) {
            val socInfo = getCpuInfo()

            val sprdFeature = socInfo.contains("sc7") || socInfo.contains("sp7")
            val unisocSoc = sprdFeature && socInfo.matches(Regex("s[cp][78]\\\\d{2,}"))
            var id = when {
                socInfo.startsWith("ud7") -> {
                    if (socInfo.matches(Regex("ud7\\d{2,}"))) {
                        4
                    } else {
                        -1
                    }
                }
                socInfo.startsWith("mt") || socInfo.startsWith("mediatek") -> 1
                socInfo.startsWith("rk") -> 2
                socInfo.startsWith("qcom") ||
                        socInfo.startsWith("msm") ||
                        socInfo.startsWith("apq") ||
                        socInfo.startsWith("lahaina") -> 3
                // E.g. sp9863 → 4, while scm → -1.
                socInfo.startsWith("sc") || socInfo.startsWith("sp") -> {
                    if (socInfo.matches(Regex("s[cp]\\d{2,}|scx\\d+"))) {
                        4
                    } else {
                        -1
                    }
                }
                socInfo.startsWith("ums") -> {
                    if (socInfo.matches(Regex("ums\\d{2,}"))) {
                        4
                    } else {
                        -1
                    }
                }
                socInfo.contains("exynos") || socInfo.contains("smdk") ||
                        socInfo.contains("samsung") || socInfo.startsWith("s5e") -> 5
                socInfo.startsWith("hi") && socInfo.matches(Regex("hi\\d+")) ||
                        socInfo.startsWith("kirin", true) -> 6
                socInfo.startsWith("pxa") -> 7
                socInfo.startsWith("amlogic") -> 9
                socInfo.startsWith("sun") -> {
                    if (socInfo.matches(Regex("sun\\d+"))) {
                        10
                    } else {
                        -1
                    }
                }
                socInfo.startsWith("omap4") -> 11
                socInfo.startsWith("song") || socInfo == "meri" -> 12
                socInfo.startsWith("gs") && socInfo.matches(Regex("gs[12]01")) -> 15
                socInfo.startsWith("rtd28") -> 16
                socInfo.startsWith("jr510") || socInfo == "jlq" -> 17
                isGMIN() -> 13
                else -> {
                    0
                }
            }

            name = when (id) {
                4 -> {
                    // Build.VERSION_CODES.O is API 26: from there on id 4 is named Unisoc, below
                    // it Spreadtrum.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        "Unisoc"
                    } else {
                        "Spreadtrum"
                    }
                }
                1 -> "MediaTek"
                2 -> "Rockchip"
                3 -> "Qualcomm"
                5 -> "Samsung"
                6 -> "HiSilicon"
                7 -> "Marvell"
                8 -> "Broadcom"
                9 -> "Amlogic"
                10 -> "Allwinner"
                11 -> "TI"
                15 -> "Google"
                else -> "unknown"
            }
            cpuVendor = name
            cpuVendor!!
        } else {
            cpuVendor!!
        }
    }

    /**
     * Retries getSoc up to three times like getCpuInfo, then checks socName against the listed
     * fragments ignoring case, e.g. "Qualcomm Technologies, Inc SM8150" → true. any stops at the
     * first match, so the log line appears once. An empty socName gives false.
     */
    fun useSoftwareAECBySoc(): Boolean {
        var retry = 0
        while (socName.isEmpty() && retry++ < 3) {
            getSoc()
        }
        if (socName.isNotEmpty()) {
            return softAecSocs.any {
                val result = socName.contains(it, true)
                if (result) {
                    logD("this soc use soft aec,soc = %s", socName)
                }
                result
            }
        }
        return false
    }
}
