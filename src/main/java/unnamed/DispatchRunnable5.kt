/*
 * Performs one action on target, chosen by the integer type, such as a layout fix, a resource
 * shutdown, a state reset or a listener call. The type decides the class each branch casts target
 * to, so a mismatched pair throws ClassCastException. Most branches also use !!, so a null target
 * throws there too. Type codes with no branch, such as 2, 6 or 15, fall to the else branch, which
 * casts target to VideoItemView and hides its camera error view.
 */
package unnamed

import ai.velmerel.kit.audio.wav.PcmStreamToWav
import ai.velmerel.kit.live.codec.video.ScreenRecorder
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.transport.relay.impl.UdpSocket

import android.media.ImageReader
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout


import app.cylania.account.AccountManager
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.usercenter.ui.MineFragment
import app.cylania.base.BaseActivity
import app.cylania.cloudstorage.outclass.OutClassCourseDetailActivity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.ui.ScheduleFragment
import app.cylania.course.widget.switchImageTextPop.SwitchImageTextMenu
import app.cylania.course.widget.switchMechanism.SwitchMechanismMenu
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ThreadUtil
import app.cylania.vga.IAudioCallBack
import app.cylania.vga.RecordAudioUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.reward.RewardLayout
import app.cylania.videoclass.view.shareBrowser.ShareBrowserWindow
import app.cylania.videoclass.view.video.VideoItemView
import app.cylania.widget.RootViewGestureDetector
import app.cylania.widget.dialog.common.OpenListDialog
import app.cylania.widget.exo.base.NeuMedia3ControlView
import app.cylania.widget.floatview.permission.PermissionFragment
import app.cylania.widget.floatview.permission.PermissionUtils
import app.cylania.workspace.ui.TaskPanelActivity

import com.velmerel.account.interf.ILogoutStatus

import java.io.IOException

/**
 * Runs one of several posted actions on [target], selected by [type].
 */
