/*
 * Hosts the app's main screen: a ViewPager of five fragments (course home, schedule, workspace,
 * cloud storage, personal center) driven by a bottom tab bar, and routes account, network,
 * push-message and presenter callbacks to those pages. initView records version changes, builds
 * the pages through setupHomePages, subscribes to RxBus events and queues startup prompts. Pages
 * are always looked up by type in fragments, never by a fixed index, because setupHomePages can
 * rebuild the list when the home page style changes. Prompt dialogs share dialogQueue: only the
 * head entry is shown, and each dismissal removes its key and calls bySortShowDialog for the next
 * one. onDestroy undoes the listeners and callbacks that initView registers and empties the page
 * list.
 */
package app.cylania.home

import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.TimeUtils
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.cylania.ConfigUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.account.db.entitiy.UserEntity
import app.cylania.account.entry.CustomSloganAndLogoBean
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.UpdateInfo
import app.cylania.account.usercenter.ui.MineFragment
import app.cylania.base.BaseFragment
import app.cylania.base.BaseMvpActivity
import app.cylania.base.dialog.ConfirmDialog
import app.cylania.base.eventbus.RxBus
import app.cylania.cloudstorage.outclass.CloudStorageFragment
import app.cylania.course.ui.MainFragment
import app.cylania.course.ui.MainWebFragment
import app.cylania.course.ui.ScheduleFragment
import app.cylania.course.util.ClassRoomInfoUtils
import app.cylania.course.widget.evaluation.EvaluationDialog
import app.cylania.databinding.HomeActivityBinding
import app.cylania.home.core.CoreDownloadActivity
import app.cylania.report.ReportServer
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.ActivityManager
import app.cylania.utils.AndroidHelper
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.PopupWindowUtils
import app.cylania.utils.StateBarUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.UpdateUtils
import app.cylania.utils.x5.X5WebViewInitUtil
import app.cylania.videoclass.activity.EquipmentDetectionActivity
import app.cylania.videoclass.activity.RetryActivity
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.GeoBean
import app.cylania.videoclass.module.KickedEvent
import app.cylania.videoclass.module.LessonHoursStatisticsBean
import app.cylania.videoclass.module.LockLeaveEvent
import app.cylania.videoclass.module.RefreshMainPageEvent
import app.cylania.videoclass.module.SharedFileEvent
import app.cylania.videoclass.module.SwitchOptionEvent
import app.cylania.web.activity.WebViewActivity
import app.cylania.wechat.WechatUtils
import app.cylania.widget.dialog.common.DateModifyDialog
import app.cylania.widget.dialog.common.DeviceCheckDialog
import app.cylania.widget.view.BottomBarBean
import app.cylania.widget.view.BottomBarRecyclerView
import app.cylania.workspace.ui.WorkSpaceFragment
import com.velmerel.account.NeuAccount
import com.velmerel.account.entity.AccountEntry
import com.velmerel.account.info.ResultInfo
import com.umeng.message.PushAgent
import kotlinx.coroutines.launch
import unnamed.CallbackDispatcher3
import unnamed.ClickDispatcher
import unnamed.ConfirmAction
import unnamed.DismissDispatcher
import unnamed.DispatchRunnable4
import unnamed.HomeActivityTask
import unnamed.HomeEventConsumer
import unnamed.HomeImageSyncCoroutine
import unnamed.KickedEventConsumer
import unnamed.MaintenanceTask
import unnamed.RxErrorConsumer

/**
 * @Description: 首页 -> 包含课程、日程、工作台、云存储、我的页面
 */
