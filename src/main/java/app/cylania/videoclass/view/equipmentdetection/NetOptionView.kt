/*
 * Runs the network step of equipment detection by timing HTTP requests to resource hosts supplied
 * by the server and grading the result. initData and the restart button start a spinner and call
 * checkDNS. checkDNS fetches two URL lists and times each list through getDelay and loadResource.
 * The fastest host of each list is written into the NeukoEnvironment indexes, and once both lists
 * have reported, applyDelay averages the two times and setNetResult stores netLevel and shows the
 * verdict. switchToNext then copies netLevel into detectResult and moves the header on to option
 * 2.
 */
package app.cylania.videoclass.view.equipmentdetection

import android.content.Context
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.cylania.R
import app.cylania.account.AccountService
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.NeukoEnvironment
import app.cylania.databinding.ViewNetOptionBinding
import app.cylania.utils.UriUtils
import app.cylania.videoclass.adapter.NetOptionAdapter
import app.cylania.videoclass.module.DNSEntry
import app.cylania.videoclass.view.timer.TimeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

class NetOptionView(context: Context) : BaseOptionView<ViewNetOptionBinding>(context) {

    /**
     * Row 0 is the title and row 1 is the DNS row, which applyDelay updates by index.
     */
    private lateinit var mDataList: ArrayList<NetOptionBean>
    private lateinit var mAdapter: NetOptionAdapter
    /**
     * Grade set by setNetResult: 0 is good, 1 is normal and 2 is bad. switchToNext reads it.
     */
    private var netLevel = 0

    override fun getLayoutResId(): Int = R.layout.view_net_option

    override fun setDetectResultBean(): NetDetectResultBean {
        return NetDetectResultBean(
            resultResId = R.string.not_detect,
            resultColorResId = R.color.color_676D7D,
            type = 1,
            startTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
        )
    }

    override fun initData() {
        super.initData()
        mDataList = ArrayList()
        mDataList.add(NetOptionBean(contentResId = 0, isTitle = true))
        mDataList.add(NetOptionBean(contentResId = R.string.classroom_domain_name_resolution, isDns = true))
        mAdapter = NetOptionAdapter(context, mDataList)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        // The alpha of 0.4 marks Next as disabled, and applyDelay sets it to 1 when the check
        // ends.
        binding.netNextTv.alpha = 0.4f
        startDetectingAnimation()
        checkDNS()
    }

