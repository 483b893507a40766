/*
 * Runs the courseware check step: it fetches a slide resource URL, loads it into an X5 web view,
 * and lets the user page through the slides before marking the courseware normal or abnormal.
 * getPptResUrl runs on resume and when the network returns, and on success passes the URL to
 * initWebview. Script in the page sends JSON through the bridge, which is posted to
 * handleJsCommand on the UI thread. That method keeps currentPage and totalPages, the page label
 * and the arrows in step. switchToNext closes the check by stamping the end time and pushing the
 * result to the header.
 */
package app.cylania.videoclass.view.equipmentdetection

import ai.velmerel.sdk.utils.ExceptionUtils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.core.content.ContextCompat

import app.cylania.R
import app.cylania.account.AccountService
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.web.BaseJsToNative
import app.cylania.base.web.IBaseJsToNative
import app.cylania.databinding.ViewCoursewareOptionBinding
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.UIUtils
import app.cylania.videoclass.module.DNSEntry
import app.cylania.videoclass.module.courseware.CoursewareConnectFailureView
import app.cylania.videoclass.view.pptwebview.PPTH5Entry
import app.cylania.videoclass.view.pptwebview.PPTX5WebClient
import app.cylania.videoclass.view.pptwebview.PPTX5WebView
import app.cylania.videoclass.view.pptwebview.X5WebViewDefaultSettings
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.RoundBackgroundColorSpan
import app.cylania.workspace.ui.X5DebugWebViewActivity

import com.velmerel.utils.GsonUtil

import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import unnamed.BindingIndexClickListener
import unnamed.CoursewareOptionClickListener
import unnamed.PageNavClickListener2
import unnamed.StringUtils2
import unnamed.TouchInterceptListener

class CoursewareOptionView(context: Context) : BaseOptionView<ViewCoursewareOptionBinding>(context) {
    /**
     * Created only on the first initWebview call and reused afterwards, so its load callbacks are
     * installed once and later calls only replace its url.
     */
    var pptWebClient: PPTX5WebClient? = null//初始化webView客户端
    /**
     * 1-based slide number taken from SLIDER_TRANSITION_END and PLAYING_END messages; a value of 1
     * hides the previous-page arrow.
     */
    internal var currentPage = 1
    /**
     * The page label shows this default until a LOADING_END message carries totalSlides.
     */
    internal var totalPages = 23 //默认总页数
    /**
     * Stays empty until the first successful resource response; each later success overwrites it.
     */
    private var pptResourcesUrl = ""

    companion object {
        private const val TAG = "CoursewareOptionView"
        /**
         * The name under which the bridge object is exposed to page script; the page must call
         * into this object for handleJsCommand to receive anything.
         */
        private const val START_NATIVE_WITH_INFO = "startNativeWithInfo"
    }

