/*
 * Shows a presentation in a WebView, loading the URL passed in the start intent, with a title bar
 * and, for IM previews only, a more-actions menu. The companion start methods put the extras;
 * initBaseTitleBar reads them into fields that initListener, initView and PptMoreBtnListener rely
 * on. The page talks back through a JavaScript bridge: jsToNative forwards OutClassPPTCmd calls,
 * and each call posts its view update to the UI thread. Video fullscreen is handled by the custom
 * chrome client. onDestroy dismisses the dialog, unregisters the listener and cuts the bridge's
 * link to this activity.
 */
package app.cylania.cloudstorage.outclass.pptpreview

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.web.BaseJsToNative
import app.cylania.databinding.AccActivityPptpreviewBinding
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.view.pptwebview.PPTWebClient
import app.cylania.videoclass.view.pptwebview.PPTWebViewChromeClient
import app.cylania.videoclass.view.pptwebview.PPTWebViewDefaultSettings
import app.cylania.widget.dialog.base.LayerManger
import app.cylania.widget.dialog.common.FileDetailMoreDialog
import com.download.service.DownServiceManager
import com.download.service.IDownloadListStatus
import unnamed.PageNavClickListener
import unnamed.PageNumberUpdater
import unnamed.PptPreviewClickListener
import unnamed.SizeChangeRunnable

class PPTPreviewActivity : BaseActivity<AccActivityPptpreviewBinding>() {

    internal val logTag = "PPTPreviewActivity"

    var fileName: String? = null

    var playUrl: String? = null

    var previewType: String? = PREVIEW_TYPE_CLOUD

    var courseId: String = ""

    var currentPage: Int = 1
    var sumPage: Int = 1

    private val jsToNative = OutClassPPTJsToNative()

    /**
     * The container and customViewCallback are set together in onShowCustomView and cleared
     * together in onHideCustomView, so a non-null container means a fullscreen view is showing.
     */
    var fullscreenContainer: FrameLayout? = null

    var customViewCallback: WebChromeClient.CustomViewCallback? = null

    private var layerManager: LayerManger? = null

    internal var moreDialog: FileDetailMoreDialog? = null

    /**
     * Assigned only in IM mode, the same mode in which downloadListStatus is registered, so the
     * callback below only runs once this is set.
     */
    lateinit var titleBarSetting: ITitleBarSetting

    private val downloadListStatus = object : IDownloadListStatus {
        override fun onReadStateChange(isUnRead: Boolean) {
            titleBarSetting.setRightMinRedBtnVisible(isUnRead)
        }
    }

    internal val moreBtnListener by lazy { PptMoreBtnListener(this) }
    private val titleRightBtnListener by lazy {
        View.OnClickListener {
            // The title button toggles the dialog: a tap while one is open closes it and clears
            // the field, so the next tap builds a fresh dialog.
            if (moreDialog != null) {
                moreDialog?.dismiss(View.GONE)
                moreDialog = null
                return@OnClickListener
            }
            // No list: the dialog offers download, save to cloud and the download list.
            moreDialog = FileDetailMoreDialog(this, null)
            moreDialog?.setListener(moreBtnListener)
            moreDialog?.show()
        }
    }

