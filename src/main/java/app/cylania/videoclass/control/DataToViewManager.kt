/*
 * Connects the class screen's views and callbacks to the shared ClassDataManager singleton and to
 * the change managers it holds. binder must run first. It creates and registers a session change
 * manager, then caches the user, window, device and move managers (window and move for group 0),
 * and registers the singleton with NeuApi for session state, custom signals and doodle commands.
 * Most add and set methods pass their view or callback to those cached managers, so they do
 * nothing until binder has filled them. unBinder drops the cached references and undoes the NeuApi
 * and singleton registrations.
 */
package app.cylania.videoclass.control

import ai.velmerel.sdk.api.NeuApi
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.ClassDeviceDataChangeManager
import app.cylania.videoclass.control.classdata.ClassSessionDataChangeManager
import app.cylania.videoclass.control.classdata.ClassSessionManager
import app.cylania.videoclass.control.classdata.ClassUserDataChangeManager
import app.cylania.videoclass.control.classdata.ClassWindowDataChangeManager
import app.cylania.videoclass.control.classdata.DataTransformDeviceData
import app.cylania.videoclass.control.classdata.DataTransformGroupData
import app.cylania.videoclass.control.classdata.DataTransformMoveData
import app.cylania.videoclass.control.classdata.DataTransformUserData
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.VideoMoveChangeManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout
import app.cylania.videoclass.view.calssVideo.VideoShowLayout
import app.cylania.videoclass.view.calssVideo.vertical.VerticalClassVideoShowLayout
import app.cylania.widget.dialog.common.group.GroupDiscussionManager

/**
 * 数据分发View管理
 *
 */
class DataToViewManager {

    /**
     * Assigned the singleton once in init. The methods below still call
     * ClassDataManager.getInstance() directly instead of using this field.
     */
    var mClassDataManager: ClassDataManager
    var mClassUserDataChangeManager: ClassUserDataChangeManager? = null
    var mClassSessionDataChangeManager: ClassSessionDataChangeManager? = null
    var mClassWindowDataChangeManager: ClassWindowDataChangeManager? = null
    var mVideoMoveChangeManager: VideoMoveChangeManager? = null
    var mClassDeviceDataChangeManager: ClassDeviceDataChangeManager? = null
    var mBlackboardLayout: ViewGroup? = null

    /**
     * Each getter is given its own JVM name because a plain property getter would compile to
     * getClassSessionManager() and the others, which would clash with the explicit functions of
     * those names below.
     */
    @get:JvmName("classSessionManagerValue") val classSessionManager get() = getClassSessionManager()
    @get:JvmName("dataTransformUserDataValue") val dataTransformUserData get() = getDataTransformUserData()
    @get:JvmName("dataTransformGroupDataValue") val dataTransformGroupData get() = getDataTransformGroupData()
    @get:JvmName("dataTransformWindowDataValue") val dataTransformWindowData get() = getDataTransformWindowData()
    @get:JvmName("dataTransformMoveDataValue") val dataTransformMoveData get() = getDataTransformMoveData()
    @get:JvmName("dataTransformDeviceDataValue") val dataTransformDeviceData get() = getDataTransformDeviceData()

    /**
     * Reads the singleton on every call rather than caching, so the result is whatever
     * ClassDataManager holds at that moment, or null.
     */
    fun getClassSessionManager(): ClassSessionManager? {
        return ClassDataManager.getInstance().mClassSessionManager
    }

    fun getDataTransformUserData(): DataTransformUserData? {
        return ClassDataManager.getInstance().dataTransformUserData
    }

    fun getDataTransformGroupData(): DataTransformGroupData? {
        return ClassDataManager.getInstance().mDataTransformGroupData
    }

    // group id 0 is the main room
    fun getDataTransformWindowData(): DataTransformWindowData? {
        return ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(0L)
    }

    fun getDataTransformMoveData(): DataTransformMoveData? {
        return ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(0L)
    }