    override fun initData() {
        super.initData()
        LogUtils.i(TAG, "initData E")
        // The listener removes itself on the first layout pass, so detectComplete fires once per
        // initData rather than on every relayout.
        binding.coursewareSeeMoreIv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.coursewareSeeMoreIv.viewTreeObserver.removeGlobalOnLayoutListener(this)
                headerView?.detectComplete()
            }
        })
    }

    override fun initListener() {
        binding.prevStepIv.setOnClickListener(BindingIndexClickListener(binding, 0))
        binding.nextStepIv.setOnClickListener(BindingIndexClickListener(binding, 1))
        binding.pptWv.setOnTouchListener(TouchInterceptListener(0))
        binding.prevPageIv.setOnClickListener(PageNavClickListener2(this, binding, 0))
        binding.nextPageIv.setOnClickListener(PageNavClickListener2(this, binding, 1))
        // The overlay is shown by onRefreshFail; retrying hides it and reloads whatever page the
        // web view currently holds.
        binding.pptCourseFailureV.connectFailureListener = (object : CoursewareConnectFailureView.IConnectFailureListener {
            override fun onRetry() {
                binding.pptCourseFailureV.visibility = View.GONE
                binding.pptWv.reload()
            }
        })
        binding.showCoursewareExceptionTipsLl.setOnClickListener(PageNavClickListener2(this, binding, 2))
        // Without LinkMovementMethod the ClickableSpan inside this text would not receive taps.
        binding.coursewareExceptionContent.movementMethod = LinkMovementMethod.getInstance()
        binding.coursewareExceptionContent.text = getClickablePPTSpan()
        binding.coursewareExceptionTv.setOnClickListener(CoursewareOptionClickListener(this, 0))
        binding.coursewareNormalTv.setOnClickListener(CoursewareOptionClickListener(this, 1))
    }

    override fun initView() {
        super.initView()
        val networkUnavailableTips = mContext.getString(R.string.courseware_network_unavailable_content)
        val networkUnavailableRefresh = mContext.getString(R.string.courseware_network_unavailable_retry_test)
        // The span offsets below depend on the tips text coming first and the retry label right
        // after it. For example, tips of length 10 and a label of length 4 give a coloured span
        // over 0..10 and a clickable, rounded span over 10..14.
        val networkUnavailableContent = SpannableString(StringUtils2.concat(networkUnavailableTips, networkUnavailableRefresh))
        networkUnavailableContent.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FFFF902D)), 0, networkUnavailableTips.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Tapping retry fetches the resource URL again rather than reloading the web view,
                // so a changed URL is picked up.
                getPptResUrl()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Replaces the default link look with white, non-underlined text, leaving the
                // rounded background span to draw the button shape.
                ds.color = Color.WHITE
                ds.isUnderlineText = false
            }
        }
        networkUnavailableContent.setSpan(clickableSpan, networkUnavailableTips.length, networkUnavailableTips.length + networkUnavailableRefresh.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val roundBackgroundColorSpan = RoundBackgroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FF3664EC), Color.WHITE)
        networkUnavailableContent.setSpan(roundBackgroundColorSpan, networkUnavailableTips.length, networkUnavailableTips.length + networkUnavailableRefresh.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.networkUnavailableTv.movementMethod = LinkMovementMethod.getInstance()
        binding.networkUnavailableTv.text = networkUnavailableContent
    }

    override fun optionSelected() {
        headerView?.detectComplete()
    }

    override fun switchToNext(isNormal: Boolean) {
        super.switchToNext(isNormal)
        // The unnumbered cast that follows expects detectResult to be the bean built by
        // setDetectResultBean; any other type would throw ClassCastException.
        headerView?.setDetectResult(isNormal, 5)
        (detectResult as CoursewareDetectResultBean).endTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
        setResult(isNormal)
        headerView?.showDetectResult()
    }

    override fun getRotateIvRes(): ImageView? {
        return binding.coursewareSeeMoreIv
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_courseware_option
    }

    override fun setDetectResultBean(): CoursewareDetectResultBean {
        // The bean starts in the not-detected state with this moment as its start time;
        // switchToNext later adds the end time.
        val currentTime: String = TimeUtils.getCurrentTime(System.currentTimeMillis())
        return CoursewareDetectResultBean(R.string.not_detect, R.color.color_676D7D, 5, currentTime)
    }

    /**
     * Each call applies the default settings and adds the bridge and a chrome client again; only
     * the web client is created once.
     */
    private fun initWebview(view: PPTX5WebView, url: String) {
        X5WebViewDefaultSettings.setSettings(view)
        val bjtn = BaseJsToNative()
        bjtn.setListener(object : IBaseJsToNative {
            override fun onJsInfo(json: String) {
                // post queues the work on this view's UI thread, so the binding updates in
                // handleJsCommand run there whichever thread the bridge calls from.
                this@CoursewareOptionView.post { handleJsCommand(json) }
            }

            override fun onWebViewRefreshToken() {
            }
        }, view)

        view.addJavascriptInterface(bjtn, START_NATIVE_WITH_INFO)
        // The getter builds a new chrome client on every access, so each call installs a fresh
        // instance.
        view.webChromeClient = processWebChromeClient
        if (pptWebClient == null) {
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException here.
            pptWebClient = PPTX5WebClient((mContext as Activity), view)
            //设置web客户端
            view.webViewClient = pptWebClient
            pptWebClient?.mOnLoadStateCallback = (object : PPTX5WebClient.IOnLoadStateCallback {
                override fun onLoadError(startTime: Long, webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // error and request may be null; string concatenation then writes "null" into
                    // the log line instead of failing.
                    val failDesc = " loadCurrentPPTWebView fail:\n" + error?.errorCode + ", " + request?.url + ", " + error?.description + ", pptWebViewSize: " + view.width + "x" + view.height
                    LogPathUtils.LogIsPPT_W(TAG, failDesc)
                }

                override fun onRefreshFail(webview: WebView?, mUrl: String) {
                    LogUtils.i(TAG, "onRefreshFail E mUrl = %s", mUrl)
                    binding.pptCourseFailureV.visibility = View.VISIBLE
                    // Falls back to a 200dp overlay height when no web view is passed.
                    binding.pptCourseFailureV.resizeFailureView(webview?.height ?: UIUtils.dp2px(context, 200f))
                }

                override fun onRefresh(maxTime: Int) {
                }

                override fun onStartPage(webView: WebView?, url: String?) {
                }
            })
        }
        // Set on every call, including when the client already existed, so the newest
        // pptResourcesUrl replaces the previous one.
        pptWebClient?.url = url
    }

    private val processWebChromeClient: PPTX5WebView.ProcessWebChromeClient
        get() {
            return PPTX5WebView.ProcessWebChromeClient()
        }


    /**
     * Parses the bridge JSON into PPTH5Entry and branches on its action. Both catch blocks only
     * log, so a malformed message or bad parameters are dropped and the page state is left
     * unchanged.
     */
    internal fun handleJsCommand(json: String) {
        LogUtils.i(TAG, "handleJsCommand E json = %s", json)
        try {
            val pptH5Entry = GsonUtil.fromJsonObject<PPTH5Entry>(json, PPTH5Entry::class.java)
            if (pptH5Entry != null) {
                try {
                    when (pptH5Entry.action) {
                        "LOADING_END" -> {
                            if (pptH5Entry.parameters?.slide != null) {
                                val slide = pptH5Entry.parameters?.slide
                                if (slide != null) {
                                    LogUtils.i(TAG, "page slide is %d", slide.totalSlides)
                                    //总页数
                                    val totalSlides = slide.totalSlides
                                    if (totalSlides != null) {
                                        // For example, totalSlides 12 while on the first slide
                                        // makes the label "1/12".
                                        totalPages = totalSlides

                                        val pageText = String.format("%d/%d", currentPage, totalPages)
                                        binding.pageNumTv.text = pageText
                                    }
                                    val slideWidth = slide.width
                                    val slideHeight = slide.height
                                    if (slideWidth != null && slideHeight != null) {
                                    }
                                }
                            }
                        }

                        "SLIDER_TRANSITION_END", "PLAYING_END" -> {
                            if (pptH5Entry.parameters != null) {
                                if (pptH5Entry.parameters?.slide != null) {
                                    if (pptH5Entry.parameters?.slide?.slide != null) {
                                        //当前页数
                                        currentPage = pptH5Entry.parameters?.slide?.slide!!
                                        val pageText = String.format("%d/%d", currentPage, totalPages)
                                        binding.pageNumTv.text = pageText
                                        // Both arrows are made visible first, then at most one is
                                        // hidden. On page 1 the previous arrow goes; on the last
                                        // page the next arrow goes. With a single-slide deck only
                                        // the previous arrow is hidden, because the first branch
                                        // wins.
                                        binding.prevPageIv.visibility = View.VISIBLE
                                        binding.nextPageIv.visibility = View.VISIBLE
                                        if (currentPage == 1) {
                                            binding.prevPageIv.visibility = View.GONE
                                        } else if (currentPage == totalPages) {
                                            binding.nextPageIv.visibility = View.GONE
                                        }
                                    }
                                }
                            }
                        }

                        "PPT_SUPPORT" -> {
                            // This message changes only this client flag; the page label and
                            // arrows are untouched.
                            pptWebClient?.isPPTDraw = true
                        }

                        else -> {

                        }
                    }
                } catch (e: java.lang.Exception) {
                    LogUtils.e(TAG, "pptH5Entry.parameters Error = %s", ExceptionUtils.getStackTrace(e))
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtils.e(TAG, "getJsInfo Error = %s", ExceptionUtils.getStackTrace(e))
        }

    }


    override fun onPause() {
        super.onPause()
        LogUtils.i(TAG, "onPause E")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i(TAG, "onResume E")
        // Every resume fetches the URL again, and a successful response re-runs initWebview.
        getPptResUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i(TAG, "onDestroy E")
    }

    /**
     * Restoring the network hides the banner and fetches the URL again. Losing it only shows the
     * banner and leaves the web view as it is.
     */
    fun onNetworkStateChange(available: Boolean) {
        LogUtils.i(TAG, "onNetworkStateChange E available = %b", available)
        if (available) {
            binding.networkUnavailableLL.visibility = View.GONE
            getPptResUrl()
        } else {
            binding.networkUnavailableLL.visibility = View.VISIBLE
        }
    }

    private fun gotoX5Debug() {
        // Passes the same label string that getClickablePPTSpan makes clickable.
        X5DebugWebViewActivity.startX5DebugWebViewActivity(context, "https://debugtbs.qq.com/", context.getString(R.string.courseware_exception_cant_display_content2))
    }

    private fun getClickablePPTSpan(): SpannableString {
        val tipsContent1 = context.getString(R.string.courseware_exception_cant_display_content1)
        val tipsContent2 = context.getString(R.string.courseware_exception_cant_display_content2)
        // lastIndexOf locates the label inside the full sentence. For example, a label found at 20
        // with length 4 gives a span over 20..24. If the label is absent, spanStart is -1 and
        // setSpan throws IndexOutOfBoundsException.
        val spanStart = tipsContent1.lastIndexOf(tipsContent2)
        val spanEnd = spanStart + context.getString(R.string.courseware_exception_cant_display_content2).length
        val recordLabel = SpannableString(context.getString(R.string.courseware_exception_cant_display_content1))
        recordLabel.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                LogUtils.i(TAG, "setSpan onClick")
                gotoX5Debug()
            }
        }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return recordLabel
    }

    private fun getPptResUrl() {
        LogUtils.i(TAG, "getPptResUrl E")
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // initWebview touches views only from the UI thread.
        AccountService.getNetworkCheckResource().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<DNSEntry>>() {
                override fun onSuccess(dnsListEntityBaseDataEntity: BaseDataEntity<DNSEntry>?) {
                    if (dnsListEntityBaseDataEntity != null) {
                        // A response that reports failure stops here. A null entity passes this
                        // check, but the safe-call chain below then yields null, so no load
                        // happens.
                        if (!dnsListEntityBaseDataEntity.success()) {
                            return
                        }
                    }

                    // Only a non-null pptResources value stores the URL and initialises the web
                    // view; otherwise nothing changes.
                    dnsListEntityBaseDataEntity?.response?.pptResources?.let {
                        pptResourcesUrl = it
                        initWebview(binding.pptWv, pptResourcesUrl)
                    }
                }
            })
    }
}
