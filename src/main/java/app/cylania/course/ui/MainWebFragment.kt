/*
 * Hosts the home-page WebView, loading either a bundled page from the assets or a cloud URL kept
 * in preferences, and adds the account tokens, school id, language, app version and device type to
 * either one. initView subscribes to two RxBus events, connects the web view's JS command
 * listener, and then makes the first call to reloadUrl. onResume either sends a refresh command or
 * does a full reload, and then asks the presenter for the portal profile and the nickname. The
 * presenter callbacks write shared ConstantUtils state and may reload the page or open a
 * classroom. Each command sent to the page is a JSON string with c, a, p and b keys, passed
 * through send2Js.
 */
package app.cylania.course.ui

import app.cylania.ext.lifecycleActivity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.DialogFragment

import app.cylania.ConstantUtils
import app.cylania.CylaNiaApp
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.UpdateDialogFragment
import app.cylania.account.entry.PortalProfileEntry
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.UpdateInfo
import app.cylania.account.login.ui.plg.CreateOrganizationActivity
import app.cylania.base.BaseMvpFragment
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.OTActionBean
import app.cylania.course.entry.UpdateAppConfigEvent
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.MainPresenter
import app.cylania.course.util.ClassRoomInfoUtils
import app.cylania.databinding.MainWebFragmentBinding
import app.cylania.home.HomeActivityCallback
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LocalWebUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.UpdateUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.helper.interf.ISwitchSchoolItemClickCallbak
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.RefreshMainPageEvent
import app.cylania.widget.JurisdictionDialog
import app.cylania.widget.webview.BridgeWebViewCallback
import app.cylania.widget.webview.home.HomeBridgeWebView

import com.velmerel.account.NeuAccount

import java.net.URLEncoder

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * 放在首页做一个主WebView，用以现网各种功能
 */
