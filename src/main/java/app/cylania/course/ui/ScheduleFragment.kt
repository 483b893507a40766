/*
 * Shows a calendar-driven class schedule. The calendar list layout reports date ranges, day taps
 * and paging back through OnCalenDarCallback, and the fragment turns each report into a presenter
 * query whose reply it pushes back into the layout. Joining a class runs a device grade check and
 * then a camera and microphone permission request; the add button first checks school status and
 * may show a forbid dialog before that same permission step. setTimeData stores a start time and
 * lesson id that the next onResume uses once and then clears.
 */
package app.cylania.course.ui

import ai.velmerel.sdk.utils.ExceptionUtils

import android.content.Context
import android.os.Bundle
import android.view.View

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.entry.CustomSloganAndLogoBean
import app.cylania.account.usercenter.ui.view.calendar.CalendarListLayout
import app.cylania.account.usercenter.ui.view.calendar.OnCalenDarCallback
import app.cylania.base.BaseMvpFragment
import app.cylania.base.eventbus.RxBus
import app.cylania.cloudstorage.outclass.CloudStorageFragment
import app.cylania.cloudstorage.outclass.databean.JumpOutCloudUrlBean
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.MainPresenter
import app.cylania.databinding.ScheduleFragmentBinding
import app.cylania.home.HomeActivityCallback
import app.cylania.schoolstatus.SchoolStatusAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.StringUtils
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.ClassDetails
import app.cylania.videoclass.module.Classroom
import app.cylania.videoclass.module.QueryCalendarBean
import app.cylania.videoclass.module.QueryHomePageInfoBean
import app.cylania.videoclass.module.QueryRoomBean
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.FullFunctionDialog
import app.cylania.widget.JurisdictionDialog

import org.joda.time.LocalDate

import unnamed.ClassroomEntryAction
import unnamed.ConfirmAction
import unnamed.RxErrorConsumer
import unnamed.ScheduleCallback
import unnamed.ScheduleFragmentAction
import unnamed.ScheduleRoomClickListener

/**
 * Acts as both the presenter's view contract and the layout's calendar callback, so replies and
 * user actions both arrive here.
 */
class ScheduleFragment : BaseMvpFragment<MainPresenter, ScheduleFragmentBinding>(), CourseContract.MainPresenter, OnCalenDarCallback {
    // Set by setTimeData and consumed in onResume
    private var startTime: Long? = null
    /**
     * A non-blank value triggers presenter.findById on the next resume; onResume clears it even
     * when it is blank, so the lookup runs at most once per setTimeData call.
     */
    private var lessonId: String? = null

    /**
     * Holds the last day passed to selectedData, which may be null; onResume restores it into the
     * layout only when no start time is pending.
     */
    private var selectedDate: LocalDate? = null
    private var callback: HomeActivityCallback? = null
    /**
     * Built on first access from fragmentActivity, with a listener that holds a reference to this
     * fragment.
     */
    val jurisdictionDialog by lazy {
        JurisdictionDialog(fragmentActivity).apply {
            setOnDialogListener(ScheduleFragmentMyOnDialogListener(this@ScheduleFragment))
        }
    }
    /**
     * Read from arguments in initView; when true the add button stays hidden, including after
     * homePageInfo replies.
     */
    private var useMainWeb   = false

    override fun getContentLayoutRes(): Int = R.layout.schedule_fragment

    override fun getBasePresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        arguments?.apply {
            // Bundle.getBoolean yields false when the key is absent, so a fragment created without
            // newInstance behaves as useMainWeb false.
            useMainWeb = getBoolean("USE_MAIN_WEB")
        }
        with(binding.scheduleLayout) {
            setOnCalenDarCallback(this@ScheduleFragment)
            showAddBtn(!useMainWeb)
        }

