/*
 * Runs the screen for setting up a class room in one of several modes: starting a class now,
 * booking one, or viewing, editing and deleting a booking. Intent extras are read first in
 * initParams, which fills mode and permissionEntity. initBaseTitleBar then uses the mode to choose
 * the title and the right-hand menu. initView reads both values to build a CreatRoomLayout, so
 * initParams has to run before these two. The layout reports user actions through one callback
 * object. The activity turns each action into a request map, a permission check or a picker
 * dialog, and passes requests to the presenter. The presenter replies through the CourseContract
 * methods further down, which dismiss the loading view and then finish, return a result or show a
 * dialog.
 */
package app.cylania.course.ui

import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.ExceptionUtils
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.cylania.ConfigUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.usercenter.ui.InvitationActivity
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.course.entry.OTActionBean
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.CreateRoomPresenter
import app.cylania.course.util.ClassRoomInfoUtils
import app.cylania.course.widget.evaluation.EvaluationDialog
import app.cylania.course.widget.evaluation.iml.OnEvDialogResultCallback
import app.cylania.course.widget.room.CreatRoomLayout
import app.cylania.course.widget.room.OnCreatRoomResultCallback
import app.cylania.course.widget.room.bean.RoomInfo
import app.cylania.course.widget.switchImageTextPop.ImageTextEntity
import app.cylania.course.widget.switchImageTextPop.SwitchImageTextMenu
import app.cylania.course.widget.switchMechanism.OnSelectedImageTextCallback
import app.cylania.databinding.CroomActivityBinding
import app.cylania.schoolstatus.SchoolStatusAdapter
import app.cylania.utils.DateTimeUtils
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.ClassroomNumEntity
import app.cylania.widget.FullFunctionDialog
import cn.pickerview.TimePickerDialog
import cn.pickerview.data.Type
import cn.pickerview.listener.OnDateSetListener
import java.sql.Timestamp
import java.util.Date
import java.util.HashMap

/**
 * 创建教室
 */