class DispatchRunnable5(val target: Any?, val type: Int) : Runnable {
    override fun run() {
        when (this.type) {
            28 -> {
                (this.target as VideoItemView).rewardLayout.requestLayout()
            }

            27 -> {
                // Blocks the running thread for 300 ms, then takes the newest frame and closes it
                // at once, so the frame is dropped; a null result means no frame and is skipped.
                Thread.sleep(300L)
                (this.target as ImageReader).acquireLatestImage()?.close()
            }

            26 -> {
                // Keys are window ids of any Number type (toLong accepts Int or Long). Values are
                // nullable writing paths. Any other key type throws ClassCastException.
                val datas = this.target as HashMap<*, *>
                // data is the class data for group id 0, the source of the windows; data2, for the
                // entered group, receives them.
                val data = ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindClassData(0L)
                val data2 =
                    ClassDataManager.getInstance().mDataCreateManager
                        ?.byGroupIdFindClassData(ClassConfigManager.enterGroupId)
                val list = ArrayList<WindowData>()
                for (entry in datas.entries) {
                    val key = (entry.key as Number).toLong()
                    val value = entry.value as String?

                    val windowByWId: WindowData? =
                        data?.dataTransformWindowData?.getWindowDataByWId(key)
                    // Ids not found in the group-0 data are skipped. Example: {5 -> "a", 9 ->
                    // null} with only window 5 known yields one WindowData with path "a".
                    if (windowByWId != null) {
                        val windowData = WindowData()
                        // A null path becomes the empty string.
                        windowData.blackboardWritingPath = value ?: ""
                        windowData.addAll(windowByWId)
                        windowData.syncScroll = true
                        list.add(windowData)
                    }
                }
                // If data2 or its transform data is null, the built list is dropped without
                // effect.
                data2?.dataTransformWindowData?.syncMainClassRoomCourseToGroup(list)
            }

            25 -> {
                // Takes the URL of the first portrait entity, so the list must hold at least one
                // entry.
                val entityList = this.target as PortraitEntityList?
                AccountManager.getInstance().updateAvatarUrl(
                    NeuApiUtils.getInstance().getMySelfUId(),
                    entityList!!.getPortraitEntities()!!.get(0)!!.getUrl()
                )
            }

            24 -> {
                val udpSocket = this.target as UdpSocket?
                // Closes the channel once the socket's worker thread and executors are stopped.
                udpSocket!!.datagramChannel.use {
                    // use closes datagramChannel after these steps, even if one of them throws.
                    udpSocket.closed = true
                    udpSocket.readThread?.interrupt()
                    udpSocket.writeExecutor.shutdown()
                    udpSocket.readExecutor.shutdown()
                }
            }

            23 -> {
                // Re-lays out the task panel for the page it already shows.
                val taskPanelActivity = this.target as TaskPanelActivity?
                taskPanelActivity!!.updateLayoutForPage(taskPanelActivity.currentPage)
            }

            22 -> {
                // Both calls are null-safe, so a missing callback or data implementation is
                // skipped.
                val sysClassDataManager = this.target as SysClassDataManager
                sysClassDataManager.mOnSysLoadCallback?.onDismissLoading()
                sysClassDataManager.sysDataIml?.dissmissDialog()
            }

            21 -> {
                val swichMechanismMenu = this.target as SwitchMechanismMenu?
                val height = swichMechanismMenu!!.container.getHeight()
                // The container must sit in a FrameLayout, or this cast throws.
                val layoutParams = swichMechanismMenu.container.getLayoutParams() as FrameLayout.LayoutParams
                // A height of 0 means the container is not measured yet, so nothing changes.
                // Example: screenHeight 1920 gives maxHeight 960; a height of 1200 is capped to
                // 960, and 800 is kept.
                if (height != 0) {
                    val maxHeight = swichMechanismMenu.screenHeight / 2
                    if (height > maxHeight) {
                        layoutParams.height = maxHeight
                        swichMechanismMenu.container.setLayoutParams(layoutParams)
                    }
                }
            }

            20 -> {
                val swichImageTextMenu = this.target as SwitchImageTextMenu?
                val height = swichImageTextMenu!!.container.getHeight()
                // Same rule as type 21: a non-zero container height above half of screenHeight is
                // capped to that half.
                val layoutParams = swichImageTextMenu.container.getLayoutParams() as FrameLayout.LayoutParams
                if (height != 0) {
                    val maxHeight = swichImageTextMenu.screenHeight / 2
                    if (height > maxHeight) {
                        layoutParams.height = maxHeight
                        swichImageTextMenu.container.setLayoutParams(layoutParams)
                    }
                }
            }

            18 -> {
                val shareBrowserWindow = this.target as ShareBrowserWindow?
                if ((shareBrowserWindow!!.loadingView != null) && (shareBrowserWindow.loadingView!!.getVisibility() == View.VISIBLE)) {
                    shareBrowserWindow.dismissLoading()
                }
            }

            17 -> {
                val screenRecorder = this.target as ScreenRecorder?
                screenRecorder!!.pipeline.quit()
            }

            16 -> {
                val scheduleFragment = this.target as ScheduleFragment?
                (scheduleFragment!!.requireActivity() as BaseActivity<*>)
                    .hideSystemBar()
            }

            14 -> {
                val rootViewGestureDetector = this.target as RootViewGestureDetector?
                rootViewGestureDetector!!.clipRect.set(
                    0.0f,
                    0.0f,
                    (
                        rootViewGestureDetector.rootView.getWidth() - rootViewGestureDetector.rootView
                            .getPaddingStart() - rootViewGestureDetector.rootView.getPaddingEnd()
                    ).toFloat(),
                    (
                        rootViewGestureDetector.rootView.getHeight() - rootViewGestureDetector.rootView
                            .getPaddingTop() - rootViewGestureDetector.rootView.getPaddingBottom()
                    ).toFloat()
                )
                // initRect gets a copy of clipRect's values, not a shared reference.
                rootViewGestureDetector.initRect.set(rootViewGestureDetector.clipRect)
            }

            13 -> {
                val parent = (this.target as RewardLayout?)!!.getParent()
                // A detached layout has a null parent and is left as it is.
                if (parent is ViewGroup) {
                    parent.removeView(target as RewardLayout?)
                }
            }

            12 -> {
                val iAudioCallBack = this.target as IAudioCallBack?
                iAudioCallBack?.onSuccess(RecordAudioUtils.recordFile)
                RecordAudioUtils.wavEncoder = null
                RecordAudioUtils.mp3Encoder = null
                RecordAudioUtils.recordFile = null
                RecordAudioUtils.fileName = ""
                RecordAudioUtils.sourceFile = null
                iAudioCallBack?.onComplete()
            }

            8 -> {
                val permissionFragment = this.target as PermissionFragment?
                val activity = permissionFragment!!.getActivity()
                // Only acts while attached to an activity. It rechecks the permission, reports it
                // to the static listener, then removes this fragment. commitAllowingStateLoss
                // still commits after the activity has saved its state.
                if (activity != null) {
                    val checkPermission = PermissionUtils.checkPermission(activity)
                    LogUtils.i("PermissionFragment onActivityResult: $checkPermission")
                    PermissionFragment.onPermissionResult?.permissionResult(checkPermission)
                    permissionFragment.getFragmentManager().beginTransaction().remove(
                        permissionFragment
                    ).commitAllowingStateLoss()
                }
            }

            7 -> {
                try {
                    (this.target as PcmStreamToWav?)!!.finalizeWavHeader()
                } catch (e: IOException) {
                    // Only IOException is logged here; any other exception propagates out of run.
                    NeuLog.wTag(this.target, e)
                }
            }

            5 -> {
                val outClassCourseDetailActivity = this.target as OutClassCourseDetailActivity?
                outClassCourseDetailActivity!!.adapter.setContentWidthAndHeight(
                    outClassCourseDetailActivity.binding.viewPager2.getWidth(),
                    outClassCourseDetailActivity.binding.viewPager2.getHeight()
                )
            }

            4 -> {
                val openCameraDialog = this.target as OpenListDialog?
                if (openCameraDialog!!.isShowIng) {
                    openCameraDialog.loadOpenList()
                }
            }

            3 -> (target as NeuMedia3ControlView).refreshControls()

            1 -> {
                val logoutStatus = this.target as ILogoutStatus?
                logoutStatus?.onLogoutSuccess()
            }

            0 -> {
                val mineFragment = this.target as MineFragment

                // With no current user, both nickname and avatarUrl fall back to the empty string.
                val nickName = AccountManager.getInstance().currentUser()?.nickName ?: ""
                mineFragment.avatarUrl = AccountManager.getInstance().currentUser()?.avatarUrl ?: ""
                // Hands the fragment and nickname to DispatchRunnable4 with type 20 on the UI
                // thread.
                ThreadUtil.runOnUIThread(DispatchRunnable4(20, mineFragment, nickName))
            }

            else -> (target as VideoItemView).hideCameraErrorView()
        }
    }
}