        // The logo URL falls back to an empty string when portraitEntity or logoUrl is null; the
        // subscription is handed to addDisposable with this fragment's other subscriptions.
        val subscribe = RxBus.toObservable(CustomSloganAndLogoBean::class.java)
            .subscribe({
                if (it != null) {
                    binding.scheduleLayout.setEmpLogo(it.portraitEntity?.logoUrl ?: "")
                }
            }, RxErrorConsumer.SCHEDULE_ERROR_LOGGER)
        addDisposable(subscribe)
    }

    override fun onPause() {
        super.onPause()
        binding.scheduleLayout.setShow(false)
    }

    override fun onResume() {
        super.onResume()
        binding.scheduleLayout.setShow(true)
        // Every resume refreshes home info, and the reply lands in homePageInfo, which sets the
        // add button's visibility.
        presenter.findHomeInfo()
        lessonId?.let {
            if (StringUtils.isNotNull(it))
                presenter.findById(it)
            lessonId = null
        }
        // A pending start time takes priority, and the layout jumps to that day. It is cleared
        // before use so later resumes fall back to the selected date. LocalDate(Object) parses the
        // string, so the string must be in an ISO date form.
        if (startTime != null) {
            val date = TimeUtils.timeEYMDChinese(startTime!!)
            startTime = null
            binding.scheduleLayout.setInitDate(LocalDate(date))
        } else {
            selectedDate?.apply {
                binding.scheduleLayout.setInitDate(this)
            }
            binding.scheduleLayout.getDataRang()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The listener is cleared before dismissing so the dialog no longer holds this fragment.
        jurisdictionDialog.setOnDialogListener(null)
        jurisdictionDialog.dismiss()
        jurisdictionDialog.removeAll()
    }

    override fun onLast() {}

    override fun onNext() {}

    override fun onNetworkUnavailable() {
        binding.layoutNoNet.llNoNetError.visibility = View.VISIBLE
        binding.layoutNoNet.tvNetWarning.text = getString(app.cylania.R.string.error_no_net)
    }

    override fun onNetworkRestored() {
        binding.layoutNoNet.llNoNetError.visibility = View.GONE
        // Reloads the class list for the layout's current day once the connection returns.
        selectedData(binding.scheduleLayout.mCurrentDate)
    }

    override fun onTimeRang(timeStart: LocalDate?, timeEnd: LocalDate?) {
        // Queries only when both ends are known; LocalDate.toString gives ISO year-month-day
        // strings.
        if (timeStart != null && timeEnd != null) {
            val startTime = timeStart.toString()
            val endTime = timeEnd.toString()
            presenter.queryCalendarList(startTime, endTime, fragmentActivity)
        }
    }

    override fun onExhibitionAdd() {
        // This loading indicator is dismissed through onComplete, either before the forbid dialog
        // or through the dialog's cancel and close buttons.
        showLoading()
        presenter.checkIsAllowToInviteStudent(2)
    }

    override fun selectedData(localDate: LocalDate?) {
        // Stored even when null, so a later resume then skips restoring a date.
        selectedDate = localDate
        if (localDate != null) {
            // Passes the day as both start and end with a null classroom id. With a null id,
            // setClassRoomList replaces the list instead of appending.
            presenter.queryClassRoomList(
                localDate.toString(),
                localDate.toString(),
                10,
                null,
                fragmentActivity
            )
        }
    }

    override fun startRefresh(localDate: LocalDate?) {
        presenter.queryClassRoomList(
            localDate.toString(),
            localDate.toString(),
            10,
            null,
            fragmentActivity
        )
    }

    override fun onLoadNext(localDate: LocalDate?, classroom: Classroom?) {
        // Passes the given classroom's id, so the reply reaches setClassRoomList with a non-null
        // id and is appended.
        presenter.queryClassRoomList(
            localDate.toString(),
            localDate.toString(),
            10,
            classroom?.id,
            fragmentActivity
        )
    }

    override fun joinClass(classrooms: Classroom) {
       val classroomNum=classrooms.classroomNum

        // Only the classroom number is used; deviceCheckGradeCb receives a classroom number and a
        // from value and continues the entry.
        presenter.deviceCheckGrade(fragmentActivity,classroomNum,2)

    }

    override fun fail(error: String) {
        LogUtils.e("ScheduleFragment", "fail() Error:$error")
    }

    override fun setCalendarList(calendarBean: QueryCalendarBean) {
        binding.scheduleLayout.setCalendarList(calendarBean.data)
    }

    override fun setClassRoomList(classBean: QueryRoomBean, id: String?) {
        // A null id means a fresh query and replaces the list; any id means a paging query and
        // appends. The total is updated either way.
        if (id == null) {
            binding.scheduleLayout.refreshData(classBean.data)
        } else {
            binding.scheduleLayout.loadListNextData(classBean.data)
        }
        binding.scheduleLayout.setTotalNum(classBean.total)
    }

    override fun checkIsAllowToInviteStudent(allPermissionInfo: AllPermissionEntity?, type: Int) {
        LogUtils.i(TAG, " checkIsAllowToInviteStudent() ")
        // Both branches continue with type 1 rather than the incoming type. On the forbid path,
        // loading is dismissed before the dialog, so the dialog's buttons decide whether to go on.
        if (SchoolStatusAdapter.instance.isNeedToShowSchoolStatusPage(allPermissionInfo?.school?.type, false)) {
            LogUtils.d(TAG, "need to show forbid!")
            try {
                onComplete()
                DialogUtils.showForbidInfoDialog(getString(R.string.dialog_tip),
                    false,
                    true,
                    false,
                    SchoolStatusAdapter.instance.returnMainContentByType(
                        allPermissionInfo?.school?.type, allPermissionInfo?.school?.orgName
                    ),
                    true,
                    SchoolStatusAdapter.instance.returnSubContentByType(allPermissionInfo?.school?.type),
                    true,
                    getString(R.string.more_message),
                    true,
                    allPermissionInfo?.school?.officialWebsite?.toString() ?: "",
                    true,
                    true,
                    getString(R.string.cancel),
                    false,
                    getString(R.string.create_room_anyway),
                    true,
                    false,
                    true,
                    requireContext(),
                    object : FullFunctionDialog.OnDialogListener {
                        override fun onCancel() {
                            onComplete()
                            DialogUtils.dismissDialog()
                        }

                        override fun onClose() {
                            onComplete()
                            DialogUtils.dismissDialog()
                        }

                        // Confirming proceeds to the same permission step as the non-forbid
                        // branch; loading was already dismissed before the dialog opened.
                        override fun onSure() {
                            DialogUtils.dismissDialog()

                            checkPermissions("", allPermissionInfo, 1)
                        }

                        override fun onWebContentClick(webStr: String) {
                            SchoolStatusAdapter.instance.startWebPage(fragmentActivity, webStr)
                        }

                    })
            } catch (e: Exception) {
                // Any failure while building the dialog is only logged; loading was already
                // dismissed at that point.
                LogUtils.e(TAG, "checkIsAllowToInviteStudent Error:%s", ExceptionUtils.getStackTrace(e))
            }
        } else {
            checkPermissions("", allPermissionInfo, 1)
        }
    }


    /**
     * On grant, ClassroomEntryAction runs with the same info, number and type; ScheduleCallback
     * with 0 is handed over as the second callback.
     */
    fun checkPermissions(
        classRoomNum: String,
        allPermissionInfo: AllPermissionEntity?,
        type: Int
    ) {
        // A null info comes from deviceCheckGradeCb, which shows loading here; the add-button path
        // passes info and shows none.
        if (allPermissionInfo == null) {
            showLoading()
        }
        LogUtils.i(TAG, " checkPermissions E")
        ConstantUtils.reserved_id = ""
        val annotation = getString(R.string.permission_not_into_class)
        PermissionUtils.permissionsRequest(
            this,
            annotation,
            listOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
            { ClassroomEntryAction(allPermissionInfo, this, classRoomNum, type).invoke() },
            ScheduleCallback(this, 0)
        )

    }


    override fun getPlayback(id: String) {
        // Skips the request when the activity is going away, so no callbacks target a dead
        // activity.
        if (fragmentActivity.isDestroyed || fragmentActivity.isFinishing) {
            return
        }
        presenter.getPlayback(
            id, fragmentActivity, ScheduleCallback(this, 1), { ScheduleFragmentAction(this, 1).invoke() }
        )

    }

    override fun findByIdSuccess(classDetails: ClassDetails) {
        // Opens the detail view through CalendarListLayout's static helper, whether the lookup
        // came from onResume or from getClassDetails.
        CalendarListLayout.showClassDetails(context, classDetails, null)
    }

    /**
     * 查询具体每节课信息
     */
    override fun getClassDetails(details: String?) {
        if (details != null && details.isNotEmpty()) {
            presenter.findById(details)
        }
    }

    override fun homePageInfo(queryHomePageInfoBean: QueryHomePageInfoBean) {

        if (useMainWeb) {
            binding.scheduleLayout.showAddBtn(false)
        } else {
            // Visible only when the home info marks the classroom as prearranged and the stored
            // is_open_teacher flag, which defaults to false, is true.
            binding.scheduleLayout.mIvExhibitionAdd.visibility  = if (queryHomePageInfoBean.classroomInfo.prearranged&&NewSpUtils.getBoolean(
                    "is_open_teacher",false)) View.VISIBLE else View.GONE
        }
    }

    /**
     * app内跳转到云盘
     */
    override fun jumpMoreClassInfoInCloud(moreClassInfoInCloud: String) {
        LogUtils.i(TAG, " jumpMoreClassInfoInCloud in Schedule $moreClassInfoInCloud")
        val jumpOutCloudUrlBean = JumpOutCloudUrlBean()
        jumpOutCloudUrlBean.targetUrl = moreClassInfoInCloud
        // The target URL is published on RxBus before the switch. If the host is not a
        // HomeActivityCallback, callback is null and no switch happens.
        RxBus.send(jumpOutCloudUrlBean)
        callback?.jumpFragment(CloudStorageFragment::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept only when the host activity implements the callback; onDetach clears it so no
        // reference outlives the attachment.
        if (context is HomeActivityCallback) {
            callback = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onDestroyView() {
        // Destroys the layout before super, while the binding is still in use.
        binding.scheduleLayout.destroy()
        super.onDestroyView()
    }

    override fun onComplete() {
        dismissLoading()
    }
    /**
     * Either value may be null; both take effect on the next onResume.
     */
    fun setTimeData(startTime: Long?, lessonId: String?){
        this@ScheduleFragment.startTime=startTime
        this@ScheduleFragment.lessonId=lessonId
    }

    companion object {
        private const val TAG = "ScheduleFragment"

        @JvmStatic
        fun newInstance(usbMainWeb: Boolean) = ScheduleFragment().apply {
            arguments = Bundle().apply {
                putBoolean("USE_MAIN_WEB", usbMainWeb)
            }
        }
    }

    override fun netWorkUnavailable() {
        // Unlike onNetworkUnavailable, which shows this fragment's own banner, this tells the
        // schedule layout to show its no-network state.
        binding.scheduleLayout.setNoNetWork()
    }

    override fun deviceCheckGradeCb(classRoomNum: String, from: Int) {
        LogUtils.i(
            TAG,
            "deviceCheckGradeCb  CONFIG_DEVICE_LEVEL = %d",
            ConstantUtils.DEVICE_CHECK_GRADE
        )
        onComplete()
        // The branch depends on the shared ConstantUtils.DEVICE_CHECK_GRADE, not on the callback
        // arguments. 1 shows a confirm that does not lead to the permission step here. 2 and any
        // unlisted value go straight to checkPermissions with null info, which shows loading. 3
        // and 4 show the same warning text, and their listeners differ only in the last argument,
        // 1 or 0.
        when (ConstantUtils.DEVICE_CHECK_GRADE) {
            1 -> {
                showConfirm(ConfirmAction(18), getString(R.string.base_device_info_leave), "", getString(
                    R.string.base_device_info_updated_forbidden_msg))
            }
            2 -> {
                checkPermissions(classRoomNum, null, from)
            }
            3 -> {
                showConfirm(ScheduleRoomClickListener(this, classRoomNum, from, 1), getString(R.string.base_device_info_got_it), "", getString(R.string.base_device_info_low_perf_warn_msg))
            }
            4 -> {
                showConfirm(ScheduleRoomClickListener(this, classRoomNum, from, 0), getString(R.string.base_device_info_got_it), "", getString(R.string.base_device_info_low_perf_warn_msg))
            }
            else -> {
                checkPermissions(classRoomNum, null, from)
            }

        }
    }
}
