/*
 * Hosts a BridgeWebView page from the intent's "workspace_url" and acts on commands its script
 * sends. These cover media playback, joining a classroom by number, sharing, switching institution
 * and opening recorded video. Joining goes deviceCheckGrade, deviceCheckGradeCb,
 * joinClassRoomWithPermission, joinRoomByNumber. Switching goes openInstitutionView (stores
 * baseUrl, queries schools), showSchoolList, appendSchoolParams plus switchSchool,
 * switchSchoolDone (reloads baseUrl). Progress from the player screen reaches the page through
 * playerListener, stored under "play_listener", and page loading drives the loading and error
 * overlays.
 */
package app.cylania.workspace.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView

import app.cylania.ConstantUtils
import app.cylania.CylaNiaApp
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.login.ui.plg.CreateOrganizationActivity
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.eventbus.RxBus
import app.cylania.cloudstorage.outclass.CloudPlayingActivity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.entry.PlaybackActionBean
import app.cylania.course.entry.RecordedPlaybackBean
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.MainPresenter
import app.cylania.databinding.HomeWorkspaceGeneralWebviewBinding
import app.cylania.h5upload.H5CmdEntry
import app.cylania.utils.ActivityManager
import app.cylania.utils.DialogUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.helper.interf.ISwitchSchoolItemClickCallbak
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.RefreshMainPageEvent
import app.cylania.videoclass.module.SwitchOptionEvent
import app.cylania.widget.JurisdictionDialog
import app.cylania.widget.ShareBottomSheetDialog
import app.cylania.widget.exo.iml.IPlayerEventListener
import app.cylania.widget.webview.BridgeWebView
import app.cylania.widget.webview.BridgeWebViewCallback

import com.velmerel.account.NeuAccount
import com.velmerel.utils.GsonUtil

import org.json.JSONObject

import unnamed.ActionDispatcher
import unnamed.ConfirmAction
import unnamed.ConsumerDispatcher
import unnamed.DeviceWarningConfirm
import unnamed.GrantedCallback
import unnamed.LambdaDispatcher
import unnamed.ShareCallbackHandler
import unnamed.WebViewClickListener

/**
 * handleJsCommand compares against literal strings equal to several of these values, so changing a
 * value here does not change which command is handled.
 */
const val APPOINT_CLASS = "appointClass"//预约上课
const val OPEN_INSTITUTION_VIEW = "openInstitutionView"
const val LOOK_PLAY_BACK = "playback"//回放查看
const val ACTION_SHARE = "share"//分享
const val ACTION_CLOSE_WINDOW = "cw"//关闭窗口
const val ACTION_SUPPORT = "SUPPORT"//支持
const val CHAT_GPT = "chatGPT"
const val ENTER_CLASSROOM_BY_JOIN_NUM = "joinByNum"

class GeneralWebViewActivity : BaseMvpActivity<MainPresenter, HomeWorkspaceGeneralWebviewBinding>(), CourseContract.MainPresenter {

    /**
     * Set when the webview returns a file-chooser result. onResume reads it to skip one
     * appoint-class refresh and then clears it.
     */
    private var fileChooserShown = false
    private var isAppointClass = false // 是否预约上课页面
    /**
     * Copied into retryTaskEnable, and only then can onRetryEnded show the error overlay after
     * retries.
     */
    private var isSwitchDomain = false
    /**
     * Set by the "playVideo" command; its reportInterval throttles progress reports, and it is
     * cleared when the activity finishes.
     */
    var recordedPlayback: RecordedPlaybackBean? = null
    private var playerListener: IPlayerEventListener? = null
    /**
     * Zero means the next onPlaying call reports at once, since the current time is far more than
     * any interval past zero.
     */
    private var lastProgressReportTime: Long = 0
    /**
     * Chooses the school sheet: "openInstitutionView" type 1 picks the left sheet, type 2 the
     * bottom sheet. Any other type keeps the previous choice.
     */
    private var useLeftSchoolList = true
    /**
     * The first onResume follows the initial load in initView, so it must not send a refresh.
     */
    private var skipFirstResume = true
    /**
     * Holds the "toUrl" of the last "openInstitutionView" command. appendSchoolParams appends
     * account and school query parameters to it, and switchSchoolDone reloads it.
     */
    private var baseUrl = ""
    /**
     * Toggled by the page's "slide" command. While false, onBackPressed ignores the back press
     * entirely.
     */
    private var backNavigationEnabled = true

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitleRightIcon(R.mipmap.workspace_normal_web_more_normal)
        val workspaceName = intent.getStringExtra("workspace_name")
        workspaceName?.let { setting.setTitle(it) }

