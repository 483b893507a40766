/*
 * Keeps one shared manager, reached through the lazily created instance, that holds the roster
 * dialog and the device-info popup and passes user-state changes to the roster only while it is
 * showing. Callers set dataTransformUserData and showLayout before openRegisterListDialog, because
 * that method hands both to the dialog. Refresh calls made while the roster is closed or was never
 * opened are dropped. The cup, device and reward popups come from DialogsManager. Each is placed
 * above or below its anchor using isBeyondScreen, then shifted sideways once OnLayerResultCallback
 * reports its size. unBinder releases every held reference and clears mSayMap.
 */
package app.cylania.videoclass.control.registerList

import android.content.Context
import android.view.Gravity
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.DataTransformDeviceData
import app.cylania.videoclass.control.classdata.DataTransformUserData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.calssVideo.VideoShowLayout
import app.cylania.videoclass.view.register.OnRegisterCallback
import app.cylania.widget.dialog.base.OnLayerResultCallback
import app.cylania.widget.dialog.common.DeviceInfoDialog
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.RegisterListDialog
import app.cylania.widget.dialog.common.iml.OnSelectedResultCallback
import app.cylania.widget.dialog.common.reward.OnRewardSelectedCallback

/**
 * <p>类描述：学生名册管理类<p>
 */
class RegisterListManager {
    /**
     * Replaced on every openRegisterListDialog. Its showing state is the gate for almost every
     * refresh method below.
     */
    private var registerListDialog: RegisterListDialog? = null
    /**
     * Kept so removeUserData can close the popup when the user it shows goes offline.
     */
    private var deviceInfoDialog: DeviceInfoDialog? = null
    private var registerCallback: OnRegisterCallback? = null
    private var dataTransformUserData: DataTransformUserData? = null
    /**
     * Holds the last speaking flag per uid, written by updateSaying whether or not the roster is
     * open. unBinder empties it.
     */
    var mSayMap: MutableMap<Long, Boolean> = HashMap()
    var mIsBBMoreMax: Boolean = false
    private var showLayout: VideoShowLayout? = null

    /**
     * A null dialog counts as not showing, so refreshes before the first open are no-ops.
     */
    private val isDialogShowing: Boolean
        get() = registerListDialog?.isShowIng() == true

    /**
     * Tests whether a popup of the given height would reach the screen bottom if placed under the
     * anchor. It adds the anchor's on-screen top y, its measured height and the popup height, then
     * compares the sum with the screen height from CalculateCourseUtils. Example: y=900, view 100,
     * popup 200 on a 1080 screen gives 1200 >= 1080, so true, and callers anchor the popup above.
     * Reaching the bottom exactly also counts as beyond.
     */
    private fun isBeyondScreen(height: Int, slBrushLayer: View): Boolean {
        val mClassInfo = CalculateCourseUtils.getInstance().classInfo
        val location = IntArray(2)
        slBrushLayer.getLocationOnScreen(location)
        val y = location[1]
        val viewHeight = slBrushLayer.measuredHeight
        LogUtils.i(
            TAG,
            "isBeyondScreen====y=" + y + "viewHeight=" + viewHeight + "height=" + height + "screenHeight=" + mClassInfo.sreenHeight
        )
        return y + viewHeight + height >= mClassInfo.sreenHeight
    }

    /**
     * Acts only while the roster is showing. A uid already in mRegisterIdList is not added again
     * unless isForceRefresh is set. For a duplicate sub-camera, the main user found through
     * relativeUid is passed again without force so its row is redrawn. New or forced entries go to
     * the dialog, and registerCallback then gets onRefreshDevice for the uid.
     */
    fun addNewUserData(userData: UserData, isForceRefresh: Boolean) {
        if (isDialogShowing) {
            val registerIdList = registerListDialog?.mRegisterIdList
            if (registerIdList != null && registerIdList.contains(userData.uid) && !isForceRefresh) {
                if (ConstantUtils.isSubCamera(userData.roleType)) {
                    LogUtils.i(
                        TAG,
                        "addNewUserData===isSubCamera" + userData.uid
                    )
                    val uid = userData.relativeUid
                    val mainUserData = dataTransformUserData?.getUserDataById(uid)
                    if (mainUserData != null) {
                        LogUtils.i(TAG, "addNewUserData===refresh mainView")
                        registerListDialog?.addNewUserData(mainUserData, false)
                    } else {
                        LogUtils.i(TAG, "addNewUserData===mainUserData isNULL")
                    }
                }
                // All duplicates end here, sub-camera or not, so onRefreshDevice is not fired for
                // them.
                return
            }
            LogUtils.i(TAG, "addNewUserData===add" + userData.uid)
            registerListDialog?.addNewUserData(userData, isForceRefresh)
            registerCallback?.onRefreshDevice(userData.uid)
        }
    }

