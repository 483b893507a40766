/*
 * Runs the home screen for joining or creating a classroom. It shows the slogan, the school name
 * and the create tiles, and it sends each tap to a presenter, which answers through the overridden
 * contract callbacks. Joining by number goes through a device-grade check, then a camera and
 * microphone permission request, then either the device detection screen or a presenter join.
 * Creating goes through a school-status check first. The steps share state through pendingCreate,
 * through the join button's clickable flag (turned off while a flow runs and restored by
 * onComplete), and through process-wide ConstantUtils fields, while a text watcher groups the
 * typed room number in threes separated by spaces.
 */
package app.cylania.course.ui

import app.cylania.ext.lifecycleActivity
import ai.velmerel.sdk.utils.ExceptionUtils

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.entry.CustomSloganAndLogoBean
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.login.ui.plg.CreateOrganizationActivity
import app.cylania.base.BaseMvpFragment
import app.cylania.base.eventbus.RxBus
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.MainPresenter
import app.cylania.course.util.ClassRoomInfoUtils
import app.cylania.databinding.MainFragmentBinding
import app.cylania.home.HomeActivityCallback
import app.cylania.schoolstatus.SchoolStatusAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.InputStringFormatUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NetworkUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.helper.interf.ISwitchSchoolItemClickCallbak
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.QueryHomePageInfoBean
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.SchoolStatusEntity
import app.cylania.widget.FullFunctionDialog
import app.cylania.widget.JurisdictionDialog

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Acts as both the screen and the presenter's callback target; the presenter is built by
 * getBasePresenter and reached through presenter.
 */
class MainFragment : BaseMvpFragment<MainPresenter, MainFragmentBinding>(), CourseContract.MainPresenter {
    /**
     * Digits per group in the room-number field; the watcher's caret math uses spaceGroupSize + 1,
     * that is 4, as the stride of one group plus its separator.
     */
    private val spaceGroupSize: Int = 3
    /**
     * Last text produced by the formatter in afterTextChanged; the delete branch of onTextChanged
     * compares against it to detect a removed separator.
     */
    private var formattedLessonId: String? = null
    /**
     * Caret position worked out in onTextChanged and applied after reformatting in
     * afterTextChanged, where it is clamped to the new text length.
     */
    private var cursorPosition: Int = 0
    /**
     * Set just before the quick-create and prepare-create steps so that checkClassRoomIsExists
     * knows whether to start or resume a class, not only update the tile; cleared once acted on.
     */
    private var pendingCreate = false
    /**
     * Set in onAttach only when the host implements HomeActivityCallback and cleared in onDetach;
     * while null, the safe calls through it do nothing.
     */
    private var homeCallback: HomeActivityCallback? = null
    /**
     * Built on first access and reused; it is shown when camera or microphone permission is
     * refused, and its listener can open the app's system settings page.
     */
    val jurisdictionDialog: JurisdictionDialog by lazy {
        JurisdictionDialog(requireContext()).apply {
            setTitle(getString(R.string.call_jurisdiction_dialog_title))
            setCancelView(getString(R.string.call_jurisdiction_dialog_btn_cancel))
            setSureView(getString(R.string.call_jurisdiction_dialog_btn_clear))
            setOnDialogListener(MyOnDialogListener(this@MainFragment))
        }
    }
    /**
     * Listens on RxBus for slogan and logo events from construction until onDestroy disposes it;
     * the empty error handler drops any stream error.
     */
    val subscribe: Disposable

    companion object {
        /**
         * The school entry's click (switch school), for listeners that hold only the fragment.
         */
        fun onEntryClicked(fragment: MainFragment) {
            // performClick runs the listener set in initListener, so this opens the school list
            // just as a tap would; binding must already exist.
            fragment.binding.switchSchoolLinear.performClick()
        }

        /**
         * The join button's click, for listeners that hold only the fragment.
         */
        fun onActionClicked(fragment: MainFragment) {
            // Behaves like a tap on the join button, including its 1000 ms double-click guard and
            // its empty-number check.
            fragment.binding.joinClassRoom.performClick()
        }

        @JvmStatic
        fun newInstance(): MainFragment {
            // The bundle is empty; it only makes arguments non-null.
            val args = Bundle()
            val fragment = MainFragment()
            fragment.arguments = args
            return fragment
        }
    }

