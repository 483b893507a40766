package app.cylania.videoclass.view.title

import android.os.Handler
import android.os.Looper

import app.cylania.ext.isUrlAddress
import app.cylania.ext.replaceOrAppendUrlQueryParameter
import app.cylania.utils.LogUtils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the latest network figures of the class call and decides from the downstream bandwidth
 * whether HTTP downloads are rate limited (they then get a rate=xx (kbps) query parameter).
 */
class NetManager {

    /**
     * Told on the main thread when the rate limit starts or ends.
     */
    interface BandwidthRateLimitListener {
        fun onBandwidthRateLimitChanged(isRateLimit: Boolean, currentBandwidth: Int, averageBandwidth: Int, rate: Int)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val rateLimitListeners = CopyOnWriteArrayList<BandwidthRateLimitListener>()
    private val bandwidthSamples = ArrayDeque<Int>()
    private var bound = false

    @Volatile
    private var mNetworkQuality = 100
    private var mRtt = 0
    private var mBandWidthDown = 0
    private var mBandWidthUp = 0
    private var mLossRateDown = 0
    private var mLossRateUp = 0
    private var mNet: String = ""

    @Volatile
    var rateLimit = false
        private set

    @Volatile
    var averageDown = 0
        private set

    fun bind() {
        synchronized(bandwidthSamples) {
            bandwidthSamples.clear()
        }
        averageDown = 0
        rateLimit = false
        mNetworkQuality = 100
        bound = true
    }

    fun unBinder() {
        bound = false
        synchronized(bandwidthSamples) {
            bandwidthSamples.clear()
        }
        averageDown = 0
        if (rateLimit) {
            rateLimit = false
            notifyRateLimitChanged(0)
        }
    }

    fun setRTT(rtt: Int) {
        mRtt = rtt
    }

    fun setBandWidthDown(bandWidthDown: Int) {
        mBandWidthDown = bandWidthDown
        if (!bound || bandWidthDown <= 0) return
        val average = synchronized(bandwidthSamples) {
            bandwidthSamples.addLast(bandWidthDown)
            while (bandwidthSamples.size > SAMPLE_COUNT) bandwidthSamples.removeFirst()
            bandwidthSamples.sum() / bandwidthSamples.size
        }
        averageDown = average
        // The limit starts below the low mark and ends only above the high mark, so a bandwidth
        // near one mark does not switch it on and off.
        val limit = if (rateLimit) average < RATE_LIMIT_END_KBPS else average < RATE_LIMIT_START_KBPS
        if (limit != rateLimit) {
            rateLimit = limit
            LogUtils.i(TAG, "rate limit changed: %b, current: %d, average: %d", limit, bandWidthDown, average)
            notifyRateLimitChanged(bandWidthDown)
        }
    }

    fun setBandWidthUp(bandWidthUp: Int) {
        mBandWidthUp = bandWidthUp
    }

    fun setLossRateDown(lossRateDown: Int) {
        mLossRateDown = lossRateDown
    }

    fun setLossRateUp(lossRateUp: Int) {
        mLossRateUp = lossRateUp
    }

    fun setNetworkQuality(networkQuality: Int) {
        mNetworkQuality = networkQuality
    }

    fun getNetworkQuality(): Int {
        return mNetworkQuality
    }

    fun setNet(net: String) {
        mNet = net
    }

    fun addBandwidthRateLimitCallback(listener: BandwidthRateLimitListener) {
        if (!rateLimitListeners.contains(listener)) rateLimitListeners.add(listener)
    }

    fun removeBandwidthRateLimitCallback(listener: BandwidthRateLimitListener) {
        rateLimitListeners.remove(listener)
    }

    private fun notifyRateLimitChanged(currentBandwidth: Int) {
        val isLimit = rateLimit
        val average = averageDown
        val rate = if (isLimit) kbpsToRate(average) else 0
        mainHandler.post {
            rateLimitListeners.forEach { it.onBandwidthRateLimitChanged(isLimit, currentBandwidth, average, rate) }
        }
    }

    companion object {
        private const val TAG = "NetManager"

        /** Number of bandwidth reports averaged. */
        private const val SAMPLE_COUNT = 5

        /** Average downstream bandwidth (kbps) under which downloads are limited. */
        private const val RATE_LIMIT_START_KBPS = 1000

        /** Average downstream bandwidth (kbps) above which the limit ends. */
        private const val RATE_LIMIT_END_KBPS = 1500

        /** Downloads may use this share of the downstream bandwidth; the rest stays for the call. */
        private const val DOWNLOAD_SHARE = 0.5f

        @JvmStatic
        val instance: NetManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetManager()
        }

        /** Kotlin callers use both forms; Java sees the property getter as getInstance(). */
        @JvmName("obtainInstance")
        fun getInstance(): NetManager = instance

        @JvmStatic
        val isRateLimit: Boolean
            get() = instance.rateLimit

        /** Average downstream bandwidth in kbps, 0 before any report. */
        @JvmStatic
        val averageBandWidthDown: Int
            get() = instance.averageDown

        /**
         * The rate (kbps) a download may use out of the given bandwidth; never below 1.
         */
        @JvmStatic
        fun kbpsToRate(kbps: Int): Int {
            return (kbps * DOWNLOAD_SHARE).toInt().coerceAtLeast(1)
        }

        /**
         * Adds or replaces rate=xx while downloads are limited; other urls come back unchanged.
         */
        @JvmStatic
        fun spliceUrlRate(url: String): String {
            val kbps = averageBandWidthDown
            if (!url.isUrlAddress() || !isRateLimit || kbps <= 0) return url
            return url.replaceOrAppendUrlQueryParameter("rate", kbpsToRate(kbps).toString())
        }
    }
}