    /**
     * Hides with View.INVISIBLE and keeps the reference, unlike unBinder, which uses GONE and
     * drops it.
     */
    fun dismiss() {
        if (registerListDialog != null) {
            LogUtils.i(TAG, "dismiss学生名册")
            registerListDialog?.dismiss(View.INVISIBLE)
        }
    }

    fun forScreen() {
        if (isDialogShowing) {
            registerListDialog?.forScreen()
        }
    }

    fun onRefresh() {
        if (isDialogShowing) {
            registerListDialog?.onRefresh()
        }
    }

    /**
     * The cup popup is not stored in a field, so later refreshes and unBinder never reach it. When
     * the popup would overflow below the anchor, its background is flipped and it is anchored with
     * TOP; otherwise it uses BOTTOM.
     */
    fun openCupInfoDialog(
        context: Context,
        uId: Long,
        view: View,
        onSelectedItemCallback: OnSelectedResultCallback?
    ) {
        val giveCupDialog =
            DialogsManager.instance.getGiveCupDialog(uId, view, context, onSelectedItemCallback)
        if (isBeyondScreen(giveCupDialog?.height ?: 0, view)) {
            giveCupDialog?.setBackgroundTopOrBottom(true)
            giveCupDialog?.setTargetView(view, Gravity.TOP.toInt())
        } else {
            giveCupDialog?.setBackgroundTopOrBottom(false)
            giveCupDialog?.setTargetView(view, Gravity.BOTTOM.toInt())
        }
        giveCupDialog?.show()
        giveCupDialog?.setLayerResultCallback(object : OnLayerResultCallback {
            override fun onViewSize(
                targetViewWidth: Int,
                targetViewHeight: Int,
                rootViewWidth: Int,
                rootViewHeight: Int,
                width: Int,
                height: Int
            ) {
                // Centres the popup on the anchor. A 300-wide popup over a 100-wide anchor gives x
                // = 150 - 50 = 100, so the shift passed is -100.
                val x = width / 2 - targetViewWidth / 2
                LogUtils.i(TAG, "openCupInfoDialog==" + x)
                giveCupDialog?.updataXY(-x.toFloat(), 0f) // 居中显示
            }
        })
    }

    fun openDeviceInfoDialog(
        context: Context,
        uId: Long,
        view: View,
        dataTransformDeviceData: DataTransformDeviceData?
    ) {
        // Each call overwrites the stored popup. The uid is set before placement and show.
        deviceInfoDialog = DialogsManager.instance.getDeviceInfoDialog(context, dataTransformDeviceData)
        deviceInfoDialog?.updateInfo(uId)
        if (isBeyondScreen(deviceInfoDialog?.height ?: 0, view)) {
            // Direction code 4 pairs with TOP and code 2 with BOTTOM, the same pairing
            // openRewardDialog uses.
            deviceInfoDialog?.setDirectionAndOff(4, 0)
            deviceInfoDialog?.setTargetView(view, Gravity.TOP.toInt())
        } else {
            deviceInfoDialog?.setDirectionAndOff(2, 0)
            deviceInfoDialog?.setTargetView(view, Gravity.BOTTOM.toInt())
        }
        deviceInfoDialog?.show()
        deviceInfoDialog?.setLayerResultCallback(object : OnLayerResultCallback {
            // Only the horizontal correction is passed on; moveY is ignored.
            override fun onBeyondScreenMove(moveX: Int, moveY: Int) {
                deviceInfoDialog?.setUpdateDatumPoint(moveX)
            }

            override fun onViewSize(
                targetViewWidth: Int,
                targetViewHeight: Int,
                rootViewWidth: Int,
                rootViewHeight: Int,
                width: Int,
                height: Int
            ) {
                // Subtracts the full anchor width, not half as in the cup popup. Popup 300 and
                // anchor 100 give x = 150 - 100 = 50, so the shift is -50.
                val x = width / 2 - targetViewWidth
                deviceInfoDialog?.updataXY(-x.toFloat(), 0f)
            }
        })
    }