    fun getDataTransformDeviceData(): DataTransformDeviceData? {
        return ClassDataManager.getInstance().mDataTransformDeviceData
    }

    /**
     * Runs before any other member is used, so mClassDataManager is never uninitialized.
     */
    init {
        mClassDataManager = ClassDataManager.getInstance()
    }

    fun binder(
        context: Context,
        currentTime: Long,
        objectInitManager: ObjectInitManager?,
        groupDiscussionManager: GroupDiscussionManager?,
        onObjectCreateCallback: OnObjectCreateCallback,
        sdkSignalCallback: ClassDataManager.OnReceiveSdkSignalCallback
    ) {

        // Each binder call builds a fresh session change manager and replaces the previous
        // reference.
        this.mClassSessionDataChangeManager =
            ClassSessionDataChangeManager(ClassDataManager.getInstance())
        // Registration comes before the reads from mDataCreateManager below, and the user manager
        // is initialized with context and objectInitManager before it is cached.
        ClassDataManager.getInstance().register(
            mClassSessionDataChangeManager,
            currentTime,
            onObjectCreateCallback, sdkSignalCallback
        )
        ClassDataManager.getInstance().mDataCreateManager?.userDataChangeManager?.initObj(
            context,
            objectInitManager
        )
        // Each reference is read through the null-safe mDataCreateManager, so any of them stays
        // null if that manager is absent.
        this.mClassUserDataChangeManager = ClassDataManager.getInstance().mDataCreateManager?.userDataChangeManager
        this.mClassWindowDataChangeManager = ClassDataManager.getInstance().mDataCreateManager
            ?.byGroupIdFindWindowChangeManager(0L)
        this.mClassDeviceDataChangeManager = ClassDataManager.getInstance().mDataCreateManager?.deviceChangeManager
        this.mVideoMoveChangeManager = ClassDataManager.getInstance().mDataCreateManager
            ?.byGroupIdFindMoveChangeManager(0L)
        // These three registrations are undone, with the same arguments, near the end of unBinder.
        NeuApi.registerSessionState(ClassDataManager.getInstance().mClassSessionManager)
        NeuApi.message().registerCustomSignalListener(ClassDataManager.getInstance())
        NeuApi.message().registerDoodleCommandListener(ClassDataManager.getInstance())

        // Group discussion is wired only when a manager is supplied, and it reuses the same
        // objectInitManager.
        groupDiscussionManager?.also { manager ->
            ClassDataManager.getInstance().mDataCreateManager?.groupChangeManager?.setGroupDiscussionManager(
                manager,
                objectInitManager
            )
        }
    }

    /**
     * 添加电子白板每一个view到管理类里面
     */
    fun addBlackboardLayout(blackboardLayout: ViewGroup) {
        // Kept only so unBinder can release it. The vertical variant writes the same field, so
        // only the most recently added blackboard is held.
        this.mBlackboardLayout = blackboardLayout
        mVideoMoveChangeManager?.addBlackboardLayout(blackboardLayout)
    }

    /**
     * 添加教室每一个view到管理类里面
     */
    fun addShowLayout(showLayout: VideoShowLayout) {
        // No-op until binder has cached the user change manager.
        mClassUserDataChangeManager?.setShowLayout(showLayout)
    }

    /**
     * 添加竖屏黑板每一个view到管理类里面
     */
    fun addVerticalBlackboardLayout(blackboardLayout: ViewGroup) {
        this.mBlackboardLayout = blackboardLayout
        mVideoMoveChangeManager?.addVerticalBlackboardLayout(blackboardLayout)
    }

    /**
     * 添加竖屏教室每一个view到管理类里面
     */
    fun addVerticalShowLayout(showLayout: VerticalClassVideoShowLayout) {
        mClassUserDataChangeManager?.setVerticalClassVideoLayout(showLayout)
    }