        setting.setTitleRightIconClickListener(WebViewClickListener(this, 1))
    }

    override fun initListener() {
        super.initListener()
        binding.workspaceAllsettinglinear.setOnClickListener(WebViewClickListener(this, 2))
        binding.workspaceActionStartSynergy.setOnClickListener(WebViewClickListener(this, 3))
        binding.btnRefresh.setOnClickListener(WebViewClickListener(this, 4))
        binding.btnClose.setOnClickListener(WebViewClickListener(this, 0))

        // This listener is only stored here; the "playVideo" branch hands it to the player screen
        // through ActivityManager, and its callbacks post JSON to the page.
        setICloudPlayingListener(object : IPlayerEventListener {
            override fun onPlayEnd(position: Long) {
                // Clearing the timestamp makes the first progress report of the next playback go
                // out immediately.
                lastProgressReportTime = 0
                val customClass = mapOf<String, Any>(
                    "c" to "recorded",
                    "a" to "playVideo",
                    "p" to mapOf(
                        "playStatus" to 2,
                        "progress" to position,
                    )
                )
                binding.generalWebview.send2Js(customClass)
            }
            override fun onPlaying(progress: Long, isPlaying: Boolean) {
                // Nothing is reported until a "playVideo" command has set recordedPlayback.
                val playback = recordedPlayback ?: return
                val currentTime = System.currentTimeMillis()
                // With reportInterval 10 the threshold is 10000 ms. A call 12000 ms after the last
                // report sends and resets the timestamp, while one after 8000 ms is dropped.
                if (currentTime - lastProgressReportTime > (playback.reportInterval * 1000)) {
                    lastProgressReportTime = currentTime
                    val customClass = mapOf<String, Any>(
                        "c" to "recorded",
                        "a" to "playVideo",
                        "p" to mapOf(
                            "playStatus" to if(isPlaying)1 else 0,
                            "progress" to progress,
                        )
                    )
                    binding.generalWebview.send2Js(customClass)
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()

        val loadUrl = intent.getStringExtra("workspace_url")

        isAppointClass = intent.getBooleanExtra(IS_APPOINT_CLASS, false)
        isSwitchDomain = intent.getBooleanExtra(SWITCH_DOMAIN, false)
        LogUtils.i("GeneralWebViewActivity", "initView -isAppointClass = %b, loadUrl = %s", isAppointClass, loadUrl)

        binding.generalWebview.setLifecycleOwner(this)
        binding.generalWebview.jsCommandListener = object : BridgeWebView.JsCommandListener {
            override fun handleJsCommand(
                json: String,
                jsonObject: JSONObject,
                action: String,
                category: String,
                paramObject: JSONObject?
            ) {
                // The page's action string selects the branch; unknown actions fall to the empty
                // else.
                when (action) {
                    "ou" -> {
                        // The whole raw JSON is parsed again as an H5CmdEntry; if parsing yields
                        // null, the command is dropped.
                        val h5CmdEntry = GsonUtil.fromJsonObject(json, H5CmdEntry::class.java)
                            ?: return
                        // A missing type becomes "", so only a case-insensitive "NeuNote" shows
                        // the toast; every other type starts media playback with the cloud player
                        // type.
                        val h5Type = h5CmdEntry.parameters?.type ?: ""
                        if ("NeuNote".equals(h5Type, true)) {
                            ToastUtils.show(getString(R.string.vclass_open_white_board_in_classroom), 1)
                        } else {
                            h5CmdEntry.parameters?.let {
                                binding.generalWebview.startPlayMedia(category, it, ConstantUtils.SP_CLOUD_PLAYERTYPE)
                            }
                        }
                    }
                    "joinByNum" -> { //  通过房间号加入课堂
                        // org.json returns "" from optString and 0 from optInt for a missing key.
                        // So {"num":"123"} gives joinMode 0, and the default 1 applies only when
                        // paramObject itself is null.
                        val roomNum = paramObject?.optString("num")
                        val joinMode = paramObject?.optInt("joinMode")
                        val toUrl = paramObject?.optString("toUrl") ?: ""
                        LogUtils.i("GeneralWebViewActivity", "num= %1\$s, joinMode= %2\$d, toUrl= %3\$s", roomNum, joinMode, toUrl)
                        if (null != roomNum && roomNum.isNotEmpty()) {
                            // The loading indicator shown here is dismissed by onComplete, either
                            // from deviceCheckGradeCb or from this catch when the presenter call
                            // throws.
                            try {
                                showLoading()
                                presenter.deviceCheckGrade(this@GeneralWebViewActivity, roomNum, joinMode ?: 1)
                            } catch (e: Exception) {
                                onComplete()
                                LogUtils.e("GeneralWebViewActivity", "Error: joinByNum")
                            }
                        } else {
                            showToast(getString(R.string.main_homeid_isnull))
                        }
                    }
                    "slide" -> { //  通过 val 是否 支持侧滑
                        // optBoolean returns false for a missing "val", so back navigation stays
                        // enabled only for {"val":true} or a null paramObject.
                        backNavigationEnabled = paramObject?.optBoolean("val") ?: true
                    }
                    "share" -> { //  分享
                        // Missing link, title or imgUrl become "" through optString; without
                        // paramObject no sheet is shown.
                        if (null != paramObject) {
                            val link = paramObject.optString("link")
                            val title = paramObject.optString("title")
                            val imgUrl = paramObject.optString("imgUrl")

                            ShareBottomSheetDialog(this@GeneralWebViewActivity).run {
                                onShareCallback = ShareCallbackHandler(
                                    this@GeneralWebViewActivity,
                                    link, title, imgUrl
                                )
                                show()
                            }
                        }
                    }
                    "openInstitutionView" -> { //  切换机构
                        // A missing "type" reads as 0 and leaves useLeftSchoolList unchanged.
                        val type = paramObject?.optInt("type")
                        val toUrl = paramObject?.optString("toUrl") ?: ""
                        // baseUrl is overwritten even with "", in which case switchSchoolDone
                        // later skips the reload.
                        baseUrl = toUrl
                        LogUtils.i("GeneralWebViewActivity", "type= %1\$s, toUrl=%2\$s", type, toUrl)
                        when (type) {
                            1 -> {
                                useLeftSchoolList = true
                            }
                            2 -> {
                                useLeftSchoolList = false
                            }
                            else ->{}
                        }
                        // The list arrives through showSchoolList, which then uses
                        // useLeftSchoolList and baseUrl set just above.
                        presenter.querySchoolListInHome() // 调用数据
                    }
                    "playback" ->{//录制回放
                        // A missing or unparsable paramObject stops the command here, before any
                        // watermark or screen change.
                        val playbackBean = GsonUtils.toBean(paramObject?.toString(), PlaybackActionBean::class.java) ?: return
                        //设置水印信息
                        ClassConfigManager.setWatermarkConfigure(
                            playbackBean.showWatermark,
                            playbackBean.watermarkValue,
                            playbackBean.watermarkOpacity,
                            playbackBean.watermarkWordSizePad,
                            playbackBean.watermarkWordSizePhone,
                            playbackBean.watermarkDynamicSpeed
                        )
                        Intent(this@GeneralWebViewActivity, CloudPlayingActivity::class.java).run {
                            putExtra(ConstantUtils.SP_PLAYER_TYPE, ConstantUtils.SP_PLAYBACK_PLAYERTYPE)
                            putExtra("play_file_name", playbackBean.playFileName)
                            putExtra("play_url", playbackBean.playUrl)
                            putExtra("play_web_url", playbackBean.playUrlForBrowser)
                            // true marks a recorded playback; the "playVideo" branch passes false
                            // and adds progress and control extras instead.
                            putExtra("play_record", true)
                            putExtra("play_show_watermark", true)
                            putExtra("play_is_disable_browser", playbackBean.disableBrowser)
                            startActivity(this)
                        }
                    }
                    "playVideo" ->{ // 点播播放
                        paramObject?.let {
                            // Also saved on the activity so onPlaying can throttle reports by its
                            // reportInterval.
                            val recordedPlayback = GsonUtils.toBean(it.toString(), RecordedPlaybackBean::class.java)
                            this@GeneralWebViewActivity.recordedPlayback = recordedPlayback
                            //设置水印信息
                            ClassConfigManager.setWatermarkConfigure(
                                recordedPlayback.showWatermark,
                                recordedPlayback.watermarkValue,
                                recordedPlayback.watermarkOpacity,
                                recordedPlayback.watermarkWordSizePad,
                                recordedPlayback.watermarkWordSizePhone,
                                recordedPlayback.watermarkDynamicSpeed
                            )
                            Intent(this@GeneralWebViewActivity, CloudPlayingActivity::class.java).run {
                                putExtra(ConstantUtils.SP_PLAYER_TYPE, ConstantUtils.SP_PLAYVIDEO_PLAYERTYPE)

                                putExtra("play_file_name", recordedPlayback.name)
                                putExtra("play_url", recordedPlayback.url)
                                putExtra("play_web_url", recordedPlayback.browserUrl)

                                putExtra("play_record", false)//是否是回放
                                putExtra("play_show_watermark", true)//是否打开水印功能

                                //网页相关参数
                                putExtra("play_start_progress", recordedPlayback.progress)//开始进度
                                putExtra("play_is_draggable_disable", recordedPlayback.draggableDisable)//滑动条是否可拖动
                                putExtra("play_is_speed_control_disable", recordedPlayback.speedControlDisable)//倍速调节是否可用
                                putExtra("play_is_disable_browser", recordedPlayback.disableBrowser) // 是否支持用其他方式打开
                                // The progress listener is passed by an app-wide key instead of
                                // the Intent; onPause removes it once this activity is finishing.
                                ActivityManager.instance().addData("play_listener", playerListener)
                                startActivity(this)
                            }
                        }
                    }else ->{}
                }
            }
            // Both overlays are cleared.
            override fun onSupport(category: String) {
                dismissLoading()
                hideLoadingError()
            }
            // String?.equals returns false for a null router, so only a case-insensitive "Home"
            // sends SwitchOptionEvent(true); any other value sends false, then the activity
            // finishes.
            override fun onCloseWindow(category: String, router: String?) {
                if(router.equals("Home", true)) RxBus.send(SwitchOptionEvent(true))
                else RxBus.send(SwitchOptionEvent(false))
                finish()
            }
        }

        // Set after the command listener and before loading, so retries apply to the first load.
        binding.generalWebview.retryTaskEnable = isSwitchDomain

        binding.generalWebview.webViewCallback = object: BridgeWebViewCallback {
            override fun onRetryEnded(url: String) {
                dismissLoading()
                showLoadingError()
            }
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                hideLoadingError()
            }
            override fun onPageFinished(view: WebView, url: String, isLoadWebError: Boolean) {
                dismissLoading()
                if (isLoadWebError) {
                    showLoadingError()
                } else {
                    hideLoadingError()
                }
            }
            // Marks the chooser so the resume that follows returning from it sends no
            // appoint-class refresh, then keeps the default result.
            override fun onCheckFileChooserReceiveValue(uris: Array<Uri>, isCaptureEnabled: Boolean): Array<Uri>? {
                fileChooserShown = true
                return super.onCheckFileChooserReceiveValue(uris, isCaptureEnabled)
            }
        }

        // With no URL nothing loads and the error overlay is shown at once, with no loading
        // indicator.
        if (loadUrl == null) {
            if (binding.workspaceWebviewLoadingError.visibility != View.VISIBLE)
                binding.workspaceWebviewLoadingError.visibility = View.VISIBLE
        } else {
            hideLoadingError()
            showLoading()
            binding.generalWebview.loadUrl(loadUrl)
        }
        if (isAppointClass) {
            // Only appoint-class pages subscribe; the subscription is added through addDisposable.
            addDisposable(RxBus.toObservable(RefreshMainPageEvent::class.java).subscribe(ConsumerDispatcher(this,  6)))
        }
    }

    /**
     * When the page has disabled back navigation, the press is swallowed rather than passed on.
     */
    override fun onBackPressed() {
        if (backNavigationEnabled) {
            if (binding.generalWebview.canGoBack()) {
                binding.generalWebview.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onComplete() {
        dismissLoading()
    }

    /**
     * Cleanup runs only when the activity is really finishing, not on every pause. Reading
     * jurisdictionDialog here creates the lazy dialog if it was never used.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            dismissLoading()
            hideLoadingError()
            jurisdictionDialog.dismiss()
            ActivityManager.instance().removeData("play_listener")
            recordedPlayback = null
            playerListener = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Returns early exactly once, for the resume right after creation.
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }
        // Sends openType 2 only for an appoint-class page opened from home, and not when returning
        // from the file chooser.
        if (!fileChooserShown && CylaNiaApp.isGeneralPageFromHome && isAppointClass) {
            sendAppointClassRefresh(2)
        }
        fileChooserShown = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && backNavigationEnabled && binding.generalWebview.canGoBack()) {
            binding.generalWebview.goBack()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Whatever the caller passes, the loading dialog is always shown as cancelable.
     */
    override fun showLoading(cancelable: Boolean, message: String) {
        super.showLoading(true, message)
    }

    /**
     * The header is shown unless the intent sets "workspace_show_head" to false.
     */
    override fun useBaseTitleBar(): Boolean {
        return intent.getBooleanExtra("workspace_show_head", true)
    }

    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    override fun getPresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun fail(msg: String) {
    }

    // 获取头像信息回调
    override fun getPortraitSuccess(portrait: PortraitEntityList.PortraitEntity) {
        // The chosen school's details are written into global ConstantUtils fields for the rest of
        // the app.
        ConstantUtils.currentSchoolId = portrait.schoolId
        ConstantUtils.currentSchoolName = portrait.schoolName
        ConstantUtils.website = portrait.website
        ConstantUtils.virtualAccount = if (StringUtils.isNotNull(portrait.virtualAccount)) portrait.virtualAccount else ""
        // Package codes 0, 1 and 2 mark the current institution as personal; every other code,
        // including negatives, does not.
        when(portrait.packageCode) {
            0, 1, 2 -> {
                ConstantUtils.isCurrentPersonal = true
            }

            else -> {
                ConstantUtils.isCurrentPersonal = false
            }
        }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.home_workspace_general_webview
    }

    override fun deviceCheckGradeCb(classRoomNum: String, joinMode: Int) {
        // Runs after presenter.deviceCheckGrade from the "joinByNum" command; onComplete first
        // dismisses the loading it started. Grade 1 only shows a leave prompt, while 2 and
        // unlisted grades join directly. 3 and 4 show the same warning, passing 1 and 0
        // respectively as the last DeviceWarningConfirm argument.
        LogUtils.i("GeneralWebViewActivity","deviceCheckGradeCb  CONFIG_DEVICE_LEVEL = %d", ConstantUtils.DEVICE_CHECK_GRADE)
        onComplete()
        when (ConstantUtils.DEVICE_CHECK_GRADE) {
            // 配置为1，禁止进入
            1 -> {
                showConfirm(
                    ConfirmAction(9),
                    getString(R.string.base_device_info_leave),
                    "",
                    getString(R.string.base_device_info_updated_forbidden_msg)
                )
            }
            // 配置为2 ，不进行检测设备，直接加入
            2 ->{
                joinClassRoomWithPermission(joinMode, classRoomNum)
            }
            // 配置为3，低性能警告
            3 -> {
                showConfirm(
                    DeviceWarningConfirm(this,
                        classRoomNum,
                        joinMode,
                        1
                    ),
                    getString(R.string.base_device_info_got_it), "",
                    getString(R.string.base_device_info_low_perf_warn_msg)
                )
            }
            // 配置为4，低性能警告
            4 -> {
                showConfirm(DeviceWarningConfirm(this,
                        classRoomNum,
                        joinMode,
                        0
                    ),
                    getString(R.string.base_device_info_got_it), "",
                    getString(R.string.base_device_info_low_perf_warn_msg)
                )
            }
            // 其他配置直接加入
            else -> {
                joinClassRoomWithPermission(joinMode, classRoomNum)
            }
        }
    }

    /*** 权限提示弹窗 ***/
    val jurisdictionDialog: JurisdictionDialog by lazy { ActionDispatcher(this, 11).invoke() as JurisdictionDialog }

    /**
     * reserved_id is cleared before every join by number. The join itself is wrapped in a lambda
     * handed to GrantedCallback, along with the camera and microphone permission list, rather than
     * called directly. LambdaDispatcher(this, 13) is passed as the last argument.
     */
    fun joinClassRoomWithPermission(joinMode : Int, roomNum: String) {
        ConstantUtils.reserved_id = "" // 预留ID置空
        val joinRoom = { joinRoomByNumber(roomNum, this, joinMode) }
        PermissionUtils.permissionsRequest(
            this,
            getString(R.string.permission_not_into_class),
            listOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ),
            GrantedCallback(0, joinRoom),
            LambdaDispatcher(this, 13)
        )
    }

    /**
     * 通知H5侧“预约上课”页面刷新
     * @param toType 刷新类型 openType
     */
    fun sendAppointClassRefresh(toType: Int) {
        // Non-appoint pages never receive this message.
        if (!isAppointClass) return
        // For toType 2 the page receives {"c": "workBench", "a":"refresh","p": {"openType":2},
        // "m": "appointClass", "b": 0 } as a prebuilt string, unlike the map used for progress.
        val customClass = "{\"c\": \"workBench\", \"a\":\"refresh\",\"p\": {\"openType\":" + toType +
            "}, \"m\": \"appointClass\", \"b\": 0 }"
        binding.generalWebview.send2Js(customClass)
    }

    /**
     * A class has ended (RefreshMainPageEvent): the "book a class" page is told to refresh.
     */
    fun refreshPage(toType: Int) {
        sendAppointClassRefresh(toType)
    }

    // 切换机构成功回调
    override fun switchSchoolDone(response: Boolean) {
        LogUtils.i("GeneralWebViewActivity", "switchSchoolDone E %b", response)
        // A failed switch changes nothing. On success the home page is flagged for reload and the
        // portrait is fetched for a non-zero user id.
        if (response) {
            ConstantUtils.isHomePageNeedReload = true
            val uid = NeuApiUtils.getInstance().getMySelfUId()
            if (uid != 0L) {
                presenter.getPortraitForSchoolSwitch(uid, this, true)
            } else {
                LogUtils.e("onResume uid == 0L")
            }
            // 清空网页数据后重新加载带机构参数的页面
            if (!TextUtils.isEmpty(baseUrl)) {
                // History, web storage and all cookies are cleared before loading, so the reloaded
                // page starts without the previous institution's state; an empty baseUrl skips all
                // of this.
                binding.generalWebview.clearHistory()
                WebStorage.getInstance().deleteAllData()
                CookieManager.getInstance().removeAllCookies(null)
                binding.generalWebview.loadUrl(baseUrl)
            }
        }
    }

    // 显示机构列表回调
    override fun showSchoolList(response: QuerySchoolListBean) {
        // The left sheet also offers creating an organization, which the bottom sheet leaves
        // empty.
        if (useLeftSchoolList) {
            DialogUtils.showLeftRecycleSchoolListSheet(this, object : ISwitchSchoolItemClickCallbak {
                override fun bottomRecycleDialogClick(optionId: String?, currentId: String?) {
                    optionId?.let { schoolId ->
                        if (TextUtils.equals(schoolId, currentId)) {
                            LogUtils.w("GeneralWebViewActivity", "机构相同，无需切换")
                        } else {
                            // The URL is rebuilt before switchSchool is requested, so baseUrl
                            // already carries the new school parameters when switchSchoolDone
                            // reloads it.
                            appendSchoolParams(schoolId,response)
                            LogUtils.i("GeneralWebViewActivity", "主界面，切换到机构：%s", schoolId)
                            presenter.switchSchool(schoolId)
                        }
                    }
                }
                override fun onCreateOrganization() {
                    startActivity(Intent(this@GeneralWebViewActivity, CreateOrganizationActivity::class.java).apply {
                        putExtra("NEED_TO_GO_HOME_TAG", false) // 不需要返回主页
                        putExtra("isAutoLogin", true)
                    })
                }
            }, response)
        } else {
            DialogUtils.showBottomRecycleSchoolListSheet(
                this,
                object : ISwitchSchoolItemClickCallbak {
                    override fun bottomRecycleDialogClick(optionId: String?, currentId: String?) {
                        // Same comparison and order as the left sheet, through the companion
                        // helper.
                        switchSchoolIfChanged(this@GeneralWebViewActivity, response, optionId, currentId)
                    }

                    // This sheet has no create entry.
                    override fun onCreateOrganization() {
                    }
                },
                response
            )
        }
    }

    override fun useBaseStatusAndTitleBar() = true

    fun hideLoadingError() {
        // Visibility is written only when it differs.
        if (binding.workspaceWebviewLoadingError.visibility != View.GONE) {
            binding.workspaceWebviewLoadingError.visibility = View.GONE
        }
    }
    private fun showLoadingError() {
        if (binding.workspaceWebviewLoadingError.visibility != View.VISIBLE) {
            binding.workspaceWebviewLoadingError.visibility = View.VISIBLE
        }
    }
    /**
     * Only stores the listener; it reaches the player screen when a "playVideo" command arrives.
     */
    fun setICloudPlayingListener(listener: IPlayerEventListener) {
        playerListener = listener
    }
    /**
     * An id not found among schools falls back to personalId with an empty name. When that id is
     * "personal", the localized personal name is used instead.
     */
    fun appendSchoolParams(schoolId: String, b: QuerySchoolListBean){
        // 查找要切换的机构
        val targetSchool = b.schools.find { it.id == schoolId }

        // 判断是否为个人机构
        val (finalSchoolId, finalSchoolName) = if (targetSchool == null) {
            // 默认设置为个人机构
            b.personalId to ""
        } else {
            // 正常学校的情况
            targetSchool.id to targetSchool.name
        }

        // 如果是个人机构，设置默认名称
        val displayName = if (finalSchoolId == "personal" && finalSchoolName.isNullOrBlank()) {
            getString(R.string.switch_school_personal)
        } else {
            finalSchoolName
        }

        // Parameters are appended to whatever baseUrl holds, so a second call before a new
        // "openInstitutionView" adds a second set. For a baseUrl of "/page" the result is
        // "/page?atoken=…&ntoken=…&v=…&schoolId=…&schoolName=…&language=…".
        baseUrl = buildString {
            append(baseUrl)
            // Only the first parameter checks for an existing query; the tokens, school id and
            // name are URI-encoded, but version and language are not.
            append(if (baseUrl.contains("?")) "&atoken=" else "?atoken=").append(Uri.encode(NeuAccount.getAliveToken()))
            append("&ntoken=").append(Uri.encode(AccountManager.getInstance().nToken))
            append("&v=").append(PhoneDataManager.getAppVersionName())
            append("&schoolId=").append(Uri.encode(finalSchoolId))
            append("&schoolName=").append(Uri.encode(displayName))
            append("&language=").append(LanguageUtil.getCurrentLanguage())
        }
    }

    companion object {

        const val IS_APPOINT_CLASS = "IS_APPOINT_CLASS"
        const val SWITCH_DOMAIN = "SWITCH_DOMAIN"

        /**
         * Same rule as the left sheet's callback: a null or unchanged id does nothing, otherwise
         * the URL is rebuilt before switchSchool is requested.
         */
        fun switchSchoolIfChanged(
            activity: GeneralWebViewActivity,
            response: QuerySchoolListBean,
            schoolId: String?,
            currentSchoolId: String?
        ) {
            schoolId?.let {
                if (TextUtils.equals(it, currentSchoolId)) {
                    LogUtils.w("GeneralWebViewActivity", "机构相同，无需切换")
                } else {
                    activity.appendSchoolParams(it, response)
                    LogUtils.i("GeneralWebViewActivity", "切换到机构：%s", it)
                    activity.presenter.switchSchool(it)
                }
            }
        }

        fun joinRoomByNumber(
            roomNum: String,
            activity: GeneralWebViewActivity,
            joinMode: Int
        ) {
            // An all-digit number such as "123456" opens device detection with the number and join
            // mode. A value like "AB12" is sent to the presenter instead.
            if (StringUtils.isNumeric(roomNum)) {
                Intent(
                    activity,
                    DeviceDetectionActivity::class.java
                ).run {
                    putExtra("device_home_id", roomNum)
                    putExtra("device_join_mode", joinMode)
                    activity.startActivity(this)
                }
            } else {
                activity.presenter.joinCharNumClassRoom(roomNum) // 调用加入教室接口(允许字母)
            }
        }
    }
}
