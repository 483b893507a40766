/*
 * Starts a classroom at once, or a prepare classroom when the mode extra is 6. Its initView runs
 * three steps in order: the base package hook, the mode-6 layout changes, then the
 * followed-setting prefill. Where two steps touch the same view, the later one wins. The button
 * hands creation straight to the presenter, and the results arrive in the callbacks of
 * CommonClassRoomActivity.
 */
package app.cylania.course.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import app.cylania.R
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.course.presenter.CourseContract
import app.cylania.databinding.ActivityQuickStartCourseBinding

class QuickStartCourseActivity : CommonClassRoomActivity<ActivityQuickStartCourseBinding>(), CourseContract.CreateRoomPresenter {

    companion object {
        const val defaultCode2 = 0
    }

    override fun getContentLayoutRes(): Int = R.layout.activity_quick_start_course

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        val title: String = if (mClassRoomType == 6) {
            getString(R.string.prepare_createroom_title)
        } else {
            getString(R.string.mian_createroom)
        }
        setting.setTitle(title)
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        binding.quickStartClassTv.setOnClickListener {
            // Unlike the booking screen, this request has no name check and no showLoading call
            // before it.
            presenter.createClassroom()
        }
    }

    override fun initView() {
        super.initView()
        binding.layoutMainViewTextOnlyCreateItem.etTextItemName.text = mAllPermissionEntity?.getSchool()?.getOrgName()
        // TextUtils.isEmpty treats a null name the same as an empty one, so a missing school also
        // hides the row.
        if (TextUtils.isEmpty(mAllPermissionEntity?.getSchool()?.getOrgName())){
            binding.layoutMainViewTextOnlyCreateItem.organizationLL.visibility = View.GONE
        }
        binding.followSettingCB.isChecked = mAllPermissionEntity?.getSetting()?.getFollow() == 1

        if (mClassRoomType == 6) {
            // 预习版
            binding.experienceClassRoomTv.visibility = View.VISIBLE
            // For example, on the free package with mode 6, freeExperience has already made the
            // duration view visible, and this line hides it again.
            binding.selectCourseDurationV.visibility = View.GONE
            binding.numOfLectureV.visibility = View.GONE
            binding.quickStartClassTv.text = getString(R.string.main_prepare_create_room)
        }
        if (mAllPermissionEntity?.getSetting()?.getFollow() == 1) {
            binding.editClassRoomNameV.setClassRoomName(mAllPermissionEntity?.getSetting()?.getTitle())
            // 默认时长 45 分钟（毫秒）
            binding.selectCourseDurationV.limitExperienceDuration(mAllPermissionEntity?.getSetting()?.getDuration()
                ?: 2700000L)
        }
    }

    override fun freeExperience() {
        // This view's visibility is reset here, but for mode 6 the later branch in initView
        // overrides it.
        binding.selectCourseDurationV.visibility = View.VISIBLE
        binding.selectCourseDurationV.limitExperienceDuration(mAllPermissionEntity?.getPermission()?.getMaxHour(),
            mAllPermissionEntity?.getPermission()?.getMaxMinute())
        binding.numOfLectureV.limitNumberOfLecture(mAllPermissionEntity?.getPermission()?.getMaxNumber())
    }

    override fun proExperience() {
        binding.numOfLectureV.limitNumberOfLecture(mAllPermissionEntity?.getPermission()?.getMaxNumber())
    }

    override fun businessExperience() {
        // Only the free and pro hooks apply a lecture cap, so business hides the row.
        binding.numOfLectureV.visibility = View.GONE
    }
}