    // 邀请挂断回调
    fun setOnMemberUpdataCallback(callback: OnMemberUpdataCallback) {
        mClassSessionDataChangeManager?.setOnMemberUpdataCallback(callback)
    }

    // 举手状态回调
    fun setHandup(uId: Long, handUp: Boolean) {
        // Goes straight to the singleton's operation callback rather than a cached manager, so it
        // does not depend on binder, and it does nothing when that callback is null.
        ClassDataManager.getInstance().mOnClassOperationCallback?.onHandUp(uId, handUp)
    }

    fun setCupContainer(view: FrameLayout?) {
        // A null container is ignored rather than passed on.
        view?.let {
            mClassUserDataChangeManager?.setCupContanier(it)
        }
    }

    // 设置邀请成功回调
    fun setOnInviteStepCallback(callback: OnInviteStepCallback?) {
        // Uses the singleton's user data directly, and a null callback is passed through as is.
        ClassDataManager.getInstance().mDataTransformUserData?.setOnInviteStepCallback(callback)
    }

    // 当前正在点击框框信号回调
    fun setWindFileCallback(callback: ClassContract.ClassFragmentView) {
        // The main-room window data always receives the callback.
        ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(0L)
            ?.setWindfileCallback(callback)
        // When the user is in a group rather than the main room, the entered group's window data
        // holds the same callback as well.
        if (!ConstantUtils.isMyselfInMainRoom()) {
            ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(
                ClassConfigManager.enterGroupId
            )?.setWindfileCallback(callback)
        }
    }

    fun setSignalAppResultCallback(resultCallback: OnSignalAppResultCallback) {
        // Stored on the singleton, independent of the cached managers.
        ClassDataManager.getInstance().setSignalAppResultCallback(resultCallback)
    }

    fun setOnHandsUpListCallback(callback: OnHandsUpListCallback?) {
        mClassUserDataChangeManager?.setOnHandsUpListCallback(callback)
    }

    fun unBinder() {
        if (mBlackboardLayout != null) {
            mBlackboardLayout = null
        }
        if (mClassUserDataChangeManager != null) {
            mClassUserDataChangeManager = null
        }
        // The session manager's own unBinder runs before its reference is dropped. The other
        // managers are only dereferenced here.
        mClassSessionDataChangeManager?.unBinder()
        if (mClassSessionDataChangeManager != null) {
            mClassSessionDataChangeManager = null
        }
        if (mClassWindowDataChangeManager != null) {
            mClassWindowDataChangeManager = null
        }
        if (mVideoMoveChangeManager != null) {
            mVideoMoveChangeManager = null
        }
        // Clears every group message listener at once, whichever group registered it.
        GroupReceiveMessage.unBindAllListener()
        NeuApi.unRegisterSessionState(ClassDataManager.getInstance().mClassSessionManager)
        NeuApi.message().unRegisterCustomSignalListener(ClassDataManager.getInstance())
        NeuApi.message().unRegisterDoodleCommandListener(ClassDataManager.getInstance())
        // The singleton is unregistered last, after its NeuApi session and message listeners have
        // been removed.
        ClassDataManager.getInstance().unRegister()
    }

    fun setBottomTools(bottomLayout: ClassBottomLayout) {
        // Like the other setters below, this forwards to the cached user change manager and does
        // nothing when binder has not run.
        mClassUserDataChangeManager?.setBottomTools(bottomLayout)
    }

    fun setSwitchView(rlSwitchContainer: ViewGroup?) {
        mClassUserDataChangeManager?.setSwitchView(rlSwitchContainer)
    }

    fun setPanelAndCourseWareView(
        videoToolsList: ImageView,
        videoToolsLayout: View,
        cloudDiskCourseWareView: LinearLayout
    ) {
        // The course-ware view and the panel tools go to the same user change manager, course-ware
        // first.
        mClassUserDataChangeManager?.setCourseWareView(cloudDiskCourseWareView)
        mClassUserDataChangeManager?.setPanelToolsView(videoToolsList, videoToolsLayout)
    }
}