    override fun initListener() {
        // Expands or collapses the detail list
        binding.netSeeMoreIv.setOnClickListener {
            binding.recyclerView.visibility =
                if (binding.recyclerView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // "Next" only works once the detection has completed
        binding.netNextTv.setOnClickListener {
            // The exact 1f comparison works because alpha is only ever set to 0.4f or 1f.
            if (binding.netNextTv.alpha == 1f) {
                switchToNext(true)
            }
        }
        binding.restartDetectRb.setOnClickListener {
            // Clears the enabled state before rerunning, so Next cannot be used while a new check
            // is in progress.
            binding.netNextTv.alpha = 0.4f
            startDetectingAnimation()
            checkDNS()
        }
    }

    override fun optionSelected() {
        headerView?.detectComplete()
    }

    override fun switchToNext(isNormal: Boolean) {
        super.switchToNext(isNormal)
        var isPass = true
        // Only level 2 fails the check. Any other value also fails, but it leaves the result text
        // and colour as they were first set ("not_detect").
        when (netLevel) {
            0 -> {
                detectResult.resultResId = R.string.net_is_good
                detectResult.resultColorResId = R.color.color_1CCD9D
            }

            1 -> {
                detectResult.resultResId = R.string.net_is_normal
                detectResult.resultColorResId = R.color.color_FF902D
            }

            2 -> {
                detectResult.resultResId = R.string.net_is_bad
                detectResult.resultColorResId = R.color.color_FC4C4C
                isPass = false
            }

            else -> isPass = false
        }
        (detectResult as NetDetectResultBean).result = netLevel
        headerView?.setDetectResult(isPass, 1)
        headerView?.switchOption(2)
    }

    private fun setNetResult(delay: Long) {
        when {
            // Thresholds are inclusive. 100 ms counts as good, 101 to 1000 ms as normal, and
            // anything larger as bad.
            delay <= 100 -> {
                netLevel = 0
                showResultViews()
                binding.netStateTv.setTextColor(
                    ResourcesCompat.getColor(
                        resources, R.color.color_1CCD9D, null
                    )
                )
                binding.netStateTv.setText(R.string.net_is_good)
                binding.netStateTipsTv.setText(R.string.net_good_tips)
            }

            delay <= 1000 -> {
                netLevel = 1
                showResultViews()
                binding.netStateTv.setTextColor(
                    ResourcesCompat.getColor(
                        resources, R.color.color_FF902D, null
                    )
                )
                binding.netStateTv.setText(R.string.net_is_normal)
                binding.netStateTipsTv.setText(R.string.net_normal_tips)
            }

            else -> {
                netLevel = 2
                showResultViews()
                binding.netStateTv.setTextColor(
                    ResourcesCompat.getColor(
                        resources, R.color.color_FC4C4C, null
                    )
                )
                binding.netStateTv.setText(R.string.net_is_bad)
                binding.netStateTipsTv.setText(R.string.net_bad_tips)
            }
        }
    }

    fun setH5Index(h5: String) {
        val host = UriUtils.getHost(h5)
        // The index only changes when the host appears in the online list. Otherwise the previous
        // index is kept.
        val index = NeukoEnvironment.h5OnlineList.indexOf(host)
        if (-1 != index) {
            NeukoEnvironment.h5Index = index
        }
    }

    fun setPPTIndex(ppt: String) {
        val host = UriUtils.getHost(ppt)
        // The URL is treated as English courseware when it contains the first English host,
        // ignoring case. Otherwise the host is looked up in the Chinese list.
        val index = if (ppt.contains(
                NeukoEnvironment.pptEnOnlineList[0], true
            )
        ) {
            NeukoEnvironment.pptEnOnlineList.indexOf(host)
        } else {
            NeukoEnvironment.pptChOnlineList.indexOf(host)
        }
        if (-1 != index) {
            NeukoEnvironment.pptIndex = index
        }
    }

    // Loads every resource and reports the fastest one once all of them have answered
    private fun getDelay(list: List<String>?, callback: (Long, String) -> Unit) {
        // Every URL is loaded in its own coroutine. Collection happens on the lifecycleScope's
        // main dispatcher, so count and minDelay are updated on one thread. This needs the context
        // to be a FragmentActivity, because otherwise no coroutine is launched and the callback is
        // not invoked.
        if (!list.isNullOrEmpty()) {
            val size = list.size
            var count = 0
            var minDelay = 0L
            var minUrl = ""
            list.forEach { url ->
                (context as? FragmentActivity)?.lifecycleScope?.launch {
                    loadResource(url).collect { delay ->
                        count++
                        if (delay > 0 && (minDelay == 0L || delay < minDelay)) {
                            minDelay = delay
                            minUrl = url
                        }
                        if (count == size) {
                            callback(minDelay, minUrl)
                        }
                    }
                }
            }
        } else {
            // A null or empty list reports failure at once, in the caller's call.
            callback(0L, "")
        }
    }

    // Emits the load time of the resource, or 0 if it could not be loaded
    internal fun loadResource(url: String): Flow<Long> {
        return flow {
            val startTime = System.currentTimeMillis()
            // The timing covers opening the connection, connecting and reading the response code.
            // Each phase is limited to 5 s.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            try {
                connection.connect()
                connection.responseCode
            } finally {
                connection.disconnect()
            }
            emit(System.currentTimeMillis() - startTime)
        }.catch {
            Log.e(TAG, "loadResource failed: $url", it)
            // Any exception, including a timeout, becomes a 0 delay instead of an error.
            emit(0L)
        }.flowOn(Dispatchers.IO)
    }

    fun checkDNS() {
        // The header is told that option 1 is being detected before the request goes out.
        headerView?.startDetectSpecialOption(1)
        detectResult.startTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
        AccountService.getNetworkCheckResource()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<DNSEntry>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    applyDelay(0, 0)
                }

                override fun onFailing(response: BaseDataEntity<DNSEntry>) {
                    super.onFailing(response)
                    applyDelay(0, 0)
                }

                override fun onSuccess(response: BaseDataEntity<DNSEntry>?) {
                    if (response != null && !response.success()) {
                        applyDelay(0, 0)
                        return
                    }
                    // A null response, or one without a body, is treated as a failure of both
                    // checks.
                    val entryBean = response?.response ?: return applyDelay(0, 0)
                    // -1 marks a check that has not reported yet
                    var rp1Delay = -1L
                    var rp2Delay = -1L
                    // The two lists are timed at the same time. Whichever callback finishes second
                    // sees the other delay is no longer -1 and calls applyDelay exactly once.
                    getDelay(entryBean.coursewareResources) { delay, url ->
                        rp1Delay = delay
                        setPPTIndex(url)
                        if (rp2Delay != -1L) {
                            applyDelay(rp1Delay, rp2Delay)
                        }
                    }
                    getDelay(entryBean.h5Resources) { delay, url ->
                        rp2Delay = delay
                        setH5Index(url)
                        if (rp1Delay != -1L) {
                            applyDelay(rp1Delay, rp2Delay)
                        }
                    }
                }

            })
    }

    // A zero delay means that check failed
    fun applyDelay(rp1Delay: Long, rp2Delay: Long) {
        var time = "--"
        // Both checks must succeed. For example, 80 ms and 200 ms average to 140 ms, which is
        // graded normal and shown as "140ms".
        if (0L != rp1Delay && 0L != rp2Delay) {
            // State 0 marks the DNS row as passed and 1 as failed. Only row 1 is refreshed.
            mDataList[1].state = 0
            val delay = (rp1Delay + rp2Delay) / 2
            setNetResult(delay)
            time = "${delay}ms"
        } else {
            mDataList[1].state = 1
            setNetResult(2000)
        }
        mDataList[1].timeDelay = time
        mAdapter.notifyItemChanged(1)
        // Completion is reported for both success and failure, and Next is enabled in both cases.
        headerView?.detectComplete()
        binding.netNextTv.alpha = 1f
        detectResult.endTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
    }

    fun startDetectingAnimation(){
        binding.netDetectingLl.visibility = View.VISIBLE
        binding.netStateTv.visibility = View.GONE
        binding.restartDetectRb.visibility = View.GONE
        binding.netStateTipsTv.visibility = View.GONE
        // Spins the icon around its centre once every 2 s, with no end, until showResultViews
        // clears it.
        val rotation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
        }
        binding.detectingIv.startAnimation(rotation)
    }

    fun showResultViews(){
        binding.netStateTv.visibility = View.VISIBLE
        binding.netStateTipsTv.visibility = View.VISIBLE
        binding.restartDetectRb.visibility = View.VISIBLE
        binding.netDetectingLl.visibility = View.GONE
        // Stops the spinner started by startDetectingAnimation.
        binding.detectingIv.clearAnimation()
    }

    companion object {
        /**
         * Log tag used by loadResource.
         */
        val TAG: String = NetOptionView::class.java.simpleName
    }
}