class HomeActivity : BaseMvpActivity<AccountPresenter, HomeActivityBinding>(), AccountContract.AccountView,
    HomeActivityCallback, NeuAccount.AccountStateListener {

    /**
     * Created once and reused, so repeated appraisal-template callbacks refill and reshow the same
     * dialog instead of stacking new ones; unBinder is called on it in onDestroy.
     */
    private var evaluationDialog: EvaluationDialog? = null
    /**
     * Dismissed in onPause and whenever the MineFragment page is selected, so the bubble does not
     * outlive the screen or stay over the page it points to.
     */
    private var bubblePopup: PopupWindow? = null // “设置昵称”提示气泡
    /**
     * Remembers which home page style is currently built; setupHomePages compares it with the
     * stored HOME_PAGE_TYPE to decide whether a rebuild is needed.
     */
    private var useWebHome: Boolean = false // 课程首页是否使用mainWeb 样式
    /**
     * Built in initView only when the local clock is too far from server time; after returning
     * from the system date settings its listener is cleared and this field is set back to null.
     */
    private var dateModifyDialog: DateModifyDialog? = null
    /**
     * Lazily created for the lack-of-memory prompt and kept, so later turns of the queue reshow
     * the same dialog rather than building another.
     */
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Set once the date prompt has been queued, so the skew check in initView queues it at most
     * once for this instance.
     */
    private var dateChecked: Boolean = false
    /**
     * Page order for the ViewPager and the bottom bar: setupHomePages adds each fragment together
     * with its BottomBarBean, so index N in this list, page N and tab N match.
     */
    private val fragments = ArrayList<BaseFragment<*>>()
    /**
     * Assigned only in setupHomePages, which initView calls, so onDestroy relies on initView
     * having run before it touches this adapter.
     */
    private lateinit var mAdapter: BottomBarFragmentAdapter
    /**
     * Ordered keys of prompts waiting to be shown; only index 0 is displayed, duplicates are
     * rejected by enqueueDialog, and the device-check key is kept last.
     */
    val dialogQueue = ArrayList<String>()
    /**
     * Bound to the main looper so delayed tasks run on the UI thread; onDestroy removes every
     * pending callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getContentLayoutRes(): Int {
        return R.layout.home_activity
    }

    /**
     * Pads keep the base class sensor handling; initView uses the same check to lock every other
     * device to SCREEN_ORIENTATION_NOSENSOR.
     */
    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    /**
     * Asks the base class to register a system broadcast receiver for the actions listed in
     * getSystemReceiverList.
     */
    override fun registerSystem(): Boolean = true

    /**
     * The only action listed is connectivity change, which matches the onNetworkRestored and
     * onNetworkUnavailable overrides further down.
     */
    override fun getSystemReceiverList(): ArrayList<String> {
        return ArrayList<String>().apply {
            add(ConnectivityManager.CONNECTIVITY_ACTION)
        }
    }

    override fun initParams() {
        super.initParams()

        // Called after super.initParams so the no-title feature is requested before the content
        // view is built.
        setFeatureNoTitle()
    }

    override fun initView() {
        super.initView()

        // 只有 Pad 才启用横幅
        if (!useBaseOpenSensor()) {
            // Phones are locked to NOSENSOR, which keeps the orientation from following the
            // device's rotation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }

        LogUtils.i(TAG, "initView currentTime: ${TimeUtils.getCurrentTimeString()}, 1dp = ${AndroidHelper.dp2px(this, 1f)}px")

        // 当前的版本号
        val lastVersionName = NewSpUtils.getString("app_version")
        // Compared as a string with the value stored under "app_version" to detect that the app
        // was updated since the last launch.
        val curVersionName = UpdateUtils.getVersionCode(this@HomeActivity)
        LogUtils.i(TAG, "lastVersionName=$lastVersionName curVersionName=$curVersionName")
        // With nothing stored (first launch), the current value is saved without reporting. If A
        // is stored and B is current, reportUpdateVersion(A, B) runs and B is saved, so later
        // launches compare equal and report nothing.
        if (TextUtils.isEmpty(lastVersionName)) { // 直接更新
            NewSpUtils.saveData("app_version", curVersionName)
        } else { // 版本有升级
            if (lastVersionName != curVersionName) {
                ReportHandler.instance.reportUpdateVersion(lastVersionName!!, curVersionName!!)
                NewSpUtils.saveData("app_version", curVersionName)
            }
        }

        // 设置 AppStateListener
        LogUtils.i(TAG, "accountStateListener is set")
        // From here on this activity receives onLogin, onLoginFailed, onLogout and
        // onAccountKicked; onDestroy sets the listener back to null.
        NeuAccount.instance().accountStateListener = this

        // ViewPager
        binding.viewPager.apply {
            // With five pages and a limit of 5, every page stays within the offscreen range, so no
            // fragment view is torn down by paging; the isAdded and view checks in the network and
            // login callbacks rely on those views.
            offscreenPageLimit = 5
            addOnPageChangeListener(pageChangeListener)
            // Called with false, so the first build always opens page 0.
            setupHomePages(false)
        }

        // 启动上报
        ReportHandler.instance.reportOpenPrinetec()

        // App 启动时，友盟推送上报
        PushAgent.getInstance(this).onAppStart()

        // initPush
        PushHelper.init(applicationContext, NeuApiUtils.getInstance().mySelfUId)

        // 预加载
        X5WebViewInitUtil.addCallback(x5InitCallback)
        // The callback is added before initialization starts so onViewInitFinished can reach this
        // activity; it is removed in onDestroy.
        X5WebViewInitUtil.initX5WebView(applicationContext)

        // userType: 1：个人用户； 2：虚拟机构
        val currentUser: UserEntity? = AccountManager.getInstance().currentUser()
        // Only userType 1 and 2 change the flag; a null user or any other value leaves
        // ConfigUtils.isVirtualInstituteAccount as it was.
        when (currentUser?.userType) {
            1 -> ConfigUtils.isVirtualInstituteAccount = false
            2 -> ConfigUtils.isVirtualInstituteAccount = true
        }
        LogUtils.i("initView initConfiguration userType = " + currentUser?.userType)
        // Must run after the flag above is set, because initConfiguration chooses its whole
        // permission set from it.
        initConfiguration()

        ThreadUtil.runOnThread(HomeActivityTask(this, 1))

        // 从服务器获取配置
        presenter?.getConfigServer()

        // 默认无密码
        NewSpUtils.saveData("hasPwd", false)

        // 背景色
        binding.container.setBackgroundColor(Color.TRANSPARENT)

        // 有导航栏时调整底部Bar位置
        if (StateBarUtils.checkDeviceHasNavigationBar(this)) {
            binding.rvBottomBar.bottom = (resources.getDimension(R.dimen.dp_10) + StateBarUtils.getStatusBarHeight(this)).toInt()
        }

        // ---------------------------------------------------- 事件订阅 ----------------------------------------------------
        // 被踢
        addDisposable(RxBus.toObservable(KickedEvent::class.java).subscribe(KickedEventConsumer(this)))

        // 共享文件
        addDisposable(RxBus.toObservable(SharedFileEvent::class.java).subscribe(HomeEventConsumer(this, 1)))

        // 切换选项配置
        addDisposable(RxBus.toObservable(SwitchOptionEvent::class.java).subscribe(HomeEventConsumer(this, 0)))

        // 校准日期 ( 本机与服务器的时间差 )
        if (!dateChecked) {
            // The log labels this as the absolute server/local gap in milliseconds. Dividing by
            // 60000 truncates to whole minutes: a gap of 150000 ms counts as 2 minutes, so it
            // triggers the prompt only if ConstantUtils.verifyLocalTimeInterval is 2 or less.
            val difference: Long = ConstantUtils.getDifferTime()
            LogUtils.i(TAG, "App server-local abs differTime = %d", difference)
            // 本地/服务器时间差不小于 ConstantUtils.verifyLocalTimeInterval 分钟时提示修改本地日期
            if (difference / 60000 >= ConstantUtils.verifyLocalTimeInterval) {
                // The dialog and its listener are built only once; onModify opens the system date
                // settings with REQ_SETTINGS, and the result is handled in onActivityResult.
                if (dateModifyDialog == null) {
                    dateModifyDialog = DateModifyDialog()
                    dateModifyDialog?.setModifyListener(object : DateModifyDialog.IModifyListener {
                        override fun onModify() {
                            // This action string is the standard Android date settings screen
                            // action.
                            val intent = Intent("android.settings.DATE_SETTINGS")
                            startActivityForResult(intent, REQ_SETTINGS)
                        }

                        override fun onDismiss() {
                            // Removing the key before calling bySortShowDialog lets the next
                            // queued prompt become the head and show.
                            dialogQueue.remove(ConstantUtils.DIALOG_TYPE_DATE_MODIFY)
                            bySortShowDialog()
                        }
                    })
                }
                // Queues the date prompt; if the queue was empty it becomes the head and is shown
                // right away.
                enqueueDialog(ConstantUtils.DIALOG_TYPE_DATE_MODIFY)
                dateChecked = true
            }
        }
        // 模拟器环境提示
        if (PhoneDataManager.isMonitor()) {
            val listener = ClickDispatcher(this, 4)
            val title = getString(R.string.base_device_info_leave)
            val content = getString(R.string.base_device_info_emulation_forbidden_msg)
            // An empty string is passed as the third argument; the title and content come from the
            // two string resources above.
            showConfirm(listener, title, "", content)
        }

        // 如果有共享文件，延迟等待页面
        if (!TextUtils.isEmpty(ConstantUtils.sharedFilePath)) {
            // Posted on the main handler, so removeCallbacksAndMessages in onDestroy drops the
            // task if the activity is destroyed within the 1500 ms delay.
            handler.postDelayed(HomeActivityTask(this, 0), 1500)
        }

        // 锁屏离开课堂
        addDisposable(RxBus.toObservable(LockLeaveEvent::class.java).subscribe(HomeEventConsumer(this, 2), RxErrorConsumer.STACK_TRACE_LOGGER_3))

        // Handles any push code pending from launch as a non-offline message: code 2002 posts its
        // task here, while 2003 returns early without resetting pushMsgCode and is left for a
        // later call from onNewIntent with true.
        gotoPageFromMsg(false)

        // 服务器时间
        ReportServer.getServerTime()
        // Launched in lifecycleScope, so the coroutine is cancelled when this activity's lifecycle
        // is destroyed.
        lifecycleScope.launch(block = HomeImageSyncCoroutine(this@HomeActivity))

        // 注册微信
        WechatUtils.registerApp()
    }

    override fun initListener() {
        // 底部Bar
        binding.rvBottomBar.setOnTabSelectedListener(object : BottomBarRecyclerView.OnTabSelectedListener {
            // Animation is used only for neighbouring tabs: going from 0 to 1 scrolls smoothly,
            // while going from 0 to 4 jumps without sliding past the pages in between.
            override fun onTabSelected(position: Int, prePosition: Int) {
                // 只有相邻页面切换时才使用ViewPager的动画
                binding.viewPager.setCurrentItem(position, Math.abs(position - prePosition) <= 1)
            }

            // Tapping the current tab again does nothing.
            override fun onTabReselected(position: Int) {}
        })
    }

    /**
     * @see [ViewPager.OnPageChangeListener]
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        // Picks the status bar style from the type of the selected page: MainFragment clears the
        // light-status-bar flag, MainWebFragment keeps whatever flags are already set, and any
        // other page sets light status bar plus layout-fullscreen.
        override fun onPageSelected(position: Int) {
            val curFragment: BaseFragment<*>? = fragments[position]
            if (curFragment is MainFragment) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else if (curFragment is MainWebFragment) {
                if (ConstantUtils.isHomePageNeedReload) {
                    // The flag is cleared before reloadUrl, so one set of isHomePageNeedReload
                    // causes exactly one reload on the next visit to the web home page.
                    ConstantUtils.isHomePageNeedReload = false
                    curFragment.reloadUrl()
                }
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                if (curFragment != null) {
                    if (curFragment is MineFragment) {
                        // Leaving the nickname bubble up would cover the personal center page it
                        // points at, so it is dismissed when that page opens.
                        bubblePopup?.dismiss()
                    }
                }
            }
            // Keeps the tab highlight in step when the page is changed by a swipe rather than by a
            // tap on the bar.
            binding.rvBottomBar.setCurrentItem(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * @see [X5WebViewInitUtil.OnX5InitCallback]
     */
    private val x5InitCallback = object : X5WebViewInitUtil.OnX5InitCallback {
        override fun onViewInitFinished(isX5: Boolean) {
            // The download screen opens only when all three checks pass: the X5 core is not in
            // use, this is its first download, and the build is the channel that isPrinetecChannel
            // checks.
            if (!isX5 && X5WebViewInitUtil.isFirstDownload() && ConstantUtils.isPrinetecChannel()) {
                startActivity(
                    Intent(
                        this@HomeActivity,
                        CoreDownloadActivity::class.java
                    )
                )
            }
        }

        override fun onCoreInitFinished() {}
    }

    override fun jumpFragment(fragment: Class<out Fragment>) {
        // Matches on the exact runtime class, so a subclass of the requested class is not found;
        // when nothing matches the call does nothing.
        val position: Int = fragments.indexOfFirst { it.javaClass == fragment }
        if (position != -1) {
            binding.viewPager.setCurrentItem(position, false)
        }
    }

    override fun getAppraisalTemplateCallback(response: AppraisalTemplateBean) {
        super.getAppraisalTemplateCallback(response)
        LogUtils.i("HomeActivity", "Appraise getAppraisalTemplateCallback $response")

        // 需要评价时弹出评价框
        if (response.teaEvaluation != 0) {
            // Only when teaEvaluation is non-zero; the dialog is refilled with the response and
            // shown before its result callback is attached.
            if (evaluationDialog == null) { // 不判断，可能导致多次弹出
                evaluationDialog = EvaluationDialog(this)
            }
            evaluationDialog?.setData(response)
            evaluationDialog?.show()
            evaluationDialog?.setOnEvDialogResultCallback(CallbackDispatcher3(28, response, this))
        }
    }

    // 创建课程及修改系统日期的回调结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Create-course results are handled only when data is non-null. REQ_SETTINGS is handled
        // only when data is null, so a settings result that carries data is ignored.
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.debugI("HomeActivity", "onActivityResult requestCode=$requestCode")
        if (data != null) {
            when (requestCode) {
                ClassRoomInfoUtils.CREATE_CLASSROOM_SUBSCRIBE_REQUESTCODE -> { // 创建课程之后返回到[ScheduleFragment]
                    val createStartTime = data.getLongExtra("create_classroom_subscribe_success_startTime", 0L)
                    val lessonId = data.getStringExtra("create_classroom_subscribe_success_lessonId")
                    LogUtils.i("HomeActivity", "create class startTime:$createStartTime lessonId:$lessonId")
                    // 0 is the default from getLongExtra, so a result without a start time does
                    // not move to the schedule page.
                    if (createStartTime != 0L) {
                        val nextPage = fragments.indexOfFirst { it is ScheduleFragment }
                        if (nextPage != -1) {
                            (fragments[nextPage] as ScheduleFragment).setTimeData(createStartTime, lessonId)
                            // Jumps without animation after ScheduleFragment has been given the
                            // new lesson's time and id.
                            binding.viewPager.setCurrentItem(nextPage, false)
                        }
                    }
                }
            }
        } else if (requestCode == REQ_SETTINGS) {
            LogUtils.debugI("HomeActivity", "it requestCode=$requestCode")
            // The listener is cleared before the reference is dropped, so the old dialog can no
            // longer call back into this activity and enqueue or reorder prompts.
            dateModifyDialog?.apply {
                setModifyListener(null)
                dateModifyDialog = null
            }

            // The date prompt leaves the queue whether or not the clock was actually changed; the
            // next prompt is then shown and the main page is asked to refresh through RxBus.
            dialogQueue.remove(ConstantUtils.DIALOG_TYPE_DATE_MODIFY)
            bySortShowDialog()
            RxBus.send(RefreshMainPageEvent())
        }
    }

    override fun onAutoLoginSuccess() {
        LogUtils.i(TAG, "onAutoLoginSuccess")
        // Only fragments that are added and have a view are told the network is back, since the
        // others have no UI to refresh yet.
        for (curFragment in fragments) {
            if (curFragment.isAdded && curFragment.view != null) {
                curFragment.onNetworkRestored()
            }
        }
    }

    override fun onAutoLoginFail() {
        LogUtils.i(TAG, "onAutoLoginFail")
    }

    override fun onSwitchSchoolDone(fromMineFragment: Boolean) {
        // Passes the flag on so that a school switch started from the personal center keeps that
        // page open after a rebuild.
        setupHomePages(fromMineFragment)
    }

    private fun setupHomePages(fromMineFragment: Boolean) {
        // HOME_PAGE_TYPE 2 or 3 selects the web home page, and 3 also passes true to
        // MainWebFragment.newInstance; any other stored value builds the native MainFragment.
        val homePageType = NewSpUtils.getInt("HOME_PAGE_TYPE")
        val useMainWebFragment = homePageType == 2 || homePageType == 3
        // On the first call both lists are empty and the pages are built. Later calls rebuild only
        // when the style flips: if type 2 was built and type 3 is now stored, both count as web
        // and the method returns, even when fromMineFragment is true.
        if ((fragments.isNotEmpty()) && binding.rvBottomBar.bottomBarList.isNotEmpty()) {
            if (useWebHome == useMainWebFragment) {
                LogUtils.w(TAG, "不需要重复设置主页样式，useMainWebFragment: $useMainWebFragment")
                return
            } else {
                // Only fragments is cleared here; the bottom bar list is replaced by
                // setBottomBarList further down.
                fragments.clear()
            }
        }

        // Set before the pages are built so later callers compare against the style currently on
        // screen.
        useWebHome = useMainWebFragment

        if (useWebHome) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // Page 0 (the home page) unless the rebuild came from the personal center.
        var needToShowPage = 0

        // 配置底部Bar
        val bottomBarList: ArrayList<BottomBarBean> = ArrayList()
        // 首页
        fragments.add(if (useMainWebFragment) MainWebFragment.newInstance(homePageType == 3) else MainFragment.newInstance())
        bottomBarList.add(BottomBarBean(getString(R.string.string_main), R.drawable.course_selected, R.drawable.course_unselected))

        // 日程Fragment
        fragments.add(ScheduleFragment.newInstance(useMainWebFragment))
        bottomBarList.add(BottomBarBean(getString(R.string.string_schedule), R.drawable.schedule_selected, R.drawable.schedule_unselected))

        // 工作台
        fragments.add(WorkSpaceFragment.newInstance())
        bottomBarList.add(BottomBarBean(getString(R.string.home_workspace), R.mipmap.homepage_workspace_selected, R.mipmap.homepage_workspace_unselected))

        // 云存储
        fragments.add(CloudStorageFragment.newInstance())
        bottomBarList.add(BottomBarBean(getString(R.string.cloud_storage), R.drawable.cloud_storage_selected, R.drawable.cloud_storage_unselect))

        // 个人中心
        fragments.add(MineFragment.newInstance())
        bottomBarList.add(BottomBarBean(getString(R.string.mine), R.drawable.mine_selected, R.drawable.mine_unselected))

        // The tab list is set before the adapter so the bar and the pager hold the same five
        // entries in the same order.
        binding.rvBottomBar.setBottomBarList(bottomBarList)

        // 从个人中心切换学校后，停留在个人中心
        if (fromMineFragment) {
            // MineFragment is added last, so this resolves to index 4.
            needToShowPage = fragments.indexOfFirst { it is MineFragment }
        }

        // 适配器
        mAdapter = BottomBarFragmentAdapter(supportFragmentManager)
        // A new adapter is created on every rebuild and given the freshly filled list.
        mAdapter.setFragments(fragments)

        binding.viewPager.apply {
            adapter = mAdapter
            // The jump is not animated, so a rebuild lands on the chosen page without sliding
            // through the others.
            setCurrentItem(needToShowPage, false)
        }
    }

    override fun getLessonHoursStatisticsCb(response: LessonHoursStatisticsBean) {
        LogUtils.i("HomeActivity", "Shan getLessonHoursStatisticsCb response = %s", response.toString())
        // The statistics page opens only when the server's lessonHoursStatistics flag is set,
        // using the URL it returned.
        if (response.lessonHoursStatistics) {
            val title = getString(R.string.lesson_statistic)
            WebViewActivity.startWebViewActivity(this@HomeActivity, title, response.lessonHoursUrl, WebViewActivity.PageType.STATISTIC.ordinal)
        }
    }

    override fun submitAppraisalTemplateCallback(success: Boolean) {
        super.submitAppraisalTemplateCallback(success)
        LogUtils.i("HomeActivity", "Appraise submitAppraisalTemplateCallback success = $success")
        // On success the dialog closes; on failure it stays open and updateModeBt(2) is called on
        // it, so the user can try again.
        if (success) {
            ToastUtils.show(getString(R.string.appraisal_after_class_submit_success))
            evaluationDialog?.dismiss()
        } else {
            ToastUtils.show(getString(R.string.appraisal_after_class_submit_fail))
            evaluationDialog?.updateModeBt(2)
        }
    }

    /**
     * Stores the help and update URLs and the school fields, then drives three hints: the personal
     * center red dot, the workspace red dot and the nickname bubble. It ends by broadcasting the
     * entity; getPortraitFailed broadcasts null instead, so subscribers of CustomSloganAndLogoBean
     * hear about both outcomes.
     */
    override fun getPortraitSuccess(entity: PortraitEntityList.PortraitEntity) {
        NewSpUtils.saveData("INVITE_GIFTS_URL", entity.inviteGiftUrl) // 邀请有礼
        NewSpUtils.saveData("VERSION_UPDATE_URL", entity.versionUpdateUrl) // 版本升级
        NewSpUtils.saveData("DEVICE_CHECK_HELP_URL", entity.deviceCheckHelpUrl) // 设备检测帮助url
        NewSpUtils.saveData("HELP_URL", entity.helpUrl) // 帮助
        // 学校ID、学校名称、网站、虚拟账号
        ConstantUtils.currentSchoolId = entity.schoolId
        ConstantUtils.currentSchoolName = entity.schoolName
        ConstantUtils.website = entity.website
        // Falls back to an empty string when StringUtils.isNotNull rejects the value, so readers
        // of virtualAccount get a non-null string.
        ConstantUtils.virtualAccount = if (StringUtils.isNotNull(entity.virtualAccount)) (entity.virtualAccount) else ""
        // 个人账号
        ConstantUtils.isCurrentPersonal = entity.packageCode == 0 || entity.packageCode == 1 || entity.packageCode == 2
        // packageCode 0, 1 or 2 marks the current account as personal; any other code clears
        // isCurrentPersonal.
        LogUtils.i(TAG, " getPortraitSuccess() website =  ${ConstantUtils.website}, virtualAccount = ${ConstantUtils.virtualAccount}")
        // 个人中心提示红点
        if (entity.isDisplayOnSchool || UpdateUtils.updateApp(NewSpUtils.getInt("target_version"))) {
            // The personal center dot shows when isDisplayOnSchool is set or updateApp reports
            // that the stored target_version needs an update; this branch only ever shows it, and
            // never hides it.
            val index = fragments.indexOfFirst { it is MineFragment }
            binding.rvBottomBar.showUnread(index)
        }
        // 工作台提示红点
        onRefreshRedPoint(entity.isDisplayOnWorkbench)

        // 查询自定义用户昵称是否设置，未设置展示“设置你喜欢的昵称”气泡
        if (entity.isDisplayOnNickName) {
            val index = fragments.indexOfFirst { it is MineFragment }

            // 查找位置
            val convertView = binding.rvBottomBar.getBottomBar(index)
            // The bubble is anchored to the tab's view, so it is skipped when that view cannot be
            // found or while the activity is finishing and its window is going away.
            if (convertView != null && !isFinishing) {
                // 显示气泡
                bubblePopup = PopupWindowUtils.showBubble(this, convertView, getString(R.string.set_yout_like_name), 6)
            }
        }
        // Sent on every success, after all the hints above have been updated.
        RxBus.send(CustomSloganAndLogoBean(entity))
    }

    override fun getPortraitFailed() {
        RxBus.send(CustomSloganAndLogoBean(null))
    }

    override fun getUpdateInfoSuccess(updateInfo: UpdateInfo?) {
        super.getUpdateInfoSuccess(updateInfo)
        // Returns early when no upgrade bean is stored, leaving the web page untouched.
        val upgradeAndroidBean = ConstantUtils.sUpgradeAndroidBean ?: return
        // 通知H5首页升级信息
        val mainWebFragmentIndex = fragments.indexOfFirst { it is MainWebFragment }
        if (mainWebFragmentIndex != -1) {
            val mainFragment = (fragments[mainWebFragmentIndex] as MainWebFragment)
            // Only a web home page that is added and has a view is told about the upgrade; with
            // the native home page nothing is sent.
            if (mainFragment.isAdded && mainFragment.view != null) {
                mainFragment.h5AppUpgrade(upgradeAndroidBean)
            }
        }
    }

    override fun getGeo(geoBean: GeoBean?) {
        // A null result changes nothing. A domestic account without a phone gets the real-name
        // dialog, and hasPwd from the server replaces the false saved in initView.
        if (geoBean != null) {
            if (geoBean.domestic) {
                if (!geoBean.hasPhone) {
                    showRealNameDialog()
                }
            }
            NewSpUtils.saveData(ConstantUtils.DOMESTIC, geoBean.domestic)
            NewSpUtils.saveData("hasPwd", geoBean.hasPwd)
        }
    }

    override fun onRefreshRedPoint(isShow: Boolean) { // 工作台提示红点
        // Unlike getPortraitSuccess, this uses the two-argument showUnread, so the workspace dot
        // can be hidden as well as shown.
        val position = fragments.indexOfFirst { it is WorkSpaceFragment }
        binding.rvBottomBar.showUnread(position, isShow)
    }

    /**
     * Back first goes back inside the web home page when it is resumed and has history; only when
     * doWebViewGoBack returns false does PushHelper.killProcess run, followed by the normal back
     * handling.
     */
    override fun onBackPressed() {
        // WebView 可以回退网页时先回退网页
        val mainWebFragmentIndex = fragments.indexOfFirst { it is MainWebFragment }
        if (mainWebFragmentIndex != -1) {
            val mainFragment = (fragments[mainWebFragmentIndex] as MainWebFragment)
            if (mainFragment.isResumed && mainFragment.doWebViewGoBack()) {
                return
            }
        }
        PushHelper.killProcess(this)
        super.onBackPressed()
    }

    @Suppress("DEPRECATION")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both orientations do the same thing: resize the date prompt to fit the new screen width.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                dateModifyDialog?.updateDialogWidth()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                dateModifyDialog?.updateDialogWidth()
            }
        }
    }

    override fun onNetworkRestored() {
        try {
            // After a successful auto login the visible fragments are refreshed; otherwise the
            // portrait for the last uid is fetched again. Any exception is logged instead of being
            // thrown.
            if (ConstantUtils.isAutoLoginSuccess) {
                LogUtils.debugI(TAG, "onNetworkRestored 网络恢复")
                for (curFragment in fragments) {
                    if (curFragment.isAdded && curFragment.view != null) {
                        curFragment.onNetworkRestored()
                    }
                }
            } else {
                getPortrait(AccountManager.getInstance().lastUid, false)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, " onNetworkRestored error:%s", ExceptionUtils.getStackTrace(e))
            e.printStackTrace()
        }
    }

    override fun onNetworkUnavailable() {
        try {
            LogUtils.debugI(TAG, "onNetworkUnavailable 网络不可用")
            // Same filter as onNetworkRestored: only fragments that are added and have a view are
            // told.
            for (curFragment in fragments) {
                if (curFragment.isAdded && curFragment.view != null) {
                    curFragment.onNetworkUnavailable()
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, " onNetworkUnavailable error:%s", ExceptionUtils.getStackTrace(e))
            e.printStackTrace()
        }
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent == null) return
        // 接收分享的文件
        val sharedFilePath = intent.getStringExtra("shared_file_path")
        // A shared file path takes precedence, so the push flag is checked only when the intent
        // carries no non-blank path.
        if (!sharedFilePath.isNullOrBlank()) {
            showSharedFileUpload(sharedFilePath)
        } else if (intent.getBooleanExtra("KEY_IS_FROM_PUSH", false)) {
            gotoPageFromMsg(true)
        }
    }

    override fun onPause() {
        // Dismissed before super.onPause so the popup does not stay attached while the activity is
        // in the background.
        bubblePopup?.dismiss()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        showSystemBar()
        val uid = NeuApiUtils.getInstance().mySelfUId
        // A uid of 0 means no signed-in user is known, so the portrait request is skipped and the
        // case is logged.
        if (uid != 0L) {
            presenter.getPortraitForUserCenter(uid, this, false)
        } else {
            LogUtils.e(TAG, "onResume uid == 0L")
        }
        // Report appraisal after class
        if (ConstantUtils.isNormallyQuitClassTag) {
            LogUtils.i("onResume need to Appraise : ConstantUtils.lessonId = ${ConstantUtils.lessonId}, apiCallScene = ${ConstantUtils.apiCallScene}")
            // The flag is cleared before the two requests, so each normal exit from class leads to
            // a single appraisal and statistics request.
            ConstantUtils.isNormallyQuitClassTag = false
            presenter.getAppraisalTemplate(ConstantUtils.lessonId, ConstantUtils.apiCallScene)
            // Report lesson hours statistic
            presenter.getLessonHoursStatistics(ConstantUtils.lessonId)
        }

        // 首次启动不足2G内存提示弹窗
        if (ConstantUtils.isFirstGotoHomeAct && PhoneDataManager.getAvailableRom() < 2147483648L) {
            // isFirstGotoHomeAct is cleared here, so the low-storage prompt can appear only once
            // while it stays false; 2147483648 bytes is 2 GiB.
            ConstantUtils.isFirstGotoHomeAct = false
            ReportHandler.instance.reportGeneralEvent(10425)
            enqueueDialog(ConstantUtils.DIALOG_TYPE_LACK_OF_MEMORY)
        }

        // 设备自检弹窗
        val isCompleteDeviceDetection = NewSpUtils.getBoolean("is_complete_device_detection")
        val isNotYetDeviceDetection = NewSpUtils.getBoolean("is_not_yet_device_detection", false)

        // Queued for a new user's first login, or when neither detection flag is set, and only
        // while detect_device_dialog is false. For example, with both flags false and no dialog
        // yet, the key is queued; the dialog's onDismiss saves detect_device_dialog so later
        // resumes skip it.
        if (ConstantUtils.newUserFristLogin || !(isCompleteDeviceDetection || isNotYetDeviceDetection)) {
            if (ConstantUtils.newUserFristLogin) {
                ConstantUtils.newUserFristLogin = false
            }
            val detectDeviceDialog = NewSpUtils.getBoolean("detect_device_dialog", false)
            if (!detectDeviceDialog) {
                enqueueDialog(ConstantUtils.DIALOG_TYPE_DEVICE_CHECK)
            }
        }
        // 上报课堂结束原因
        AccountManager.getInstance().reportCourseEndReason()
    }

    override fun onLogin(account: AccountEntry) {
        // A successful SDK login clears needFinsh, which onAccountKicked reads when deciding
        // whether to send KickedEvent.
        ConstantUtils.needFinsh = false
        LogPathUtils.setLogIsAccount_I("ActivityManager", "The sdk login")
    }

    override fun onLoginFailed(info: ResultInfo) {
        LogPathUtils.setLogIsAccount_W("ActivityManager", "The sdk login failed")
        ToastUtils.show(getString(R.string.third_classroom_exit_common))
        ReportHandler.instance.reportLoginSdkFailed(info)
    }

    override fun onLogout() {
        LogPathUtils.setLogIsAccount_I("ActivityManager", "The sdk logout")
    }

    override fun onAccountKicked(account: AccountEntry?) {
        LogPathUtils.setLogIsAccount_I("ActivityManager", "The SDK notification was kicked out accountEntry:%s", account)
        val topActivity = ActivityManager.instance().currentActivity()
        val currentTime = System.currentTimeMillis()
        // A kick less than 1000 ms after inClassTime sets isForceShow; this method sets that flag
        // but never clears it.
        if (currentTime - ConstantUtils.inClassTime < 1000L) { // 小于1s
            ConstantUtils.isForceShow = true
        }
        if (true == ConstantUtils.joinClassIning) {
            ConstantUtils.needFinsh = true
        }
        // KickedEvent is sent when any of four conditions holds: needFinsh, isForceShow, or the
        // top activity is VideoAroundClassActivity or RetryActivity. Otherwise the kick is only
        // logged. The maintenance task and finishClassActivity run in both cases.
        if ((ConstantUtils.needFinsh) || (ConstantUtils.isForceShow) || (topActivity is VideoAroundClassActivity) || (topActivity is RetryActivity)) {
            RxBus.send(KickedEvent(account))
        } else {
            LogPathUtils.setLogIsAccount_I("ActivityManager", "onAccountKicked is home:%b, inClassTime:%d ,currentTime:%d", topActivity is HomeActivity, ConstantUtils.inClassTime, currentTime)
        }
        ThreadUtil.runOnThread(MaintenanceTask(4))
        ActivityManager.instance().finishClassActivity()
    }

    /**
     * Shows only the head of dialogQueue. Each dialog type's dismissal removes its own key and
     * calls this method again, which walks the queue one prompt at a time; an empty queue returns
     * at once.
     */
    fun bySortShowDialog() {
        if (dialogQueue.size == 0) {
            return
        }

        val key = dialogQueue[0]
        LogUtils.debugI("HomeActivity", "bySortShowDialog key=%s", key)

        when (key) {
            ConstantUtils.DIALOG_TYPE_DATE_MODIFY -> {
                // The date prompt is shown only when it exists and is not already on screen; a
                // null dialog means nothing is shown for this key.
                val isShowDateModify = (dateModifyDialog != null && (dateModifyDialog?.dialog?.isShowing == true))
                if (!isShowDateModify) {
                    dateModifyDialog?.show(supportFragmentManager, "DateModifyDialog")
                }
            }


            ConstantUtils.DIALOG_TYPE_LACK_OF_MEMORY -> {
                // Built on the first turn and only reshown on later turns when it is not already
                // visible.
                if (confirmDialog == null) {
                    confirmDialog = showConfirm(ConfirmAction(10), DismissDispatcher(this, 3), getString(R.string.sure), "", getString(R.string.device_lack_of_memory))
                } else if (confirmDialog?.isShowing == false) {
                    confirmDialog?.show()
                }
            }

            ConstantUtils.DIALOG_TYPE_DEVICE_CHECK -> {
                // 设备检测dialog
                val dialog = DeviceCheckDialog.newInstance()
                dialog.show(supportFragmentManager)
                dialog.setOnDeviceCheckCallback(object : DeviceCheckDialog.OnDeviceCheckCallback {
                    override fun onAgree() {
                        LogUtils.i(TAG, "onAgree===go EquipmentDetectionActivity")
                        val intent = Intent(this@HomeActivity, EquipmentDetectionActivity::class.java)
                        // Starts equipment detection from the dialog, then dismisses it, which
                        // also runs onDismiss below.
                        dialog.startActivity(intent)
                        dialog.dismiss()
                    }

                    override fun onDismiss() {
                        dialogQueue.remove(ConstantUtils.DIALOG_TYPE_DEVICE_CHECK)
                        bySortShowDialog()
                        // Saving detect_device_dialog stops onResume from queuing this prompt
                        // again.
                        NewSpUtils.saveData("detect_device_dialog", true)
                    }
                })
            }
        }
    }

    // 锁屏模式提示
    fun showDialog() {
        // A one-button notice about lock mode, built from the three string resources.
        DialogUtils.showOneButtonDialog(this, resources.getString(R.string.i_know), resources.getString(R.string.dialog_tip), getString(R.string.lock_mode_info))
    }

    // 弹窗排队，设备检测弹窗始终排在最后
    private fun enqueueDialog(key: String) {
        // Keys already in the queue are ignored. After adding, the device-check key is moved back
        // to the end: [DEVICE_CHECK] plus LACK_OF_MEMORY becomes [LACK_OF_MEMORY, DEVICE_CHECK],
        // and the new head is then shown.
        if (!dialogQueue.contains(key)) {
            dialogQueue.add(key)
            if (dialogQueue.contains(ConstantUtils.DIALOG_TYPE_DEVICE_CHECK)) {
                dialogQueue.remove(ConstantUtils.DIALOG_TYPE_DEVICE_CHECK)
                dialogQueue.add(ConstantUtils.DIALOG_TYPE_DEVICE_CHECK)
            }
            bySortShowDialog()
        }
    }

    /**
     * 跳转到通知点击的对应页面
     */
    private fun gotoPageFromMsg(isOfflinePushMsg: Boolean) {
        LogUtils.i(TAG, "gotoPageFromMsg E ConstantUtils.pushMsgCode = %d, isOfflinePushMsg = %b", ConstantUtils.pushMsgCode, ConstantUtils.isOfflinePushMsg)
        // -1 means no pending push target, so nothing is done.
        if (ConstantUtils.pushMsgCode == -1) {
            return
        }
        val position: Int
        // Codes 2000 and 2001 do the same thing: open the web home page without animation, or
        // return while keeping the code when that page is absent.
        when (ConstantUtils.pushMsgCode) {
            2000 -> { // 跳转到h5课程
                position = fragments.indexOfFirst { it is MainWebFragment }
                if (position == -1) {
                    return
                }
                binding.viewPager.setCurrentItem(position, false)
            }


            2001 -> {
                position = fragments.indexOfFirst { it is MainWebFragment }
                if (position == -1) {
                    return
                }
                binding.viewPager.setCurrentItem(position, false)
            }


            2002 -> { // 跳转任务
                if (!isOfflinePushMsg) {
                    // Only non-offline messages post the task, after a 1000 ms delay on the main
                    // handler. An offline 2002 does nothing here, but its code is still reset
                    // below.
                    handler.postDelayed(DispatchRunnable4(13, this, ConstantUtils.pushMsgTaskUrl), 1000)
                }
            }


            2003 -> { // 跳转H5
                // Only offline messages reload and show the web home page; a non-offline 2003
                // returns and keeps the code for a later offline call.
                if (isOfflinePushMsg) {
                    position = fragments.indexOfFirst { it is MainWebFragment }
                    if (position == -1) {
                        return
                    }
                    (fragments[position] as MainWebFragment).reloadUrl()
                    binding.viewPager.setCurrentItem(position, false)
                } else {
                    return
                }
            }


            else -> LogUtils.w(TAG, "gotoPageFromMsg unknown code: ${ConstantUtils.pushMsgCode}")
        }
        // Reached only when a code was handled or was unknown, so the same push target is not
        // acted on twice.
        ConstantUtils.pushMsgCode = -1
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters the X5 callback and drops pending handler tasks, so neither can reach this
        // activity after destroy.
        X5WebViewInitUtil.removeCallback(x5InitCallback)

        handler.removeCallbacksAndMessages(null)

        binding.viewPager.removeOnPageChangeListener(pageChangeListener)

        LogUtils.i(TAG, "accountStateListener set NUll")
        // Clears the listener set in initView so account callbacks no longer reach a destroyed
        // activity.
        NeuAccount.instance().accountStateListener = null

        // EvaluationDialog
        evaluationDialog?.unBinder()

        // Dialog管理工具类
        DialogUtils.removeAll()

        fragments.clear()
        // The page list is emptied first, and then the adapter is given null so it no longer holds
        // the list.
        mAdapter.setFragments(null)
    }

    /**
     * 初始化配置
     */
    private fun initConfiguration() {
        // Picks one whole permission set from isVirtualInstituteAccount. Both branches set
        // isHaveHomeCreateClassPermission to false, isAccAndSecurityAccountClickable to false and
        // isAccAndSecurityResetPwdClickable to true.
        if (ConfigUtils.isVirtualInstituteAccount) {
            // 2：虚拟机构
            ConfigUtils.isDontDisplayVirtualAccount = false
            ConfigUtils.isHaveReservationDetailEditPermission = false
            ConfigUtils.isHaveReservationDetailInvitePermission = false
            ConfigUtils.isHaveHomeCreateClassPermission = false
            ConfigUtils.isHaveHomeViewRecordPermission = true
            ConfigUtils.isHaveReservationRecordAddPermission = false
            ConfigUtils.isHaveExitInstitutePermission = false // "退出机构"入口以及"离开机构"dialog提示
            // 机构帐号不允许在APP侧修改个人资料
            ConfigUtils.isHaveModifyNicknamePermission = false
            ConfigUtils.isHaveModifyPortraitPermission = false
            // 账号与安全
            ConfigUtils.isAccAndSecurityCellPhoneClickable = false
            ConfigUtils.isAccAndSecurityEmailClickable = false
            ConfigUtils.isAccAndSecurityAccountClickable = false
            ConfigUtils.isAccAndSecurityResetPwdClickable = true
        } else {
            // 1：个人账号，默认开启
            ConfigUtils.isDontDisplayVirtualAccount = true
            ConfigUtils.isHaveReservationDetailEditPermission = true
            // Granted for personal accounts. The virtual branch turns this permission off.
            ConfigUtils.isHaveReservationDetailInvitePermission = true
            ConfigUtils.isHaveHomeCreateClassPermission = false
            ConfigUtils.isHaveHomeViewRecordPermission = false
            ConfigUtils.isHaveReservationRecordAddPermission = true
            ConfigUtils.isHaveExitInstitutePermission = true
            ConfigUtils.isHaveModifyNicknamePermission = true
            ConfigUtils.isHaveModifyPortraitPermission = true
            // 账号与安全
            ConfigUtils.isAccAndSecurityCellPhoneClickable = true
            ConfigUtils.isAccAndSecurityEmailClickable = true
            ConfigUtils.isAccAndSecurityAccountClickable = false
            ConfigUtils.isAccAndSecurityResetPwdClickable = true
        }
    }

    // 接收分享的文件
    fun showSharedFileUpload(path: String) {
        // Does nothing when the cloud storage page is absent. Otherwise it switches to that page
        // with the one-argument setCurrentItem, unlike the other jumps here, which pass false, and
        // then opens the upload dialog for the path.
        val targetPos = fragments.indexOfFirst { it is CloudStorageFragment }

        if (targetPos == -1) return

        if (targetPos != binding.viewPager.currentItem) {
            binding.viewPager.setCurrentItem(targetPos)
        }

        (fragments[targetPos] as CloudStorageFragment).apply {
            showUploadSharedFileDialog(path)
        }
    }

    companion object {
        private const val TAG = "HomeActivity"

        // 系统日期设置页的请求码
        private const val REQ_SETTINGS = 2003

        /**
         * A static entry point that sends the template's lessonId and content to the given
         * activity's presenter; this activity handles the outcome in
         * submitAppraisalTemplateCallback.
         */
        @JvmStatic
        fun submitAppraisal(appraisalTemplate: AppraisalTemplateBean, activity: HomeActivity) {
            LogUtils.i("HomeActivity", "Appraise submitAppraisalTemplate $appraisalTemplate")
            activity.presenter.submitAppraisalTemplate(appraisalTemplate.lessonId, appraisalTemplate.content)
        }
    }
}
