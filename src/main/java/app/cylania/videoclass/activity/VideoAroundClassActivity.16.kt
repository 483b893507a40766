package app.cylania.videoclass.activity

import android.view.View
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager

/**
 * This is the class view for ClassPresenter, bound to VclassAroundModelActivityBinding. It
 * implements each listener interface itself.
 */
class VideoAroundClassActivity :
    BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(),
    ClassContract.ClassView, OnMemberUpdataCallback,
    OnSignalAppResultCallback, OnCancleShowCallback, ISettingClickCallback, SchoolStatusResultListener,
    CameraOperateManager.OnCameraStatusListener, CloudStorageWindow.CloudStorageWindowListener,
    RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback,
    AppManager.IAppStatus, OnHandsUpListCallback,
    OnInviteStepCallback, OnObjectCreateCallback, IOrientationListener, TimeHandler.OnTimeIntervalListener {

    @JvmField
    var stateFlag: Boolean = false

    override fun useBaseTitleBar(): Boolean {
        return true
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    override fun onComplete() {

    }
    override fun isOpenTrimMemory(): Boolean {
        return true
    }

    override fun setAssFail(uid: Long) {
    }

    override fun onFocusModeError() {
    }
    /**
     * 控制按钮事件[view]
     *
     * @param view
     */
    fun onIvRegister(view: View) {
    }

    override fun registerSystem(): Boolean {
        return true
    }

    fun onReward(data: UserData?, isOpsAll: Boolean, addCount: Int) {
        // Fills in 0 for both trailing arguments of the five-argument onReward.
        onReward(data, isOpsAll, addCount, 0, 0)
    }

    override fun isHideSystemBars(): Boolean {
        return true
    }

    /**
     * The base handler is never called, so the back key never finishes this activity and has no
     * effect here.
     */
    override fun onBackPressed() {
    }

    companion object {
    }

    override fun onGetPermissions(type: Int) {
    }

    fun onDevice(x: Float, y: Float, view: View?, data: UserData?) {

    }

    fun onDismissWindow() {

    }

    /**
     * This always reports landscape, whatever the device's actual orientation is.
     */
    fun isLandscape(): Boolean {
        return true
    }

    /**点效点击[isIntercept]**/
    fun onInterceptTouchEvent(isIntercept: Boolean) {

    }

    /**检查学生是否显示或隐藏信息[checkStudentListMsgShowOrHidden]**/
    fun checkStudentListMsgShowOrHidden(list: List<StudentCheckItemData>) {}
    /**锁定退出显示[onLockShowLeave]**/
    fun onLockShowLeave() {

    }

}