    init {
        // Only events whose portraitEntity and slogan are both non-null have any effect; the
        // slogan is also stored in ConstantUtils.LAST_SOLOGAN so that initView can restore it when
        // the view is rebuilt.
        subscribe = RxBus.toObservable(CustomSloganAndLogoBean::class.java).subscribe({ customSloganAndLogoBean ->
            customSloganAndLogoBean.portraitEntity?.let {
                it.slogan?.let { slogan ->
                    ConstantUtils.LAST_SOLOGAN = slogan
                    binding.mainSlogan.text = slogan
                }
            }
        }, { })
    }

    override fun getBasePresenter(): MainPresenter = MainPresenter()

    override fun getContentLayoutRes(): Int {
        return R.layout.main_fragment
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        // Shows the last slogan received over RxBus, or whatever ConstantUtils holds before any
        // event arrives.
        binding.mainSlogan.text = ConstantUtils.LAST_SOLOGAN
    }

    override fun initParams() {
        super.initParams()
    }

    /**
     * 判断是否允许创建或进入课堂
     * @param classroomStatus 教室状态
     * @param nkcType 教室类型
     */
    override fun isAllowToCreateClass(classroomStatus: SchoolStatusEntity?, nkcType: Int) {
        // SchoolStatusAdapter decides from the status type whether a warning is due. With a
        // warning the user can still pick "create anyway"; without one, creation starts at once.
        // Callers pass nkcType 1 for quick create and 2 for scheduled create.
        val schoolStatusAdapter = SchoolStatusAdapter.instance
        if (schoolStatusAdapter.isNeedToShowSchoolStatusPage(classroomStatus?.type, false)) {
            LogUtils.d("need to show forbid!")
            try {
                // Loading ends before the dialog shows; every exit from the dialog except onSure
                // calls onComplete again.
                onComplete()
                DialogUtils.showForbidInfoDialog(getString(R.string.dialog_tip),
                    false, true, false,
                    schoolStatusAdapter.returnMainContentByType(classroomStatus?.type, classroomStatus?.orgName), true,
                    schoolStatusAdapter.returnSubContentByType(classroomStatus?.type), true,
                    getString(R.string.more_message), true, classroomStatus?.officialWebsite?.toString() ?: "", true,
                    true, getString(R.string.cancel), false,
                    getString(R.string.create_room_anyway), true, false,
                    true, requireContext(), object : FullFunctionDialog.OnDialogListener {
                        override fun onCancel() {
                            onComplete()
                            DialogUtils.dismissDialog()
                        }
                        override fun onClose() {
                            onComplete()
                            DialogUtils.dismissDialog()
                        }
                        override fun onSure() {
                            DialogUtils.dismissDialog()
                            // Choosing "create anyway" skips onComplete, so the join button stays
                            // disabled while startCreateRoomByType moves on to the permission
                            // request.
                            startCreateRoomByType(nkcType)
                        }
                        override fun onWebContentClick(webStr: String) {
                            SchoolStatusAdapter.instance.startWebPage(fragmentActivity, webStr)
                        }
                    })
            } catch (exception: Exception) {
                // Errors while building the dialog are only logged, and no creation starts.
                LogUtils.e(ExceptionUtils.getStackTrace(exception))
            }
        } else {
            LogUtils.e("need to show forbid!")
            // No warning is needed, so creation starts directly.
            startCreateRoomByType(nkcType)
        }
    }

    override fun homePageInfo(homeInfo: QueryHomePageInfoBean) {
        binding.mainNoNetWork.visibility = View.GONE
        // Each tile follows one flag in classroomInfo. The quick and scheduled tiles also need the
        // "is_open_teacher" preference, which defaults to false, so with nothing stored only the
        // prepare tile can appear.
        binding.mainPrepareRoomLayout.visibility =
            if (homeInfo.classroomInfo.experience) View.VISIBLE else View.GONE
        val isOpenTeacher = NewSpUtils.getBoolean("is_open_teacher", false)
        binding.mainCreateRoomLayout.visibility =
            if (homeInfo.classroomInfo.quick && isOpenTeacher) View.VISIBLE else View.GONE
        binding.mainSubscribeRoomLayout.visibility =
            if (homeInfo.classroomInfo.prearranged && isOpenTeacher) View.VISIBLE else View.GONE
    }

