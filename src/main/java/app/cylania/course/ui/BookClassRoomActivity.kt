/*
 * Runs the form that books a scheduled classroom or edits an existing booking. An intent flag sets
 * edit mode, and that mode decides the title, which fields show and which presenter call
 * submitRoom makes. The permission entity and the package-specific hooks come from
 * CommonClassRoomActivity. The presenter's result callbacks close the screen, and a new booking
 * hands its lesson id and start time back to the caller.
 */
package app.cylania.course.ui

import android.content.Intent
import android.view.View
import app.cylania.R
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.course.presenter.CourseContract
import app.cylania.course.widget.room.bean.RoomInfo
import app.cylania.databinding.ActivityBookClassRoomBinding
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils

class BookClassRoomActivity: CommonClassRoomActivity<ActivityBookClassRoomBinding>(), CourseContract.CreateRoomPresenter {

    /**
     * This stays false until initBaseTitleBar reads the extra, so initView and submitRoom see edit
     * mode only if the title bar is set up before them.
     */
    private var isEditing = false

    override fun getContentLayoutRes(): Int = R.layout.activity_book_class_room

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        isEditing = intent.getBooleanExtra("is_edit_book_class_room", false)

        val title: String = if (isEditing) {
            getString(R.string.croom_change_subscribe_class)
        } else {
            getString(R.string.create_subscribe_room_title)
        }
        setting.setTitle(title)
    }

    override fun initListener() {
        binding.createClassRoomTv.setOnClickListener {
            submitRoom()
        }
    }

    private fun submitRoom() {
        val roomName = binding.editClassRoomNameV.getClassRoomName()

        // A name with a special character is rejected with a toast before showLoading, so no
        // loading indicator is left to dismiss.
        if (StringUtils.isStringContainSpecialChar(roomName)){
            ToastUtils.show(R.string.nick_name_limit_char)
            return
        }

        // The base class dismisses this in fail, failShowDialog, createSubscribeResult and
        // updateSubscribeResult.
        showLoading()

        if (isEditing) {
            presenter.updateSubscribeClassRoom(buildRoomInfoMap())
        } else {
            presenter.createSubscribeClassRoom(buildRoomInfoMap())
        }
    }

    override fun initView() {
        super.initView()
        binding.layoutMainViewTextOnlyCreateItem.etTextItemName.text = mAllPermissionEntity?.getSchool()?.getOrgName()
        binding.followSettingCB.isChecked = mAllPermissionEntity?.getSetting()?.getFollow() == 1

        // A followed setting prefills the name and duration, and the fallback applies only when
        // getDuration() is null. This runs after super.initView() has made its package call, so on
        // the free package this duration call comes after the limit set in freeExperience.
        if (mAllPermissionEntity?.getSetting()?.getFollow() == 1) {
            binding.editClassRoomNameV.setClassRoomName(mAllPermissionEntity?.getSetting()?.getTitle())
            // 默认时长 45 分钟（毫秒）
            binding.selectCourseDurationV.limitExperienceDuration(mAllPermissionEntity?.getSetting()?.getDuration()
                ?: 2700000L)
        }

        if (isEditing) {
            binding.layoutMainViewTextOnlyCreateItem.organizationLL.visibility = View.GONE
            binding.createClassRoomTv.text = getString(R.string.save)
            binding.selectCourseTimeV.setBookClassRoomStartTime(mAllPermissionEntity?.getSetting()?.getStartTime())
        }
    }

    override fun businessExperience() {
        // Only the free and pro hooks pass a maximum lecture count, so the business hook hides the
        // row instead.
        binding.numOfLectureV.visibility = View.GONE
    }

    override fun freeExperience() {
        binding.numOfLectureV.limitNumberOfLecture(mAllPermissionEntity?.getPermission()?.getMaxNumber())
        binding.selectCourseDurationV.limitExperienceDuration(
                mAllPermissionEntity?.getPermission()?.getMaxHour(),
                mAllPermissionEntity?.getPermission()?.getMaxMinute()
            )
    }

    override fun proExperience() {
        binding.numOfLectureV.limitNumberOfLecture(mAllPermissionEntity?.getPermission()?.getMaxNumber())
    }

    /**
     * 创建、编辑课堂的数据信息
     */
    private fun buildRoomInfoMap() = RoomInfo.roomInfoToMap(
        binding.editClassRoomNameV.getClassRoomName(),
        binding.selectCourseTimeV.getCourseSelectedStartTime(),
        binding.selectCourseDurationV.getCourseDurationTime(),
        if (binding.followSettingCB.isChecked) 1 else 0,
        if (isEditing) mAllPermissionEntity?.getId() else ""
    )

    /**
     * 更新预约回调
     */
    override fun updateSubscribeResult(result: Boolean) {
        super.updateSubscribeResult(result)
        // On false the form stays open for another try, and super has already dismissed loading.
        if (result) {
            finish()
        }
    }

    override fun createSubscribeResult(result: String, startTime: Long) {
        super.createSubscribeResult(result, startTime)
        // The presenter's start time and lesson id go back to the caller under result code 2001,
        // and the screen closes whatever lesson id string arrives.
        val intent = Intent().apply {
            putExtra("create_classroom_subscribe_success_startTime", startTime)
            putExtra("create_classroom_subscribe_success_lessonId", result)
        }
        setResult(2001, intent)
        finish()
    }

    companion object {
        /**
         * The "book" button's click, for listeners that hold only the activity.
         */
        fun handleClick(activity: BookClassRoomActivity) {
            // This goes through the listener set in initListener, so it runs the same name check
            // and submission as a tap.
            activity.binding.createClassRoomTv.performClick()
        }
    }
}