class CreateRoomActivity : BaseMvpActivity<CreateRoomPresenter, CroomActivityBinding>(),
    CourseContract.CreateRoomPresenter {
    /**
     * 图文上下页弹窗
     */
    var switchMenu: SwitchImageTextMenu? = null

    /**
     * 类型  1创建教室   2预约教室
     */
    private var mode: Int = 1

    /**
     * 教室的布局
     */
    var roomLayout: CreatRoomLayout? = null

    /**
     * Entries of the reservation menu popup. It is refilled on every right-icon click, and
     * onSelectedItem reads the clicked entry's index field (0 edit, 1 delete) rather than its list
     * position. onDestroy clears it.
     */
    val menuItems: MutableList<ImageTextEntity> = ArrayList()
    override fun getContentLayoutRes(): Int {
        return R.layout.croom_activity
    }

    /**
     * Set only in initBaseTitleBar and later used by onChangeTitle. If the layout reports a title
     * change before the title bar is set up, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSetting: ITitleBarSetting

    /**
     * The title comes from mode: 1 is create, 6 is prepare, 2 and 3 are booking, and 4 is booking
     * details with a menu icon. Any other mode, such as the 5 used after an overseas edit check,
     * gets no title from this method.
     */
    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        mSetting = setting
        when (mode) {
            1 -> setting.setTitle(getString(R.string.mian_createroom))
            6 -> setting.setTitle(getString(R.string.prepare_createroom_title))
            2, 3 -> setting.setTitle(getString(R.string.subscribe_createroom))
            4 -> {
                setting.setTitle(getString(R.string.subscribe_room_info_title))
                setting.setTitleRightIcon(R.mipmap.subscribe_more_info)
                setting.setTitleRightIconClickListener{
                    // Clearing first stops repeated clicks from adding the same entries again.
                    // Without the edit permission flag the list stays empty and the popup is shown
                    // with no entries.
                    menuItems.clear()
                    if (ConfigUtils.isHaveReservationDetailEditPermission) {
                        //菜单项
                        menuItems.add(
                            ImageTextEntity(
                                R.mipmap.subscribe_more_editor,
                                getString(R.string.subscribe_room_info_editor),
                                -13816525,
                                0
                            )
                        )
                        // The second entry carries index 1, which onSelectedItem maps to deletion.
                        menuItems.add(
                            ImageTextEntity(
                                R.mipmap.subscribe_more_delete,
                                getString(R.string.subscribe_room_info_delete),
                                -48317,
                                1
                            )
                        )
                    }

                    // A new popup is built on each click and stored in switchMenu so that
                    // onDestroy can release it.
                    switchMenu = SwitchImageTextMenu.Builder(this@CreateRoomActivity).dimBackground(true)
                        .needAnimationStyle(true).build()
                    switchMenu?.setOnSelectedItemCallback(
                        object : OnSelectedImageTextCallback {
                            override fun onSelectedItem(positon: Int) {
                                LogUtils.i(
                                    tag,
                                    "===pop===onSelectedItem===positon:$positon"
                                )
                                // Edit shows loading and hides the icon so the menu can't be
                                // reopened. It then asks the presenter to check edit permission
                                // for this room's id, and the answer arrives in
                                // editClassPermissionCheck.
                                if (menuItems[positon].index == 0) {
                                    //show loading
                                    showLoading()
                                    setting.setRightIconVisible(false)
                                    presenter.editInviteStudentPermission(
                                        permissionEntity.id
                                    )
                                } else if (menuItems[positon].index == 1) {
                                    //弹出删除的弹窗
                                    showAlert(
                                        {
                                            LogUtils.d(tag, "def==>")
                                            // This runs only when the confirm button is pressed,
                                            // and the reply comes back in deleteSubscribeResult.
                                            // Cancel uses an empty action, so the dialog just
                                            // closes.
                                            presenter.deleteSubscribeClassRoom(
                                            hashMapOf<String, Any>("id" to permissionEntity.id)
                                        )
                                        },
                                        getString(R.string.sure),
                                        {
                                        },
                                        getString(R.string.cancel),
                                        getString(R.string.subscribe_room_info_delete_notice),
                                        "",
                                        R.color.color_676D7D,
                                        R.color.color_FF3B30
                                    )
                                }
                                // The popup is dismissed after any selection, including after the
                                // delete confirm dialog has been shown.
                                switchMenu?.dismiss()
                            }
                        })
                    switchMenu?.setAdaper(menuItems)
                    // The popup is anchored under the title bar's right icon view.
                    switchMenu?.showAsDropDown(findViewById(R.id.iv_right_title))
                }
                // In mode 4 the icon is shown only when the user may edit reservation details.
                setting.setRightIconVisible(ConfigUtils.isHaveReservationDetailEditPermission)
            }
        }
    }

    /**
     * Starts as an empty entity and is replaced in initParams from the intent extra. The same
     * object is handed to CreatRoomLayout, its id is used for the edit and delete requests, and
     * editClassPermissionCheck merges new settings into it.
     */
    var permissionEntity: AllPermissionEntity = AllPermissionEntity()

    /**
     * The create request for a class that starts now: the room settings plus microphone and
     * camera on, as createByNum expects them.
     */
    private fun createRoomMap(info: RoomInfo): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["title"] = info.title
        map["scene"] = info.scene
        map["music"] = info.music
        map["screen"] = info.screen
        map["resolutionType"] = info.resolutionType
        // noLimit is sent as 0 in all three request maps this activity builds.
        map["noLimit"] = 0
        map["duration"] = info.duration
        map["follow"] = info.follow
        // A billingMode of -1 means the key is left out of the request entirely.
        if (info.billingMode != -1) {
            map["billingMode"] = info.billingMode
        }
        // Microphone and camera are always requested as on, and onCreatRoom asks for both
        // permissions before this map is sent.
        map["mic"] = 1
        map["camera"] = 1
        return map
    }

    /**
     * The lesson preview extra is optional, and getParcelableExtra gives null when it is absent.
     * hideTitle is called because the activity's own title bar shows the title.
     */
    override fun initView() {
        super.initView()
        val intentParcelableExtra = intent.getParcelableExtra<OTActionBean>("LESSON_PREVIEW_DATA")
        roomLayout =
            CreatRoomLayout(this, binding.flTestRootView, mode, permissionEntity, intentParcelableExtra)
        LogUtils.d(tag, "go to create class room:$mode")
        roomLayout?.hideTitle()
        //check isEditor
        if (!permissionEntity.isEditor && !permissionEntity.isDelete) {
            findViewById<ImageView>(R.id.iv_right_title).visibility = View.GONE
        }
    }

    override fun createClassRoom(classroomNumEntity: ClassroomNumEntity) {
    }

    /**
     * Answers checkInviteStudentPermission. When the school's type needs a restriction page, a
     * forbid dialog is shown whose texts come from SchoolStatusAdapter. Otherwise the invite
     * entity is serialized into InvitationActivity's extras.
     */
    override fun inviteStudentPermissionResult(
        allPermissionEntity: AllPermissionEntity,
        inviteAllPermissionEntity: AllPermissionEntity?
    ) {
        val isNeedToShowSchoolStatusPage: Boolean =
            SchoolStatusAdapter.getInstance().isNeedToShowSchoolStatusPage(allPermissionEntity.school.type, true)
        if (isNeedToShowSchoolStatusPage) {
            //需要显示限制类型的弹窗
            LogUtils.e(tag, "===videoaroundclass=== Forbided！")
            try {
                // Every button listener only dismisses the shared dialog, so the user stays on
                // this screen and no invite page opens.
                DialogUtils.showForbidInfoDialog(
                    getString(R.string.dialog_tip),
                    true,
                    false,
                    true,
                    SchoolStatusAdapter.getInstance().returnMainContentByType(allPermissionEntity.school.type, allPermissionEntity.school.orgName),
                    true,
                    SchoolStatusAdapter.getInstance().returnSubContentByType(allPermissionEntity.school.type),
                    true,
                    getString(R.string.more_message),
                    true,
                    allPermissionEntity.school.officialWebsite?.toString() ?: "",
                    true,
                    true,
                    getString(R.string.cancel),
                    false,
                    getString(R.string.close_room),
                    true,
                    false,
                    false,
                    this,
                    object : FullFunctionDialog.OnDialogListener {
                        override fun onSure() {
                            DialogUtils.dismissDialog()
                        }

                        override fun onCancel() {
                            DialogUtils.dismissDialog()
                        }

                        override fun onClose() {
                            DialogUtils.dismissDialog()
                        }

                        override fun onWebContentClick(webStr: String) {}
                    })
            } catch (e: Exception) {
                LogUtils.e(ExceptionUtils.getStackTrace(e))
            }
        } else {
            //正常打开邀请页面
            LogUtils.i(tag, "===inviteStudentPermissionResult=== can show the step dialog")
            // A null invite entity is only logged and no page opens.
            if (inviteAllPermissionEntity != null) {
                val intent: Intent = Intent(this, InvitationActivity::class.java)
                val bundle: Bundle = Bundle()
                bundle.putSerializable(
                    "SUBSCRIBE_CLASS_INVITE_MSG",
                    inviteAllPermissionEntity
                )
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                LogUtils.e(tag, " inviteAllPermissionEntity == null, Can't intent InvitationActivity")
            }
        }
    }

    /**
     * Each call builds a new CreateRoomPresenter.
     */
    override fun getPresenter(): CreateRoomPresenter {
        return CreateRoomPresenter()
    }

    /**
     * The callback is registered only if initView already created roomLayout. Each callback method
     * turns a layout event into a presenter request or a picker dialog.
     */
    override fun initListener() {
        super.initListener()
        if (roomLayout!=null){
            roomLayout!!.setOnCreatRoomResultCallback(object : OnCreatRoomResultCallback {
                override fun onAppraisalItemClick() {
                    LogUtils.i(
                        this@CreateRoomActivity.tag,
                        "onAppraisalItemClick Appraisal " + " ConstantUtils.lessonId = " + ConstantUtils.lessonId + ", apiCallScene = " + ConstantUtils.apiCallScene
                    )
                    // The lesson id and call scene come from ConstantUtils' shared values, not
                    // from this room. The template arrives in getAppraisalTemplateCallback.
                    presenter.getAppraisalTemplate(
                        ConstantUtils.lessonId,
                        ConstantUtils.apiCallScene
                    )
                }

                override fun onBack() {
                    finish()
                }

                // A null title is ignored and the current title is kept.
                override fun onChangeTitle(title: String?) {
                    if (title != null) {
                        mSetting.setTitle(title)
                    }
                }

                override fun onCreatRoom(roomInfo: RoomInfo) {
                    // The request is sent only after both camera and microphone are granted. For a
                    // denied permission, a toast shows that permission's name.
                    PermissionUtils.permissionsRequest(
                        this@CreateRoomActivity,
                        getString(R.string.permission_not_into_class),
                        listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                        {
                            showLoading()
                            presenter.createClassRoom(createRoomMap(roomInfo))
                        },
                        { permission ->
                            ToastUtils.show("$permission : ${getString(R.string.permission_not_into_class_toast)}")
                        })
                }

                // The update map adds id and startTime and leaves out follow, mic and camera. The
                // reply arrives in updateSubscribeResult.
                override fun onUpdateSubscribeRoom(info: RoomInfo) {
                    //显示加载框
                    showLoading()
                    val map = HashMap<String, Any>()
                    map["title"] = info.title
                    map["id"] = info.id
                    map["scene"] = info.scene
                    map["music"] = info.music
                    map["screen"] = info.screen
                    map["resolutionType"] = info.resolutionType

                    map["startTime"] = info.startTime
                    map["noLimit"] = 0
                    map["duration"] = info.duration
                    if (info.billingMode != -1) {
                        map["billingMode"] = info.billingMode
                    }

                    LogUtils.d(tag, "Update Subscribe roomInfo is $info")
                    presenter.updateSubscribeClassRoom(map)
                }

                override fun onDeleteSubscribeRoom(classRoomId: String) {
                }

                // The booking map carries startTime and follow but no mic or camera, and the reply
                // arrives in createSubscribeResult.
                override fun onCreatSubscribeRoom(info: RoomInfo) {
                    //显示加载框
                    showLoading()
                    val map = HashMap<String, Any>()
                    map["title"] = info.title
                    map["scene"] = info.scene
                    map["music"] = info.music
                    map["screen"] = info.screen
                    map["resolutionType"] = info.resolutionType
                    map["title"] = info.title
                    map["noLimit"] = 0
                    map["startTime"] = info.startTime
                    map["duration"] = info.duration
                    map["follow"] = info.follow

                    if (info.billingMode != -1) {
                        map["billingMode"] = info.billingMode
                    }
                    LogUtils.d(tag, "Create Subscribe roomInfo is $info")
                    presenter.createSubscribeClassRoom(map)
                }
                override fun onInviteStudent(allPermissionEntity: AllPermissionEntity?) {
                    LogUtils.d(tag, "Invite student roomInfo")
                    //跳转到邀请页
                    showLoading()
                    // The reply arrives in inviteStudentPermissionResult.
                    presenter.checkInviteStudentPermission(
                        2,
                        allPermissionEntity
                    )
                }

                // Preselects the start time. On the first opening the room's own start is used,
                // raised to the current server time if it has already passed. Later openings
                // preselect server time plus 300000 ms. For example, with server time 10:00 and a
                // stored start of 9:50, the preselect is 10:00, while the picker minimum is 10:05.
                override fun onShowDateForStartTime(startTimeFromPresenter: Long, isNeedUseFirstParm: Boolean) {
                    val minStartTime: Long = NeuApi.account().serverTime + (5 * 1000 * 60)
                    var startTime: Long = startTimeFromPresenter
                    if (isNeedUseFirstParm) {
                        //第一次进入  并且startTimeFromPresenter不为空 为教室的开始时间
                        if (startTimeFromPresenter < NeuApi.account().serverTime) {
                            startTime = NeuApi.account().serverTime
                        }
                    } else {
                        //非第一次进入 教室开始时间为当前 + 5分钟
                        startTime = minStartTime
                    }
                    // ALL type with 5-minute steps, and a minimum of five minutes after the
                    // current server time.
                    val dialog = TimePickerDialog.Builder()
                        .setTitleStringId("")
                        .setType(Type.ALL)
                        .setCyclic(false)
                        .setInterval(true)
                        .setIntervalNum(5)
                        .setYearText(getString(R.string.croom_picker_year))
                        .setMonthText(getString(R.string.croom_picker_month))
                        .setDayText(getString(R.string.croom_picker_day))
                        .setHourText(getString(R.string.croom_picker_hour))
                        .setMinuteText(getString(R.string.croom_picker_minute))
                        .setSureStringId(getString(R.string.sure))
                        .setCancelStringId(getString(R.string.cancel))
                        .setMinMillseconds(NeuApi.account().serverTime + 5 * 1000 * 60)
                        .setCurrentMillseconds(startTime).setCallBack(object : OnDateSetListener {
                            // The millisecond value passes through Date and Timestamp unchanged,
                            // and the layout receives both the formatted text and the raw
                            // milliseconds.
                            override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
                                val date = Date(millseconds)
                                LogUtils.d("data time is " + DateTimeUtils.date2StringForBookConference(date))
                                val startTime = Timestamp(date.getTime()).getTime()
                                //设置时间
                                if (roomLayout != null) {
                                    roomLayout!!.setStartTime(
                                        DateTimeUtils.date2StringForBookConference(
                                            date
                                        ), startTime
                                    )
                                }
                            }

                            override fun onDataSet(timePickerView: TimePickerDialog?, year: Int, month: Int) {
                            }
                        })
                            .build()
                    // The eye-care display setting is read from shared preferences each time a
                    // picker opens.
                    dialog.setEyeCare(NewSpUtils.getBoolean("is_eye_care"))
                    dialog.show(supportFragmentManager, "month_day_hour_minute")
                }

                // Durations are picked as a time of day on a fixed reference date in 15-minute
                // steps. The minimum is 00:15 and the preselect is 00:45.
                override fun onShowDurationTime() {
                    val mDialogAll = TimePickerDialog.Builder()
                        .setTitleStringId("")
                        .setType(Type.HOURS_MINS)
                        .setCyclic(false)
                        .setInterval(true)
                        .setIntervalNum(15)
                        .setYearText(getString(R.string.croom_picker_year))
                        .setMonthText(getString(R.string.croom_picker_month))
                        .setDayText(getString(R.string.croom_picker_day))
                        .setHourText(getString(R.string.croom_picker_duration_hour))
                        .setMinuteText(getString(R.string.croom_picker_duration_minute))
                        .setSureStringId(getString(R.string.sure))
                        .setCancelStringId(getString(R.string.cancel))
                        .setMinMillseconds(
                            DateTimeUtils.dateToCTime("2015/01/01 00:15")
                                .toLong()
                        ).setCurrentMillseconds(
                            DateTimeUtils.dateToCTime("2015/01/01 00:45")
                                .toLong()
                        )
                        .setCallBack(object : OnDateSetListener {
                            // The duration is the picked time minus 00:00 of the same reference
                            // day.
                            override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
                                val date = Date(millseconds)
                                val startTime = Timestamp(date.getTime()).getTime()
                                LogUtils.d(
                                    tag,
                                    "持续时间 duration time is ${DateTimeUtils.date2StringForBookConference(date)}   duration time is ${(startTime - (DateTimeUtils.dateToCTime(
                                        "2015/01/01 00:00"
                                    )).toLong())}"
                                )
                                //这里重新构造一个起点
                                val durationTimeToCont =
                                    startTime - (DateTimeUtils.dateToCTime("2015/01/01 00:00")).toLong()
                                //将时间差转换为x小时07分钟
                                val allMiseconds: Long = durationTimeToCont / 1000
                                // For a pick of 01:30: 5400000 ms becomes 5400 s, so hh is 1 and
                                // mm is 30.
                                val hh = allMiseconds / 60 / 60
                                val mm = allMiseconds / 60 % 60
                                if (roomLayout != null) {
                                    // The layout gets the localized hours and minutes text plus
                                    // the raw duration in milliseconds.
                                    val formatStr =
                                        getString(R.string.croom_mode_class_duration_time_content)
                                    roomLayout!!.setDurationTime(
                                        String.format(
                                            formatStr,
                                            hh,
                                            mm
                                        ), durationTimeToCont
                                    )
                                }
                            }

                            override fun onDataSet(timePickerView: TimePickerDialog?, year: Int, month: Int) {
                            }
                        }).build()
                    mDialogAll.setEyeCare(NewSpUtils.getBoolean("is_eye_care"))
                    mDialogAll.show(supportFragmentManager, "hour_minute")
                }
            })
        }

    }

    /**
     * mode defaults to 1. The permission entity is read only when the readable flag is true, and
     * otherwise the activity finishes. A null or mistyped extra makes the cast throw, and the
     * catch logs it and finishes. In every case execution goes on to the log below.
     */
    override fun initParams() {
        super.initParams()
        try {
            mode = intent.getIntExtra("createroom_mode", 1)
            if (intent.getBooleanExtra(
                    "CREATE_CLASS_ALL_PERMISSION_READ_ABLE",
                    false
                )
            ) {
                permissionEntity = intent.getSerializableExtra("CREATE_CLASS_ALL_PERMISSION") as AllPermissionEntity
            } else {
                LogUtils.e("Create Room empty AllPermissionEntity")
                finish()
            }
        } catch (e: Exception) {
            LogUtils.e(ExceptionUtils.getStackTrace(e))
            finish()
        }
        LogUtils.d(tag, "get all permission $permissionEntity")
    }

    /**
     * Whether the base class handles the sensor depends only on whether PhoneDataManager reports a
     * tablet.
     */
    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    /**
     * The loading view is dismissed only when the activity is finishing, not on an ordinary pause.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing)
            dismissLoading()
    }



    /**
     * Presenter completion hook: it hides the loading view started before each request.
     */
    override fun onComplete() {
        dismissLoading()
    }

    /**
     * Releases the menu items, the shared DialogUtils dialog and the popup reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        menuItems.clear()
        DialogUtils.dismissDialog()
        switchMenu?.onVisibility()
        switchMenu = null
    }

    /**
     * A failed request only hides loading and logs the message. Nothing is shown to the user.
     */
    override fun fail(msg: String) {
        dismissLoading()
        LogUtils.e(tag, "===fail===msg:$msg")
    }

    /**
     * create subscribe
     */
    override fun createSubscribeResult(result: String, startTime: Long) {
        dismissLoading()
        LogUtils.i(tag, "===createSubscribeResult===result:$result")
        if (mode == 2 || mode == 3) {
            intent.putExtra("create_classroom_subscribe_success_startTime", startTime)
            intent.putExtra("create_classroom_subscribe_success_lessonId", result)
            //返回数据
            setResult(2001, this.intent)
        }

        finish()
    }

    /**
     * Each known error code gets its own message. Any other code leaves the text empty, and the
     * confirm dialog is still shown with the close_room label and an empty action.
     */
    override fun failShowDialog(errorCode: Int) {
        dismissLoading()
        var errorText = ""
        when (errorCode) {
            911 -> errorText = getString(R.string.subscribe_error_911_msg)
            968 -> errorText = getString(R.string.subscribe_error_968_msg)
            969 -> errorText = getString(R.string.subscribe_error_969_msg)
            970 -> errorText = getString(R.string.subscribe_error_970_msg)
            971 -> errorText = getString(R.string.subscribe_error_971_msg)
            972 -> errorText = getString(R.string.subscribe_error_972_msg)
            973 -> errorText = getString(R.string.subscribe_error_973_msg)
        }
        LogUtils.e(tag, "===failShowDialog===errorText:$errorText")
        showConfirm(
            {
            },
            getString(R.string.close_room),
            errorText,
            ""
        )
    }

    /**
     * unsubscribe result
     */
    override fun deleteSubscribeResult(result: Boolean) {
        if (result) {
            roomLayout?.deleteClassDataSuccess()
            ToastUtils.show(getString(R.string.subscribe_room_info_delete_success))
            finish()
        }
    }

    /**
     * update subscribe
     */
    override fun updateSubscribeResult(result: Boolean) {
        if (result) {
            finish()
        }
    }

    /**
     * check edit
     */
    override fun editClassPermissionCheck(allPermissionEntity: AllPermissionEntity) {
        if (allPermissionEntity.isOverSea) {
            allPermissionEntity.id = permissionEntity.id
            ClassRoomInfoUtils.startCreateRoomActivity(
                this,
                allPermissionEntity,
                5,
                true
            )
            finish()
            return
        }
        permissionEntity.setSetting(allPermissionEntity.setting)
        permissionEntity.permission = allPermissionEntity.permission
        permissionEntity.website = allPermissionEntity.website
        if (roomLayout != null) {
            roomLayout!!.classRoomType = 5
        }
        if (roomLayout != null) {
            roomLayout!!.setSubscribeClassInfoChangable(true, permissionEntity)
        }
    }

    /**
     * On success the evaluation dialog closes. On failure it stays open and updateModeBt(2) is
     * called on it.
     */
    override fun submitAppraisalTemplateCallback(success: Boolean) {
        super.submitAppraisalTemplateCallback(success)
        LogUtils.i(tag, "Appraise submitAppraisalTemplateCallback success = $success")
        if (success) {
            ToastUtils.show(getString(R.string.appraisal_after_class_submit_success))
            evaluationDialog?.dismiss()
        } else {
            ToastUtils.show(getString(R.string.appraisal_after_class_submit_fail))
            evaluationDialog?.updateModeBt(2)
        }
    }

    /**
     * Created on the first template that needs it and reused for later ones.
     */
    private var evaluationDialog: EvaluationDialog? = null
    /**
     * A teaEvaluation of 0 means no teacher rating, so nothing is shown. Submit sends the lesson
     * id and content of the response this call received.
     */
    override fun getAppraisalTemplateCallback(response: AppraisalTemplateBean) {
        super.getAppraisalTemplateCallback(response)
        LogUtils.i(tag, "Appraise getAppraisalTemplateCallback $response")
        //判断是否需要显示老师打分，如果为0 老师不打分
        if (response.teaEvaluation != 0) {
            if (evaluationDialog == null) {
                evaluationDialog = EvaluationDialog(this)
            }
            evaluationDialog?.setData(response)
            evaluationDialog?.show()
            //评价结果回调
            evaluationDialog?.setOnEvDialogResultCallback(object : OnEvDialogResultCallback {
                override fun submit() {
                    LogUtils.i(tag, "Appraise submitAppraisalTemplate $response")
                    presenter.submitAppraisalTemplate(response.lessonId, response.content)
                }

                override fun cancel() {
                }

                override fun close() {
                }
            })
        }
    }
}