class MainWebFragment : BaseMvpFragment<MainPresenter, MainWebFragmentBinding>(),
    CourseContract.MainPresenter {
    /**
     * Main-looper handler that carries the RxBus-triggered refreshes and the 10-second error
     * timeout; onDestroyView clears every pending post so none of them reaches a destroyed
     * binding.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /** 是否使用应用内（本地）h5 */
    private var useLocalH5 = false
    /** 门户版本号：从版本号变化时判断是否重新加载页面 */
    private var portalVersion = 0

    /**
     * Set by getPortalProfileSuccess when the portal version changes or the profile is null, and
     * cleared at the start of every reloadUrl that passes the binding check.
     */
    private var needReload = false

    /** 切换学校后仍使用云端H5时，需要强制刷新WebView */
    private var forceRefreshWebView = false
    /**
     * Posted 10000 ms after a cloud load and removed by onSupport, so the error layout appears
     * only if the page has not reported back within ten seconds.
     */
    private val showErrorLayoutRunnable = Runnable {
        dismissLoading()
        binding.webView.visibility = View.INVISIBLE
        binding.rlNetworkError.visibility = View.VISIBLE
    }
    /**
     * Lazy because the dialog needs a Context, which exists only once the fragment is attached.
     */
    val jurisdictionDialog: JurisdictionDialog by lazy {
        JurisdictionDialog(requireContext()).apply { setOnDialogListener(myOnDialogListener) }
    }
    /**
     * Assigned in onAttach only when the host implements HomeActivityCallback and cleared in
     * onDetach, so every use goes through a null-safe call.
     */
    var homeActivityCallback: HomeActivityCallback? = null

    // 权限被拒绝后的弹窗：确定时跳转到应用详情设置页
    private val myOnDialogListener = object : JurisdictionDialog.OnDialogListener {
        override fun onCancel() {
            jurisdictionDialog.dismiss()
        }

        override fun onSure() {
            jurisdictionDialog.dismiss()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val packageName = lifecycleActivity?.packageName
            // A package-scheme URI makes the details screen open on this app's own settings page.
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.main_web_fragment
    }

    override fun getBasePresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        // A missing argument means the cloud page; newInstance is the place that puts this flag
        // into the arguments.
        useLocalH5 = arguments?.getBoolean(KEY_USE_LOCAL_H5) ?: false
        // The saved layer type, 0 by default, is copied into ConstantUtils before setLayerType
        // reads it through getWebViewLayerType.
        ConstantUtils.webViewLayerType =
            NewSpUtils.getInt("webViewLayerType", 0)
        LogUtils.d(
            TAG,
            "webViewLayerType = %d",
            ConstantUtils.webViewLayerType
        )

        // 添加RxBus监听
        RxBus.toObservable(UpdateAppConfigEvent::class.java).subscribe {
            LogUtils.debugI(TAG, "Received UpdateAppConfigEvent")

            // Posting to the main handler runs the JS sends on the main thread. Only the cloud
            // page is sent the callRing and languagePackage commands.
            mainHandler.post {
                if (!useLocalH5) {
                    refreshView("callRing")
                    refreshView("languagePackage")
                }
            }
        }.apply {
            addDisposable(this)
        }

        binding.webView.apply {
            setLayerType(ConstantUtils.getWebViewLayerType(context), null)

            // When the web view gives up retrying, the error layout is shown at once instead of
            // waiting for the timeout.
            webViewCallback = object : BridgeWebViewCallback {
                override fun onRetryEnded(url: String) {
                    LogUtils.debugI(TAG, "onRefreshFail mUrl= %s",  url)
                    dismissLoading()
                    binding.webView.visibility = View.INVISIBLE
                    binding.rlNetworkError.visibility = View.VISIBLE
                }
            }
            jsCommandListener = object : HomeBridgeWebView.HomeJsCommandListener {
                override fun handleJsCommand(
                    json: String,
                    jsonObject: JSONObject,
                    action: String,
                    category: String,
                    paramObject: JSONObject?
                ) {
                    // The raw json string is dropped; only the parsed object, action, category and
                    // params go on.
                    handleH5Command(jsonObject, action, category, paramObject)
                }

                override fun nativeUpgrade() {
                    // Nothing happens unless an upgrade bean is already cached in ConstantUtils.
                    val updateAndroidBean = ConstantUtils.sUpgradeAndroidBean
                    if (updateAndroidBean != null) {
                        appUpgrade(updateAndroidBean)
                    }
                }

                override fun onCloseWindow(category: String, router: String?) {
                    // The host activity is finished only when it exists and is not already
                    // finishing.
                    lifecycleActivity?.takeIf { !it.isFinishing }?.finish()
                }

                override fun onOpenSubMainWeb(bean: OTActionBean) {
                    // The sub page gets the bundled mobileHome directory or the stored cloud home
                    // URL; when no cloud URL is stored the string is blank and nothing opens.
                    val url = if (useLocalH5) {
                        "file:///android_asset/web/webapp/mobileHome/"
                    } else {
                        NewSpUtils.getString(HOME_PAGE_URL)?:""
                    }
                    if (url.isNotBlank()) {
                        SubMainWebActivity.startActivity(requireContext(), url, bean.murl, bean.name, bean.showHeader)
                    }
                }

                // The page reports that its bridge is working. The pending error timeout is
                // cancelled, the web view is shown, red points are refreshed and cached upgrade
                // info is pushed to the page.
                override fun onSupport(category: String) {
                    mainHandler.removeCallbacks(showErrorLayoutRunnable)
                    binding.webView.visibility = View.VISIBLE
                    binding.rlNetworkError.visibility = View.GONE
                    //更新小红点
                    refreshView("showRedPoint")
                    if (ConstantUtils.sUpgradeAndroidBean != null) {
                        h5AppUpgrade(ConstantUtils.sUpgradeAndroidBean!!)
                    }
                    dismissLoading()
                }
            }
        }

        RxBus.toObservable(RefreshMainPageEvent::class.java).subscribe {
            if (useLocalH5) {
                refreshView()
            }
        }.apply {
            addDisposable(this)
        }

        // Called last so that the command listener and retry callback are set before the first
        // page starts loading.
        reloadUrl()
    }

    private fun handleH5Command(
        jsonObject: JSONObject,
        action: String,
        category: String,
        paramObject: JSONObject?
    ) {
        // Only the home category is handled, and only two actions in it; any other command is
        // ignored without a log.
        if (category == "home") {
            when (action) {
                "openInstitutionView" -> {
                    // The loading indicator is dismissed in showSchoolList or onComplete.
                    showLoading()
                    presenter.querySchoolListInHome()
                }
                "calendar" -> {
                    homeActivityCallback?.jumpFragment(ScheduleFragment::class.java)
                }
            }
        }
    }

    /**
     * When the single-argument updateApp check says no update applies, a toast reports that the
     * app is current. Otherwise the update dialog opens with text in the device language.
     */
    private fun appUpgrade(updateAndroidBean: UpdateInfo.UpgradeAndroidBean) {
        val minVersion = updateAndroidBean.min_version.toInt()
        val version = updateAndroidBean.target_version.toInt()
        if (!UpdateUtils.updateApp(version)) {
            // 已经是最新版本
            ToastUtils.show(getString(R.string.update_newest))
        } else {
            // 更新App
            var updateContent =
                if (!AndroidApiAdapter.getIsCn()) {
                    updateAndroidBean.en
                } else {
                    if (StringUtils.isEmpty(updateAndroidBean.zhHans)) "" else updateAndroidBean.zhHans
                }
            LogUtils.i(
                TAG, "===getUpdateInfoSuccess getIsCn = %b", AndroidApiAdapter.getIsCn()
            )
            if (StringUtils.isEmpty(updateContent)) {
                updateContent = updateAndroidBean.en
            }
            val dialogFragment = UpdateDialogFragment.newInstance(updateContent)
            val bundle = Bundle()
            bundle.putString(
                "update_content", updateContent
            )
            bundle.putString(
                "update_version", updateAndroidBean.target_v
            )
            bundle.putString(
                "update_apk_url", updateAndroidBean.url
            )
            // The force flag comes from the two-argument updateApp check against the minimum
            // version.
            bundle.putBoolean(
                "is_force_upgrade", UpdateUtils.updateApp(version, minVersion)
            )
            dialogFragment.arguments = bundle
            dialogFragment.setStyle(
                DialogFragment.STYLE_NORMAL, R.style.BaseDialog
            )
            dialogFragment.setOnClickListener(object :
                UpdateDialogFragment.OnClickListener {
                override fun onSureClick() {
                }

                override fun onCancelClick() {
                }
            })
            dialogFragment.show(childFragmentManager, "")
        }
    }

    override fun initListener() {
        super.initListener()
        // Retrying goes through reloadUrl, which hides the error layout before loading again.
        binding.btnRefresh.setOnClickListener {
            reloadUrl()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.apply {
            // The web view is tied to the view lifecycle, which ends before the fragment lifecycle
            // does.
            setLifecycleOwner(viewLifecycleOwner)
            injectActivityResultLauncher(this@MainWebFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivityCallback) {
            homeActivityCallback = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        homeActivityCallback = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before dismissing, so the dialog keeps no listener that refers
        // to this fragment.
        jurisdictionDialog.setOnDialogListener(null)
        jurisdictionDialog.dismiss()
        jurisdictionDialog.removeAll()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.debugI(TAG, "onResume===")

        // Both branches act only when the app marks the home page as needing a refresh. For
        // example, with refreshInterval at 300 and onPauseDuration at 120, only a refresh command
        // goes to the page; at 400 the whole URL is rebuilt and reloaded. refreshInterval is
        // updated from the portal profile.
        if (CylaNiaApp.onPauseDuration < ConstantUtils.refreshInterval) {
            if (CylaNiaApp.isHomePageNeedRefresh) {
                refreshView()
            }
        } else {
            if (CylaNiaApp.isHomePageNeedRefresh) {
                reloadUrl()
            }
        }

        // The profile is requested on every resume, and its result can trigger a reload through
        // needReload.
        presenter.getPortalProfile(fragmentActivity)

        val uid = NeuApiUtils.getInstance().mySelfUId
        if (uid != 0L) {
            presenter.getNickName(uid)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the error runnable and any posted refresh, so none of them touches the binding
        // after the view is gone.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun refreshView(action: String = ACTION_REFRESH) {
        // The page is sent nothing until its bridge reports support; the command is dropped, not
        // queued.
        if (!binding.webView.isLoadSupport) {
            LogUtils.w(TAG, "webView is not load support.")
            return
        }
        // isShow is 1 until device detection has been completed and 0 afterwards.
        val isShow =
            if (NewSpUtils.getBoolean("is_complete_device_detection", false)) {
                0
            } else {
                1
            }
        val command = if (action == ACTION_REFRESH) {
            // Reading the flag also clears it, so only the first refresh after returning from a
            // sub page carries "from": "pageDetail".
            val fromSubMain = if (SubMainWebActivity.isFromSubMain) {
                SubMainWebActivity.isFromSubMain = false
                "\"from\": \"pageDetail\","
            } else {
                ""
            }
            "{\"c\": \"home\",\"a\": \"refresh\",\"p\": {$fromSubMain\"isShow\": $isShow},\"b\": 0}"
        } else {
            "{\"c\": \"home\", \"a\":\"$action\",\"p\": {\"isShow\":$isShow}, \"b\": 0 }"
        }

        binding.webView.send2Js(command)
    }

    fun reloadUrl(){
        // This can be called from presenter callbacks and RxBus handlers, so it returns early when
        // no view binding exists yet; needReload then stays set.
        if(!isInitializedBinding()){
            return
        }
        binding.webView.visibility = View.VISIBLE
        binding.rlNetworkError.visibility = View.GONE
        needReload = false
        if (useLocalH5) {
            //刷新UI之前将第二组未处理的透传参数一同拼入URL中去做H5页面初始化参数
            val imMsgBody = ConstantUtils.pushMsgHomeImQueryParam
            val pushCode = ConstantUtils.pushMsgCode
            // The stored IM parameters are used only when pushMsgCode is 2003 and the body is not
            // blank, and they are cleared here so only one load carries them.
            val paramsFromIMPush = if (pushCode == 2003 && imMsgBody.isNotBlank()) {
                //清除本地缓存的第二组透传参数
                ConstantUtils.pushMsgCode = -1
                ConstantUtils.pushMsgHomeImQueryParam = ""
                "&${imMsgBody}"
            } else {
                ""
            }
            val localUrl = "file:///android_asset/web/webapp/mobileHome/index.html"
            var url = spliceHomeMainWebUrl(localUrl)

            // The final URL shape is index.html?atoken=…&d=…&q=<encoded home command>, with &<IM
            // body> added at the end when one is present.
            url += ("&q=" + URLEncoder.encode(LocalWebUtil.transformHomeAppCommand(), "UTF-8")) + paramsFromIMPush

            // 拼接后的URL带有令牌，日志中只输出基础地址
            LogUtils.i(TAG, "reloadUrl localH5 url = $localUrl")

            // The local load shows no loading indicator and posts no timeout.
            binding.webView.loadUrl(url)
        } else {
            val url = NewSpUtils.getString(HOME_PAGE_URL)
            // When no cloud URL is stored, the error layout is shown at once and no timeout is
            // posted.
            if (url.isNullOrBlank()) {
                binding.webView.visibility = View.INVISIBLE
                binding.rlNetworkError.visibility = View.VISIBLE
                LogUtils.e(TAG, "reloadUrl Error: url is null.")
                return
            }
            val spliceUrl = spliceHomeMainWebUrl(url)
            // 拼接后的URL带有令牌，日志中只输出基础地址
            LogUtils.i(TAG, "reloadUrl forceRefreshWebView: %b, url = %s", forceRefreshWebView, url)
            val webView = binding.webView
            webView.loadUrl(spliceUrl)
            // Set only when a school switch keeps the cloud page. A reload with cache bypass
            // follows the new load so the page does not keep its old content.
            if (forceRefreshWebView) {
                forceRefreshWebView = false
                webView.loadUrl("javascript:window.location.reload(true)")
            }
            showLoading(true)
            // Each call posts the same runnable instance, and removeCallbacks in onSupport removes
            // all of its pending posts.
            mainHandler.postDelayed(showErrorLayoutRunnable, 10000)
        }
    }

    /**
     * After a successful switch the nickname and the portrait of the new school are fetched again;
     * a uid of 0 skips both.
     */
    override fun switchSchoolDone(response: Boolean) {
        super.switchSchoolDone(response)
        dismissLoading()
        if (response) {
            var uid = NeuApiUtils.getInstance().mySelfUId
            if (uid != 0L) {
                presenter.getNickName(uid)
            }
            uid = NeuApiUtils.getInstance().mySelfUId
            if (uid != 0L) {
                presenter.getPortraitForSchoolSwitch(uid, fragmentActivity, true)
            } else {
                LogUtils.e(TAG, "onResume uid == 0L")
            }
        }
    }

    override fun onComplete() {
        dismissLoading()
    }

    override fun showSchoolList(response: QuerySchoolListBean) {
        dismissLoading()
        DialogUtils.showLeftRecycleSchoolListSheet(context, object : ISwitchSchoolItemClickCallbak {
            // A null selection is ignored. Choosing the school that is already current only logs a
            // message; any other choice starts a switch with a loading indicator.
            override fun bottomRecycleDialogClick(optionId: String?, currentId: String?) {
                if (optionId != null) {
                    if (TextUtils.equals(optionId, currentId)) {
                        LogUtils.w(TAG, "机构相同，无需切换")
                    } else {
                        LogUtils.i(TAG, "主界面 optionId = %s", optionId)
                        showLoading()
                        presenter.switchSchool(optionId)
                    }
                }
            }

            override fun onCreateOrganization() {
                val createOrgIntent = Intent(
                    fragmentActivity, CreateOrganizationActivity::class.java
                )
                // Opens organization creation with auto-login turned on and the go-home flag
                // turned off.
                createOrgIntent.putExtra("isAutoLogin", true)
                createOrgIntent.putExtra("NEED_TO_GO_HOME_TAG", false)
                startActivity(createOrgIntent)
            }
        }, response)
    }

    /**
     * 授予动态申请的权限后进入教室
     * @param roomNum 教室号
     */
    private fun requestClassRoomPermissions(roomNum: String) {
        //重置上课ID
        ConstantUtils.reserved_id = ""
        // roomNum already holds the value, so clearing reserved_id above does not lose the room
        // number; it only stops later nickname callbacks from joining again.
        val action = { handleRoomNumber(roomNum, this) }
        val reason = getString(R.string.permission_not_into_class)
        PermissionUtils.permissionsRequest(
            this, reason, listOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
            ), {
                action()
            }, {
                // If camera or microphone permission is denied, the dialog offers to open the app
                // settings.
                jurisdictionDialog.show()
            })
    }

    override fun getNickName(nickName: String) {
        val id = NeuApiUtils.getInstance().mySelfUId
        AccountManager.getInstance().updateName(id, nickName)
        AccountManager.getInstance().updateNickName(id, nickName)
        val user = AccountManager.getInstance().currentUser()
        val phoneNum = user?.phoneNO
        val isDomestic = NewSpUtils.getBoolean(ConstantUtils.DOMESTIC)
        LogUtils.i(
            TAG,
            "===getNickName===reserved_id = %s, ===DOMESTIC= %b,phoneNO:%s",
            ConstantUtils.reserved_id,
            isDomestic,
            phoneNum
        )
        // A pending reserved room is joined only after the nickname arrives. In domestic mode a
        // phone number is also required: domestic with a null phoneNO does nothing and keeps
        // reserved_id for a later callback.
        if (StringUtils.isNotNull(ConstantUtils.reserved_id)) {
            if (NewSpUtils.getBoolean(ConstantUtils.DOMESTIC)) {
                if (StringUtils.isNotNull(phoneNum)) {
                    requestClassRoomPermissions(ConstantUtils.reserved_id)
                }
            } else {
                requestClassRoomPermissions(ConstantUtils.reserved_id)
            }
        }
    }

    override fun fail(msg: String) {
        LogUtils.w(TAG, "fill msg: $msg")
    }

    /**
     * 打开第三方的链接
     * @param entry 第三方链接地址
     */
    override fun startThirdClassRoom(entry: String) {
        // The intent carries only the data URI, so Android resolves the handler from the link. The
        // loading indicator is dismissed 2000 ms later through ThreadUtil.
        val intent = Intent()
        intent.data = Uri.parse(entry)
        startActivity(intent)
        ThreadUtil.runDelayThread({ dismissLoading() }, 2000)
    }

    override fun getPortalProfileSuccess(portalProfile: PortalProfileEntry?) {
        LogUtils.debugI(
            TAG,
            "getPortalProfileSuccess E portalVersion = %d, refreshInterval = %d",
            portalProfile?.portalVersion, portalProfile?.refreshInterval
        )

        if (portalProfile != null) {
            // For example, the first profile with version 5 is only recorded; a later profile with
            // 6 sets needReload. A null profile also forces a reload.
            if (portalVersion != 0 && portalVersion != portalProfile.portalVersion) {
                needReload = true
            }
            portalVersion = portalProfile.portalVersion
            portalProfile.homePage
            // This becomes the threshold that onResume compares with the pause duration.
            ConstantUtils.refreshInterval = portalProfile.refreshInterval
        } else {
            needReload = true
        }

        if (needReload) {
            reloadUrl()
        }
    }

    override fun getPortalProfileFail() {
        super.getPortalProfileFail()
        LogUtils.w(TAG, "getPortalProfileFail E")
        // Any failure to get the profile leads to a full reload, using the URL already stored.
        reloadUrl()
    }

    override fun getPortraitSuccess(portrait: PortraitEntityList.PortraitEntity) {
        ConstantUtils.currentSchoolId = portrait.schoolId
        ConstantUtils.currentSchoolName = portrait.schoolName
        ConstantUtils.website = portrait.website
        ConstantUtils.virtualAccount =
            if (StringUtils.isNotNull(portrait.virtualAccount)) portrait.virtualAccount?:"" else ""
        // packageCodes 0, 1 and 2 count as personal; every other code does not.
        if (portrait.packageCode == 0 || portrait.packageCode == 1 || portrait.packageCode == 2) {
            ConstantUtils.isCurrentPersonal = true
        } else {
            ConstantUtils.isCurrentPersonal = false
        }

        homeActivityCallback?.onSwitchSchoolDone(false)
        homeActivityCallback?.onRefreshRedPoint(portrait.isDisplayOnWorkbench)

        // homePageType 3 selects the bundled page and 2 the cloud page; any other type leaves the
        // current mode and page as they are.
        when (portrait.homePageType) {
            2, 3 -> {
                val isLocalH5 = portrait.homePageType == 3
                // A forced refresh is needed only for a move from cloud to cloud, where a new load
                // could otherwise keep the old content. For example, going from the bundled page
                // to type 2 leaves it false.
                forceRefreshWebView = !useLocalH5 && !isLocalH5
                useLocalH5 = isLocalH5
                reloadUrl()
            }
        }
    }

    // 发送指令到webView通知版本更新
    fun h5AppUpgrade(bean: UpdateInfo.UpgradeAndroidBean) {
        // Like refreshView, this does nothing until the bridge is ready.
        if (!binding.webView.isLoadSupport) {
            return
        }
        val minVersion = bean.min_version.toInt()
        val version = bean.target_version.toInt()
        //current isCanUpdate
        val isCanUpdate = UpdateUtils.updateApp(version)
        //H5 so need show
        val isShow = if (isCanUpdate) {
            if (UpdateUtils.updateApp(version, minVersion)) {
                true
            } else {
                bean.isShowUpdateFrame
            }
        } else {
            false
        }
        val c = "home"
        val a = "showUpgrade"
        val b = 0
        // Built with JSONObject, so the upgrade text is escaped, whereas refreshView builds its
        // JSON by string templates.
        val params = JSONObject()
        params.put("isShow", isShow)
        params.put("content", bean.toH5)
        val sendBean = JSONObject()
        sendBean.put("c", c)
        sendBean.put("a", a)
        sendBean.put("b", b)
        sendBean.put("p", params)
        binding.webView.send2Js(sendBean.toString())
    }

    override fun startCreateClassRoom(
        allPermissionEntity: AllPermissionEntity?, nkcType: Int
    ) {
        // nkcType 2 gives room type 2; every other value, 0 included, gives room type 1.
        val roomType = if (nkcType == 2) 2 else 1
        ClassRoomInfoUtils.startCreateRoomActivity(fragmentActivity, allPermissionEntity, roomType)
    }

    override fun onNetworkUnavailable() {
        // 用户没网，显示缺省页
        binding.layoutNoNet.llNoNetError.visibility = View.VISIBLE
        binding.layoutNoNet.tvNetWarning.text = getString(R.string.error_no_net)
    }

    override fun onNetworkRestored() {
        binding.layoutNoNet.llNoNetError.visibility = View.GONE
        // Reloads the page that is already loaded rather than calling reloadUrl, so no new URL
        // with fresh tokens is built.
        binding.webView.reload()
    }

    /**
     * Returns true only when the bridge is ready and canClearViewLargerImageLayout returns true;
     * it never walks the WebView history.
     */
    fun doWebViewGoBack(): Boolean {
        if (binding.webView.isLoadSupport) {
            if (binding.webView.canClearViewLargerImageLayout()) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Joins by classroom number once the permissions are granted: a numeric number goes through
         * the device check, any other is joined directly.
         */
        fun handleRoomNumber(roomNum: String, fragment: MainWebFragment) {
            if (StringUtils.isNumeric(roomNum)) {
                val intent = Intent(fragment.fragmentActivity, DeviceDetectionActivity::class.java)
                intent.putExtra("device_home_id", roomNum)
                intent.putExtra("device_join_mode", 4)
                fragment.startActivity(intent)
            } else {
                fragment.presenter.joinCharNumClassRoom(roomNum)
            }
        }

        private const val TAG = "MainWebFragment"
        private const val KEY_USE_LOCAL_H5 = "KEY_USE_LOCAL_H5"
        /**
         * Preference key under which the cloud home URL is read.
         */
        private const val HOME_PAGE_URL = "HOME_PAGE_URL"
        /**
         * Default action of refreshView and the only one that selects the refresh branch with its
         * optional from field.
         */
        const val ACTION_REFRESH = "refresh"
        const val ACTION_SHOW_RED_POINT = "showRedPoint"

        @JvmStatic
        @JvmOverloads
        fun newInstance(useLocalH5: Boolean = false): MainWebFragment {
            // The flag goes into the arguments so that initView reads it back after the fragment
            // is recreated.
            val bundle = Bundle()
            bundle.putBoolean(KEY_USE_LOCAL_H5, useLocalH5)
            val fragment = MainWebFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 拼接首页或子页面的URL
         * @param url 需要拼接的URL
         * @return 拼接了统一的通用参数的URL
         */
        fun spliceHomeMainWebUrl(url: String): String {
            val aToken = NeuAccount.getAliveToken()
            val nToken = AccountManager.getInstance().nToken
            val schoolId = AccountManager.getInstance().schoolId
            val language = LanguageUtil.getCurrentLanguage()
            val appVersionName = PhoneDataManager.getAppVersionName()
            val platform = ConstantUtils.deviceType

            // A "?" is always added, so the result is well formed only when url has no query of
            // its own. The values are inserted without URL encoding, giving
            // <url>?atoken=…&ntoken=…&schoolId=…&language=…&v=…&d=….
            return "$url?atoken=$aToken&ntoken=$nToken&schoolId=$schoolId&language=$language&v=$appVersionName&d=$platform"
        }
    }
}
