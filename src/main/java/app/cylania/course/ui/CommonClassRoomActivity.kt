/*
 * Holds what the booking and quick-start screens share. It reads the permission entity and screen
 * mode from the intent, then sends initView to one of three package hooks that subclasses
 * implement. A subclass starts a request with showLoading. The callbacks here that end a request
 * (fail, failShowDialog, createSubscribeResult and updateSubscribeResult) dismiss that loading,
 * and the remaining callbacks are empty, so subclasses override only the ones they use.
 */
package app.cylania.course.ui

import androidx.databinding.ViewDataBinding
import app.cylania.R
import app.cylania.base.BaseMvpActivity
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.CreateRoomPresenter
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.ClassroomNumEntity

/**
 * initView tests only for 5 and 6, and any other package code goes to the business hook.
 */
const val BUSINESS_EXPERIENCE = 3

const val FREE_EXPERIENCE = 5

const val PRO_EXPERIENCE = 6

abstract class CommonClassRoomActivity<VBD : ViewDataBinding> : BaseMvpActivity<CreateRoomPresenter, VBD>(),
    CourseContract.CreateRoomPresenter {
    companion object {
        const val defaultCode = 0
    }

    /**
     * 创建、编辑、预约、预习使用的实体
     */
    var mAllPermissionEntity: AllPermissionEntity? = null

    /**
     * 创建课堂的模式，6为预习版
     */
    var mClassRoomType: Int = 1

    /**
     * Returns true only on devices PhoneDataManager counts as a pad.
     */
    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    override fun getPresenter() = CreateRoomPresenter()

    override fun initParams() {
        super.initParams()
        intent?.let {
            // When the mode extra is missing, the mode stays at 1.
            mAllPermissionEntity = it.getSerializableExtra("CREATE_CLASS_ALL_PERMISSION") as AllPermissionEntity?
            mClassRoomType = it.getIntExtra("createroom_mode", 1)
        }

        // finish() does not return from this method, and later code reads the entity only through
        // safe calls.
        if (mAllPermissionEntity == null) {
            LogUtils.i("Create Room empty AllPermissionEntity")
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // A null entity, permission or code also falls to else. For example, code 5 calls
        // freeExperience, code 6 calls proExperience, and code 3 or null calls businessExperience.
        when (mAllPermissionEntity?.getPermission()?.getPackageCode()) {
            FREE_EXPERIENCE -> {
                //体验版
                freeExperience()
            }
            PRO_EXPERIENCE -> {
                //预习版
                proExperience()
            }
            else -> {
                //商业版
                businessExperience()
                // 企业版
            }
        }
    }

    /**
     * The hooks are called from initView after super.initView(). Any initView code a subclass runs
     * after its own super call comes later and can override what these hooks set.
     */
    abstract fun freeExperience()

    abstract fun proExperience()

    abstract fun businessExperience()

    /**
     * This only dismisses loading and shows no message.
     */
    override fun fail(msg: String) {
        dismissLoading()
    }

    /**
     *  预约、编辑、立即创建 回调
     */
    override fun createSubscribeResult(result: String, startTime: Long) {
        dismissLoading()
    }

    /**
     * 删除预约回调
     */
    override fun deleteSubscribeResult(result: Boolean) {

    }

    /**
     * 编辑时判断权限和当前学校回调
     */
    override fun editClassPermissionCheck(allPermissionEntity: AllPermissionEntity) {

    }

    /**
     * 更新预约回调
     */
    override fun updateSubscribeResult(result: Boolean) {
        dismissLoading()
    }

    /**
     * 创建、编辑课堂返回结果
     */
    override fun createClassRoom(classroomNumEntity: ClassroomNumEntity) {

    }

    /**
     * 提交班级评价结果回调
     */
    override fun submitAppraisalTemplateCallback(response: Boolean) {

    }

    /**
     * 班级评价模板回调
     */
    override fun getAppraisalTemplateCallback(response: AppraisalTemplateBean) {

    }

    /**
     * 邀请学生权限回调
     */
    override fun inviteStudentPermissionResult(allPermissionEntity: AllPermissionEntity, inviteAllPermissionEntity: AllPermissionEntity?) {

    }

    /**
     * 展示失败弹窗
     */
    override fun failShowDialog(errorCode: Int) {
        dismissLoading()
        // Each listed code maps to its own string. Any other code gives an empty message, but the
        // dialog is still shown.
        val errorMsg = when (errorCode) {
            968 -> {
                getString(R.string.subscribe_error_968_msg)
            }

            969 -> {
                getString(R.string.subscribe_error_969_msg)
            }

            970 -> {
                getString(R.string.subscribe_error_970_msg)
            }

            971 -> {
                getString(R.string.subscribe_error_971_msg)
            }

            972 -> {
                getString(R.string.subscribe_error_972_msg)
            }

            973 -> {
                getString(R.string.subscribe_error_973_msg)
            }

            911-> {
                getString(R.string.subscribe_error_911_msg)
            }

            else -> {
                ""
            }
        }
        // The confirm action passed here is an empty lambda.
        showConfirm({ }, getString(R.string.close_room), errorMsg, "")
    }
}