    override fun netWorkUnavailable() {
        // In the offline state all three create tiles are hidden and the retry view is shown; its
        // refresh action runs retryHomeInfo.
        binding.mainNoNetWork.visibility = View.VISIBLE
        binding.mainPrepareRoomLayout.visibility = View.GONE
        binding.mainCreateRoomLayout.visibility = View.GONE
        binding.mainSubscribeRoomLayout.visibility = View.GONE
    }

    override fun deviceCheckGradeCb(classRoomNum: String, joinMode: Int) {
        LogUtils.i("MainFragment", "deviceCheckGradeCb  DEVICE_CHECK_GRADE = %d", ConstantUtils.DEVICE_CHECK_GRADE)
        // Loading ends before any notice is shown; a join started below opens its own screen.
        onComplete()
        // The grade in ConstantUtils picks the flow. Grade 1 shows a leave notice whose action is
        // empty, so no join happens. Grades 2 and 99 join at once when isMaxChannel() is true,
        // otherwise after a notice. Grade 3 always asks first, with a teacher or student limit
        // message chosen by the stored role. Grade 4 asks with a fixed message, and any other
        // grade joins directly.
        when (ConstantUtils.DEVICE_CHECK_GRADE) {
            1 -> {
                showConfirm({
                }, getString(R.string.base_device_info_leave), "", getString(R.string.base_device_info_updated_forbidden_msg))
            }
            2, 99 -> {
                if (ConstantUtils.isMaxChannel()) {
                    checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal, joinMode, classRoomNum)
                } else {
                    showConfirm({
                        checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal, joinMode, classRoomNum)
                    }, getString(R.string.base_device_info_got_it), "",
                        getString(R.string.class_effect_in_class_level2_3_99, ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT))
                }
            }
            3 -> {
                val msg = if (ConstantUtils.isTeach(ConstantUtils.DEVICE_CHECK_GRADE_ROLE_TYPE)) {
                    getString(R.string.class_effect_in_class_level3_teacher, ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_TEACHER)
                } else {
                    getString(R.string.class_effect_in_class_level2_3_99, ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT)
                }
                showConfirm({
                    checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal, joinMode, classRoomNum)
                }, getString(R.string.base_device_info_got_it), "", msg)
            }
            4 -> {
                showConfirm({
                    checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal, joinMode, classRoomNum)
                }, getString(R.string.base_device_info_got_it), "", getString(R.string.class_effect_in_class_level4))
            }
            else -> {
                checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal, joinMode, classRoomNum)
            }
        }
    }

    override fun startThirdClassRoom(entry: String) {
        // A bare view intent carrying only the URI, so the system picks the handler.
        val intentView = Intent()
        intentView.data = Uri.parse(entry)
        try {
            startActivity(intentView)
        } catch (exception: ActivityNotFoundException) {
            // With no handler the flow stops here and the join button is re-armed; the app stays
            // open.
            onComplete()
            LogUtils.e("MainFragment", "===startThirdClassRoom===error:" + ExceptionUtils.getStackTrace(exception))
            return
        }

        // Two seconds after a successful launch, the task of this fragment's activity is finished,
        // leaving the other app in front.
        ThreadUtil.runDelayThread({
            lifecycleActivity?.finishAffinity()
        }, 2000)
    }

    override fun supportDeviceSuccess(classRoomNum: String) {
        // Joins as a number join with join mode 1, whatever mode was used to request the check.
        checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal, 1, classRoomNum)
    }

    override fun notSupportDevice(classRoomNum: String) {
        onComplete()
        // "Change device" only closes the alert; "continue" joins anyway through
        // supportDeviceSuccess.
        showAlert({
        }, getString(R.string.base_device_info_change), {
            supportDeviceSuccess(classRoomNum)
        }, getString(R.string.base_device_info_continue), "", getString(R.string.base_device_info_dont_support_msg),
            R.color.color_676D7D, R.color.color_0051FF)
    }

    private fun retryHomeInfo() {
        // When offline, nothing is queried; the "toast_type_http_connect_error" key stops the
        // toast from being shown again and again.
        if (NetworkUtils.isConnected(fragmentActivity)) {
            presenter.findHomeInfo()
        } else {
            ToastUtils.showNoRepeatToast("toast_type_http_connect_error", getString(R.string.vclass_base_net_unavailable))
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the device check (or the class it opened): the loading shown before it ends.
        onComplete()
        // Each resume re-queries the live-room state, the nickname, the home tiles and the school
        // portrait.
        refreshHomeData()
        refreshPortraitForSchoolSwitch()
    }

    override fun checkClassRoomIsExists(existAliveSession: Boolean) {
        LogUtils.i("MainFragment", "KPI_PERF ===checkClassRoomIsExists===existAliveSession:$existAliveSession")
        // The tile text and icon switch between "back to class" and "create" on every answer. The
        // start or resume step below runs only when pendingCreate was set by the quick-create
        // path.
        binding.mainCreateTitle.setText(getString(if (existAliveSession)R.string.main_croom_reverse else R.string.mian_createroom))
        binding.mainMassage.setText(getString(if (existAliveSession)R.string.main_croom_title else R.string.mian_createroom_invite))
        binding.mainCreateRoom.setImageDrawable(
            if (existAliveSession)AppCompatResources.getDrawable(requireContext(), R.mipmap.ic_main_back_classroom)
            else AppCompatResources.getDrawable(requireContext(), R.mipmap.ic_main_classroom))
        if (pendingCreate) {
            if (existAliveSession) {
                //back room
                ThreadUtil.runOnUIThread({ showLoading(false) })
                val intent = Intent(fragmentActivity, DeviceDetectionActivity::class.java)
                // An existing live session is resumed by opening device detection with the id
                // "back" instead of a room number.
                intent.putExtra("device_home_id", "back")
                startActivity(intent)
                onComplete()
            } else {
                // With no live session, the presenter creates a quick room of type 1.
                presenter.startCreateClassRoom(1)
            }
            // Cleared after either branch, so later answers only update the tile.
            pendingCreate = false
        }
    }

    override fun fail(msg: String) {
        // Failures are only logged; loading is not dismissed and the join button is not re-armed
        // here.
        LogUtils.e("MainFragment", "===fail===error:$msg")
    }

    override fun getPortraitSuccess(portrait: PortraitEntityList.PortraitEntity) {
        // The portrait goes into process-wide ConstantUtils fields; a null or empty virtualAccount
        // is stored as "".
        ConstantUtils.currentSchoolId = portrait.schoolId
        ConstantUtils.currentSchoolName = portrait.schoolName
        ConstantUtils.website = portrait.website
        ConstantUtils.virtualAccount = if (StringUtils.isNotNull(portrait.virtualAccount)) portrait.virtualAccount else ""
        // Package codes 0, 1 and 2 count as personal; any other code, 4 included, does not.
        ConstantUtils.isCurrentPersonal = portrait.packageCode == 0
                || portrait.packageCode == 1
                || portrait.packageCode == 2
        // The title is chosen in this order: code 4 shows "--" even when a name exists, then a
        // non-empty school name, then the personal label. When no case matches, the title keeps
        // its previous text.
        when {
            portrait.packageCode == 4 -> binding.schoolTopName.text = "--"
            !ConstantUtils.currentSchoolName.isNullOrEmpty() -> binding.schoolTopName.text = ConstantUtils.currentSchoolName
            ConstantUtils.isCurrentPersonal == true -> binding.schoolTopName.text = getString(R.string.switch_school_personal)
        }
        // Tells the host that the switch has finished and passes on whether the workbench red dot
        // should show.
        homeCallback?.onSwitchSchoolDone(false)
        homeCallback?.onRefreshRedPoint(portrait.isDisplayOnWorkbench)
    }

    override fun startCreateClassRoom(allPermissionEntity: AllPermissionEntity?, nkcType: Int) {
        // Maps the create kind to the activity type: nkcType 2 gives 2, nkcType 5 gives 6, and any
        // other value, such as 1, gives 1.
        var type: Int = 1
        when (nkcType) {
            2 -> {
                type = 2
            }
            5 -> {
                type = 6
            }
        }
        ClassRoomInfoUtils.startCreateRoomActivity(fragmentActivity, allPermissionEntity,  type)
    }

    fun checkPermissionsAndJoin(classType: Int, getMode: Int, homeId: String) {
        LogUtils.i("MainFragment", " checkPermissions E")
        // The button stays unclickable until permission is refused or onComplete runs, so a second
        // flow cannot start in the meantime.
        binding.joinClassRoom.isClickable = false
        val permissions = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Cleared before the request. getNickName passes reserved_id in as homeId; that argument
        // was read before this line runs, so the id survives in homeId.
        ConstantUtils.reserved_id = ""
        val notJoinDialog = getString(R.string.permission_not_into_class)
        // On grant, the classType ordinal picks the flow; on refusal, the reused permission dialog
        // explains how to allow access.
        PermissionUtils.permissionsRequest(
            this, notJoinDialog, permissions,
                {
                    // Quick create asks whether a live session exists and leaves resuming or
                    // creating to checkClassRoomIsExists.
                    if (classType == ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_FAST_CREATE.ordinal) {
                        pendingCreate = true
                        presenter.checkClassRoomIsExists()
                    } else if (classType == ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal) {
                        // An all-digit id goes straight to device detection, with the id and join
                        // mode as extras; any other id is resolved by the presenter. For example,
                        // "123456" opens detection, while "ab12" calls joinCharNumClassRoom.
                        if (StringUtils.isNumeric(homeId)) {
                            onComplete()
                            ThreadUtil.runOnUIThread { showLoading(false) }
                            val intent = Intent(fragmentActivity, DeviceDetectionActivity::class.java)
                            // 房间号
                            intent.putExtra("device_home_id", homeId)
                            intent.putExtra("device_join_mode", getMode)
                            startActivity(intent)
                        } else {
                            LogUtils.i("KPI_PERF  presenter.joinCharNumClassRoom()")
                            presenter.joinCharNumClassRoom(homeId)
                        }
                    } else if (classType == ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_SUBSCRIBE_CREATE.ordinal) {
                        // Scheduled create uses presenter type 2.
                        presenter.startCreateClassRoom(2)
                    } else if (classType == ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_PREPARE_CREATE.ordinal) {
                        pendingCreate = true
                        LogUtils.d("goToPrepareClassCreate start!")
                        if (pendingCreate) {
                            // Prepare create uses presenter type 5; in startCreateClassRoom, an
                            // nkcType of 5 maps to activity type 6.
                            presenter.startCreateClassRoom(5)
                            pendingCreate = false
                        }
                    }
                }, {
                    binding.joinClassRoom.isClickable = true
                    // The content is set again on each refusal because the same dialog instance is
                    // reused.
                    jurisdictionDialog.setContentView(getString(R.string.call_permission_dialog_tip_deny))
                    jurisdictionDialog.show()
                })
    }

    override fun getNickName(nickName: String) {
        val uid = NeuApiUtils.instance.mySelfUId
        // The fetched nickname is saved as both the name and the nickname of the current uid.
        AccountManager.instance.updateName(uid, nickName)
        AccountManager.instance.updateNickName(uid, nickName)
        val userEntity = AccountManager.instance.currentUser()
        val phoneNO = userEntity?.phoneNO
        LogUtils.i("MainFragment", "===getNickName===reserved_id:${ConstantUtils.reserved_id}===DOMESTIC:${NewSpUtils.getBoolean(ConstantUtils.DOMESTIC)}===phoneNO:$phoneNO")
        // A stored reserved id means a join is waiting, and it goes ahead with join mode 4. In
        // domestic mode it also needs a phone number; without one, loading is dismissed and no
        // join starts.
        if(StringUtils.isNotNull(ConstantUtils.reserved_id)){
            showLoading()
            if (NewSpUtils.getBoolean(ConstantUtils.DOMESTIC)) {
                if (StringUtils.isNotNull(phoneNO)) {
                    checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal, 4, ConstantUtils.reserved_id)
                } else {
                    dismissLoading()
                }
            } else {
                checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_NUM_CREATE.ordinal, 4, ConstantUtils.reserved_id)
            }
        }
    }

    override fun showSchoolList(response: QuerySchoolListBean) {
        DialogUtils.showLeftRecycleSchoolListSheet(context, object : ISwitchSchoolItemClickCallbak {
            override fun bottomRecycleDialogClick(schoolId: String?, id: String?) {
                // A null school id is ignored, and picking the school whose id equals id, the
                // current one, switches nothing.
                if (schoolId != null) {
                    if (TextUtils.equals(schoolId, id)) {
                        LogUtils.w("MainFragment", "机构相同，无需切换")
                    } else {
                        LogUtils.i("MainFragment", "主界面，切换到机构：$schoolId")
                        presenter.switchSchool(schoolId)
                    }
                }
            }

            override fun onCreateOrganization() {
                val intent = Intent(fragmentActivity, CreateOrganizationActivity::class.java)
                intent.putExtra("NEED_TO_GO_HOME_TAG", false)
                // 自动登录
                intent.putExtra("isAutoLogin", true)
                startActivity(intent)
            }
        }, response)
    }

    /**
     * 检查是否有创建权限
     */
    fun requestInviteStudentCheck(nkcType: Int) {
        // Entry point for the quick (1) and scheduled (2) create tiles; the presenter's answer
        // arrives in checkIsAllowToInviteStudent.
        LogUtils.d("checkIsAllowToCreateClass")
        presenter.checkIsAllowToInviteStudent(nkcType)
    }

    override fun checkIsAllowToInviteStudent(allPermissionEntity: AllPermissionEntity?, nkcType: Int) {
        // Only the school part of the permission entity is checked; a null entity passes null on
        // to the status check.
        isAllowToCreateClass(allPermissionEntity?.school, nkcType)
    }

    /**
     * 分类型
     */
    private fun startCreateRoomByType(nkcType: Int) {
        // 1 starts quick create and 2 starts scheduled create, both with join mode 1 and an empty
        // id; any other value does nothing.
        when (nkcType) {
            1 -> {
                checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_FAST_CREATE.ordinal, 1,"")
            }
            2 -> {
                checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_SUBSCRIBE_CREATE.ordinal, 1,"")
            }
        }
    }

    private fun refreshHomeData() {
        // Nothing is queried while presenter is null; a uid of 0 skips only the nickname query.
        presenter?.let {
            presenter.checkClassRoomIsExists()
            val uid = NeuApiUtils.instance.mySelfUId
            if (uid != 0L) {
                presenter.getNickName(uid)
            }
            presenter.findHomeInfo()
        }
    }

    /**
     * 刷新机构相关的信息，如果机构切换了，重新刷新。
     */
    private fun refreshPortraitForSchoolSwitch() {
        val uid = NeuApiUtils.instance.mySelfUId
        // A uid of 0 skips the portrait query and only logs.
        if (uid != 0L) {
            presenter.getPortraitForSchoolSwitch(uid, fragmentActivity, true)
        } else {
            LogUtils.e("onResume uid == 0L")
        }
    }

    override fun switchSchoolDone(response: Boolean) {
        super.switchSchoolDone(response)
        // Only a successful switch sets the reload flag in ConstantUtils and repeats the same
        // refresh that onResume does.
        if (response) {
            ConstantUtils.isHomePageNeedReload = true
            refreshHomeData()
            refreshPortraitForSchoolSwitch()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached first, so the dialog no longer holds the fragment through it;
        // reading the lazy property here builds the dialog if it was never shown.
        jurisdictionDialog.setOnDialogListener(null)
        jurisdictionDialog.dismiss()
        jurisdictionDialog.removeAll()
        // Ends the RxBus subscription made in init.
        if (!subscribe.isDisposed) subscribe.dispose()
    }

    override fun onComplete() {
        // The common end of every flow: loading hides now, and the join button becomes clickable
        // again after 2000 ms.
        dismissLoading()
        ThreadUtil.runDelayThread({ binding.joinClassRoom.isClickable = true }, 2000)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the callback leaves homeCallback null.
        if (context is HomeActivityCallback) {
            homeCallback = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        homeCallback = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    override fun initListener() {
        super.initListener()
        binding.switchSchoolLinear.setOnClickListener {
            presenter.querySchoolListInHome()
        }

        binding.joinClassRoom.setOnClickListener {
            // Taps within 1000 ms of the previous one are ignored.
            if (!FastDoubleClickUtils.isFastDoubleClick(1000)) {
                LogUtils.i("KPI_PERF  join button onClick()")
                binding.joinClassRoom.isClickable = false
                // The grouping spaces are stripped, so "123 456" is sent as "123456".
                var mainroomNum = binding.editLessonId.text.toString().replace(" ".toRegex(), "")
                if (mainroomNum.isNotEmpty()) {
                    try {
                        showLoading()
                        // Starts the device-grade check; loading stays up until the callback path
                        // ends it.
                        presenter.deviceCheckGrade(fragmentActivity, mainroomNum, 3)
                    } catch (exception: Exception) {
                        // If the check throws, onComplete re-arms the button after its delay.
                        onComplete()
                        LogUtils.e("MainFragment", "===initListener===error:" + ExceptionUtils.getStackTrace(exception))
                    }
                } else {
                    // Empty input re-enables the button at once instead of waiting for onComplete.
                    binding.joinClassRoom.isClickable = true
                    showToast(getString(R.string.main_homeid_isnull))
                }
            }
        }

        binding.mainCreateRoomLayout.setOnClickListener {
            requestInviteStudentCheck(1)
        }

        binding.mainSubscribeRoomLayout.setOnClickListener {
            requestInviteStudentCheck(2)
        }

        binding.mainPrepareRoomLayout.setOnClickListener {
            // The prepare tile skips the school-status check and goes straight to the permission
            // request.
            checkPermissionsAndJoin(ClassRoomInfoUtils.CLASS_TYPE.CLASS_TYPE_PREPARE_CREATE.ordinal, 1, "")
        }


        binding.editLessonId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This watcher's own setText replaces the whole text, which arrives here as start
                // 0 and count above 1 with the caret at 0. Returning keeps the caret worked out
                // for the user's edit; a paste at the very start is skipped the same way.
                if (start == 0 && count > 1 && binding.editLessonId.selectionStart == 0) {
                    return
                }
                var homeId = binding.editLessonId.text.toString().trim()
                if (TextUtils.isEmpty(homeId)) {
                    return
                }
                // A deletion puts the caret where the removed text was.
                if (before > 0 && count == 0) {
                    cursorPosition = start
                    if (TextUtils.isEmpty(formattedLessonId)) {
                        return
                    }
                    var lessonId = formattedLessonId!!.replace(" ".toRegex(), "")
                    // This is true only when the remaining text has no spaces, meaning the deleted
                    // character was the single separator; the digit before it is removed too. For
                    // example, deleting the space at start 3 of "123 4" leaves "1234", so index 2
                    // goes, giving "12 4" with the caret at 2.
                    if (homeId == lessonId) {
                        val result = StringBuilder(formattedLessonId!!)
                        result.deleteCharAt(start - 1)
                        cursorPosition = start - 1
                        binding.editLessonId.setText(result.toString())
                    }
                } else {
                    // An insertion puts the caret after the new text and moves it one further when
                    // it lands on a separator slot. For example, typing the fourth digit into
                    // "123" gives start 3 and count 1, so the caret is 4; since 4 % 4 is 0, it
                    // becomes 5.
                    cursorPosition = start + count
                    if (cursorPosition % (spaceGroupSize + 1) == 0) {
                        cursorPosition++
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                var homeId: String = binding.editLessonId.text.toString()
                if (TextUtils.isEmpty(homeId)) {
                    return
                }
                // The full text, existing spaces included, goes to the formatter. setText
                // re-enters this watcher, and the cycle stops once the formatter returns the text
                // unchanged.
                var result = InputStringFormatUtils.addSpaceByCredit(spaceGroupSize, homeId).toString()
                formattedLessonId = result
                if (result.equals(homeId).not()) {
                    binding.editLessonId.setText(result)
                    // The caret is clamped to the new length because cursorPosition can run past
                    // it.
                    binding.editLessonId.setSelection(if (cursorPosition > result.length) result.length else cursorPosition)
                }
            }
        })

        binding.mainNoNetWork.setLoadRefresh {
            retryHomeInfo()
        }
    }

    private class MyOnDialogListener(mainFragment: MainFragment) : JurisdictionDialog.OnDialogListener {
        /**
         * Holds the fragment strongly; onDestroy removes this listener from the dialog.
         */
        val fragment = mainFragment

        override fun onSure() {
            fragment.jurisdictionDialog.dismiss()
            // Opens this app's details page in system settings, where camera and microphone access
            // can be granted.
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", fragment.lifecycleActivity?.packageName, null)
            intent.data = uri
            fragment.startActivity(intent)
        }

        override fun onCancel() {
            fragment.jurisdictionDialog.dismiss()
        }
    }
}