    fun openRegisterListDialog(
        context: Context,
        rlToolLayout: View,
        callback: OnRegisterCallback
    ) {
        LogUtils.i(TAG, "open registerList")
        // Each open fetches the dialog again and replaces both the stored dialog and the callback.
        registerListDialog = DialogsManager.instance.getRegisterListDialog(context, rlToolLayout)
        registerCallback = callback
        // Passes whatever data source and layout were set earlier; they are null if the setters
        // were not called.
        registerListDialog?.setDataTransformUserData(dataTransformUserData, showLayout, callback)
        registerListDialog?.show()
        // refreshGrouping checks isDialogShowing, so it only reaches the dialog when called after
        // show.
        refreshGrouping()
        registerListDialog?.setLayerResultCallback(object : OnLayerResultCallback {
            override fun onViewSize(
                targetViewWidth: Int,
                targetViewHeight: Int,
                rootViewWidth: Int,
                rootViewHeight: Int,
                width: Int,
                height: Int
            ) {
                LogUtils.i(TAG, "openRegisterListDialog==== childWidth=" + width + "childHeight=" + height)
            }
        })
    }

    /**
     * Does nothing when view is null. The uid and count are applied before show, and the selection
     * callback is attached last.
     */
    fun openRewardDialog(
        context: Context,
        uId: Long,
        view: View?,
        count: Int,
        onRewardSelectedCallback: OnRewardSelectedCallback
    ) {
        if (view != null) {
            val rewardListDialog = DialogsManager.instance.getRewardDialog(context)
            rewardListDialog?.updateUid(uId)
            val isBeyondScreen = isBeyondScreen(rewardListDialog?.height ?: 0, view)
            LogUtils.i(TAG, "openRewardDialog  isBeyondScreen:%s", isBeyondScreen)
            if (isBeyondScreen) {
                rewardListDialog?.setDirectionAndOff(4, 0)
                rewardListDialog?.setTargetView(view, Gravity.TOP.toInt())
            } else {
                rewardListDialog?.setDirectionAndOff(2, 0)
                rewardListDialog?.setTargetView(view, Gravity.BOTTOM.toInt())
            }
            rewardListDialog?.updateUi(count)
            rewardListDialog?.show()
            rewardListDialog?.setLayerResultCallback(object : OnLayerResultCallback {
                override fun onBeyondScreenMove(moveX: Int, moveY: Int) {
                    rewardListDialog.setUpdateDatumPoint(moveX)
                }

                override fun onViewSize(
                    targetViewWidth: Int,
                    targetViewHeight: Int,
                    rootViewWidth: Int,
                    rootViewHeight: Int,
                    width: Int,
                    height: Int
                ) {
                    // Same offset as the device popup: popup 300 and anchor 100 give -50.
                    val x = -(width / 2 - targetViewWidth).toFloat()
                    rewardListDialog.updataXY(x, 0f)
                }
            })
            rewardListDialog?.setOnRewardSelectedCallback(onRewardSelectedCallback)
        }
    }

    fun refreshAdapter() {
        if (isDialogShowing) {
            registerListDialog?.refreshAdapter()
        }
    }

    fun refreshAllMute() {
        if (isDialogShowing) {
            LogUtils.i(TAG, "refreshAllMute")
            registerListDialog?.refreshAllMute()
        }
    }

    fun refreshAllSize(allSize: Int) {
        if (isDialogShowing) {
            registerListDialog?.refreshAllSize(allSize)
        }
    }

    /**
     * When the changed user is the local one, the whole dialog is reset rather than a single row
     * updated.
     */
    fun refreshAssChange(newUserData: UserData) {
        if (isDialogShowing) {
            if (ConstantUtils.isMySelf(newUserData.uid)) {
                registerListDialog?.resetDialog()
            } else {
                registerListDialog?.refreshAssChange(newUserData)
            }
        }
    }

    fun refreshBrash(userData: UserData) {
        if (isDialogShowing) {
            registerListDialog?.refreshBrash(userData)
        }
    }