    override fun getContentLayoutRes(): Int = R.layout.acc_activity_pptpreview

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        fileName = intent.getStringExtra(TYPE_KEY_PLAY_FILE_NAME)
        playUrl = intent.getStringExtra(TYPE_KEY_PLAY_URL)
        // Cloud previews never put this extra, so it stays empty and
        // PptMoreBtnListener.onSaveCloud skips the save request.
        courseId = intent.getStringExtra(TYPE_KEY_COURSE_ID) ?: ""
        // This replaces the cloud default; if the extra is missing it becomes null, and none of
        // the IM-only setup runs.
        previewType = intent.getStringExtra(PREVIEW_TYPE_KEY)
        try {
            fileName?.let { name ->
                setting.setTitle(name)
            }
            // Only IM previews get the more button and the unread dot. The dot starts from the
            // current unread state and is later updated through downloadListStatus.
            if (previewType == PREVIEW_TYPE_IM) {
                titleBarSetting = setting
                setting.setBtnRightIcon(R.mipmap.workspace_normal_web_more_normal)
                setting.setRightBtnIconVisible(true)
                setting.setTitleRightBtnClickListener(titleRightBtnListener)
                setting.setRightMinRedBtnVisible(DownServiceManager.getDownloadUnRead())
                setting.setRightRedBtnVisible(false)
            }
        } catch (e: Exception) {
            // Any failure in the title setup falls back to an empty title instead of stopping the
            // activity.
            setting.setTitle("")
            LogUtils.e(logTag, "PPTPreviewActivity initBaseTitleBar failed")
        }
    }

    override fun initListener() {
        super.initListener()
        if (previewType == PREVIEW_TYPE_IM) {
            DownServiceManager.addDownloadStatus(downloadListStatus)
        }
        // Each button gets its own listener instance, and the instances differ only in their last
        // argument.
        binding.outclassLastPage.setOnClickListener(PageNavClickListener(this, binding, 0))
        binding.outclassNextPage.setOnClickListener(PageNavClickListener(this, binding, 1))
        binding.outclassLastStep.setOnClickListener(PptPreviewClickListener(binding, 0))
        binding.outclassNextStep.setOnClickListener(PptPreviewClickListener(binding, 1))
    }

    override fun initView() {
        super.initView()
        layerManager = LayerManger()
        layerManager?.createLayerContainer(this)

        PPTWebViewDefaultSettings.getInstance().setSettings(binding.outclassPPTWebView)

        //从这里设置我们定义的chromeclient
        binding.outclassPPTWebView.webChromeClient = object : PPTWebViewChromeClient(binding.outclassPPTWebView) {
            override fun onShowCustomView(view: View?, cb: CustomViewCallback?) {
                super.onShowCustomView(view, cb)
                // Only one fullscreen view is allowed. A second request is refused at once by
                // reporting it hidden through its own callback.
                if (fullscreenContainer != null) {
                    cb?.onCustomViewHidden()
                    return
                }
                val currentActivity: PPTPreviewActivity = this@PPTPreviewActivity
                val contentView =
                    currentActivity.window?.decorView as? FrameLayout
                fullscreenContainer = FrameLayout(currentActivity)
                fullscreenContainer?.setBackgroundColor(Color.BLACK)
                customViewCallback = cb
                fullscreenContainer?.addView(view)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                contentView?.addView(fullscreenContainer)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                // Restores portrait, detaches the container and only then notifies the saved
                // callback. Both fields are cleared so a later onShowCustomView is accepted.
                if (fullscreenContainer != null) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    fullscreenContainer?.removeAllViews()
                    val contentView =
                        window?.decorView as? FrameLayout
                    contentView?.removeView(fullscreenContainer)
                    fullscreenContainer = null
                    customViewCallback?.onCustomViewHidden()
                    customViewCallback = null
                }
            }
        }

        //创建我们定义的webviewclient
        val pptWebClient = PPTWebClient(this, binding.outclassPPTWebView)
        binding.outclassPPTWebView.webViewClient = pptWebClient
        // The same client instance is set as the WebView's client and stored in the view's
        // mWebClient field.
        binding.outclassPPTWebView.mWebClient = pptWebClient
        pptWebClient.isPPTDraw = true

        // Each command is wrapped in a runnable and posted through ThreadUtil.runOnUIThread, so
        // the page can call in without touching views off the UI thread.
        val outClassPPTCmd: OutClassPPTCmd = object : OutClassPPTCmd {
            override fun setCurrentPage(page: Int) {
                ThreadUtil.runOnUIThread(PageNumberUpdater(this@PPTPreviewActivity, page, 1))
            }

            override fun setSumPage(sumPage: Int) {
                ThreadUtil.runOnUIThread(PageNumberUpdater(this@PPTPreviewActivity, sumPage, 0))
            }

            override fun setWidthAndHeight(widht: Int, height: Int) {
                ThreadUtil.runOnUIThread(SizeChangeRunnable(widht, height, 0, this@PPTPreviewActivity))
            }
        }
        jsToNative.setActivityUIListener(outClassPPTCmd)

        //添加js接口类
        val baseJsToNative = BaseJsToNative()
        baseJsToNative.setListener(jsToNative, binding.outclassPPTWebView)
        // The bridge is exposed to page scripts as startNativeWithInfo. It is registered before
        // loadUrl so the page can find it once it loads.
        binding.outclassPPTWebView.addJavascriptInterface(baseJsToNative, "startNativeWithInfo")

        LogUtils.i(logTag, "KPI_PERF open_file PPT PPTPreviewActivity load url is $playUrl")
        // If the intent had no URL, nothing is loaded.
        playUrl?.let { binding.outclassPPTWebView.loadUrl(it) }
    }


    override fun useBaseOpenSensor(): Boolean {
        // The base class's sensor-based orientation handling is used only on tablets.
        return PhoneDataManager.isPad(this)
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        moreDialog?.dismiss(View.GONE)
        moreDialog = null
        layerManager?.unBindView()
        // This runs even for cloud previews, where the listener was never added.
        DownServiceManager.removeDownloadStatus(downloadListStatus)
        // Sends RESET to the page before the bridge listener is released, so later page callbacks
        // no longer reach this destroyed activity.
        binding.outclassPPTWebView.sendPPTCmdToH5("RESET")
        jsToNative.releaseUiListener()
    }

    companion object {

        const val TYPE_KEY_PLAY_FILE_NAME = "play_file_name"

        const val TYPE_KEY_PLAY_URL = "play_url"

        const val TYPE_KEY_COURSE_ID = "course_id"
        const val PREVIEW_TYPE_KEY = "ppt_preview_type"
        const val PREVIEW_TYPE_CLOUD = "ppt_preview_cloud"
        const val PREVIEW_TYPE_IM = "ppt_preview_im"

        @JvmStatic
        fun startActivityWithCloud(context: Context, fileName: String, playUrl: String) {
            val intent = Intent(context, PPTPreviewActivity::class.java)
            intent.putExtra(TYPE_KEY_PLAY_FILE_NAME, fileName)
            intent.putExtra(TYPE_KEY_PLAY_URL, playUrl)
            intent.putExtra(PREVIEW_TYPE_KEY, PREVIEW_TYPE_CLOUD)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivityWithIM(context: Context, fileName: String, playUrl: String, sourceId: String) {
            val intent = Intent(context, PPTPreviewActivity::class.java)
            intent.putExtra(TYPE_KEY_PLAY_FILE_NAME, fileName)
            intent.putExtra(TYPE_KEY_PLAY_URL, playUrl)
            intent.putExtra(TYPE_KEY_COURSE_ID, sourceId)
            intent.putExtra(PREVIEW_TYPE_KEY, PREVIEW_TYPE_IM)
            context.startActivity(intent)
        }

    }

    /**
     * These are the callbacks the page's JavaScript reaches through jsToNative. Page numbers and
     * size arrive here and are applied on the UI thread.
     */
    interface OutClassPPTCmd {
        fun setCurrentPage(page: Int)

        fun setSumPage(sumPage: Int)

        fun setWidthAndHeight(widht: Int, height: Int)
    }
}