    /**
     * When isShowAllRegisterList is true, the full camera refresh runs. Otherwise only sub-camera
     * users get a refreshSubCamera by uid, and other users are ignored.
     */
    fun refreshCam(userData: UserData) {
        if (isDialogShowing && ConstantUtils.isShowAllRegisterList()) {
            registerListDialog?.refreshCam(userData)
        } else if (isDialogShowing && ConstantUtils.isSubCamera(userData.roleType)) {
            LogUtils.i(TAG, "refreshCam ---isSubCamera")
            registerListDialog?.refreshSubCamera(userData.uid)
        }
    }

    /**
     * Like the device, hand, mic, seat and stage refreshes, this needs both the roster showing and
     * isShowAllRegisterList true. The name, reward, brash and grouping refreshes need only the
     * former.
     */
    fun refreshChatMute(userData: UserData) {
        if (isDialogShowing && ConstantUtils.isShowAllRegisterList()) {
            registerListDialog?.refreshChatMute(userData)
        }
    }

    fun refreshDevice(userData: UserData) {
        // The log runs even when the refresh itself is skipped.
        LogUtils.i(TAG, "refreshDevice ==" + userData.deviceType)
        if (isDialogShowing && ConstantUtils.isShowAllRegisterList()) {
            registerListDialog?.refreshDevice(userData)
        }
    }

    fun refreshGrouping() {
        if (isDialogShowing) {
            registerListDialog?.refreshGrouping()
        }
    }

    fun refreshHand(userData: UserData) {
        if (isDialogShowing && ConstantUtils.isShowAllRegisterList()) {
            LogUtils.i(TAG, "refreshHand==" + userData.isHandUp + "uid=" + userData.uid)
            registerListDialog?.refreshHand(userData)
        }
    }

    fun refreshMic(userData: UserData) {
        LogUtils.i(TAG, "refreshMic ==" + userData.isOpenMic)
        if (isDialogShowing && ConstantUtils.isShowAllRegisterList()) {
            registerListDialog?.refreshMic(userData)
        }
    }

    fun refreshName(userData: UserData) {
        if (isDialogShowing) {
            registerListDialog?.refreshName(userData)
        }
    }

    fun refreshReward(userData: UserData) {
        LogUtils.i(TAG, "refreshReward==" + userData.cupCount)
        if (isDialogShowing) {
            registerListDialog?.refreshReward(userData)
        }
    }

    fun refreshSeat(userData: UserData) {
        LogUtils.i(TAG, "refreshSeat==" + userData.isBrush)
        if (isDialogShowing && ConstantUtils.isShowAllRegisterList()) {
            registerListDialog?.refreshSeat(userData)
        }
    }

    fun refreshStage(userData: UserData) {
        if (isDialogShowing && ConstantUtils.isShowAllRegisterList()) {
            registerListDialog?.refreshStage(userData)
        }
    }

    /**
     * The roster row is marked offline rather than removed. The device-info popup is closed only
     * if it is showing and its uId matches the departing user.
     */
    fun removeUserData(userData: UserData) {
        if (isDialogShowing) {
            registerListDialog?.refreshOffline(userData)
        }
        if (deviceInfoDialog?.isShowIng() == true) {
            val isThisUid = deviceInfoDialog?.uId == userData.uid
            if (isThisUid) {
                deviceInfoDialog?.dismiss(View.GONE)
            }
        }
    }

    fun setDataTransformUserData(dataTransformUserData: DataTransformUserData?) {
        this.dataTransformUserData = dataTransformUserData
    }

    fun setShowLayout(videoShowLayout: VideoShowLayout?) {
        showLayout = videoShowLayout
    }

    /**
     * Unlike the refresh methods, this is not gated on the roster showing. It forwards the flag
     * whenever a dialog reference exists.
     */
    fun updateSaying(uid: Long, isSay: Boolean) {
        mSayMap[uid] = isSay
        registerListDialog?.updateSaying(uid, isSay)
    }

    /**
     * Drops references and hides both stored dialogs with GONE. A later open needs both setters
     * called again, because dataTransformUserData and showLayout are cleared too.
     */
    fun unBinder() {
        showLayout = null
        registerListDialog?.dismiss(View.GONE)
        registerListDialog = null
        deviceInfoDialog?.dismiss(View.GONE)
        deviceInfoDialog = null
        registerCallback = null
        mSayMap.clear()
        dataTransformUserData = null
    }

    companion object {
        @JvmName("obtainInstance")
        fun getInstance(): RegisterListManager = instance

        private const val TAG = "RegisterListManager"

        @JvmStatic
        val instance: RegisterListManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RegisterListManager()
        }
    }
}
