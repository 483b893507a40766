/*
 * Runs one UI step on a VideoAroundClassActivity, picked by taskType. The steps cover the camera
 * cover, the IM view, camera state, stream start, a failure toast, classroom setup, two dialogs
 * and a camera-error fallback. Classroom setup (type 5) binds the course calculator to the
 * activity. It then needs a laid-out video container and a valid palette size. With those it sizes
 * the laser layer, passes the palette to the fragment, registers classroom info and sets up seats
 * and gifts. Otherwise it fails the join with a fixed code.
 */
package unnamed

import android.widget.RelativeLayout

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.recording.RecordingUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.calssVideo.manage.DialogManager

public class VideoAroundClassRunnable(private val activity: VideoAroundClassActivity, private val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val myUserData: UserData? = ClassDataManager.getInstance().dataTransformUserData?.myUserData
                if (myUserData != null) {
                    activity.binding.videoShowLayout.refreshCameraCoverState(
                        myUserData,
                        false
                    )
                }
            }

            1 -> {
                LogUtils.i(activity.TAG, "onNetworkRestored update the IM ui!")
                activity.initImView()
            }

            2 -> {
                activity.mDataToViewManager?.mClassUserDataChangeManager?.updateMyCameraState()
            }

            3 -> {
                RecordingUtils.getInstance().startStream(activity, ClassConfigManager.liveRoomId)
            }

            4 -> {
                ToastUtils.show(activity.getString(R.string.open_record_fail))
            }

            5 -> {
                val h = activity.mClassroomId
                // Nothing happens without a non-empty classroom id. The calculator is bound before
                // its classInfo is read below.
                if (h == null || h.length == 0) return
                CalculateCourseUtils.getInstance().binder(activity)
                // A zero width or height means the container is not laid out yet, and the join is
                // failed through addClassFail.
                if (activity.binding.llAroundVideoContainer.width != 0 &&
                    activity.binding.llAroundVideoContainer.height != 0
                ) {
                    activity.refreshLayout(true, false)
                    val classInfo = CalculateCourseUtils.getInstance().classInfo
                    // NaN.toInt() gives 0, so a NaN or zero palette size would make a zero-sized
                    // laser layer. Both cases fail the join instead.
                    if (!classInfo.paletteWidth
                            .isNaN() && !classInfo.paletteHeight
                            .isNaN() &&
                        classInfo.paletteWidth != 0f &&
                        classInfo.paletteHeight != 0f
                    ) {
                        val layoutParams =
                            RelativeLayout.LayoutParams(activity.binding.nonePanelLaserContainer.layoutParams)
                        // Width comes from the blackboard's actual width, but height comes from
                        // the palette height. toInt truncates, so 719.8 becomes 719.
                        layoutParams.width = classInfo.blackboardActualWidth.toInt()
                        layoutParams.height = classInfo.paletteHeight.toInt()
                        activity.binding.nonePanelLaserContainer
                            .layoutParams = layoutParams
                        if (activity.mVideoClassFragment != null) activity.mVideoClassFragment!!.getPaletteHeight(
                            classInfo,
                            activity.mClassroomId
                        )
                        // Falls back to classroom id "1" and to the app name when the id or the
                        // name is null.
                        ControlWindowManager.getInstance().setClassroomInfo(
                            activity.mClassroomId ?: "1",
                            activity.mClassroomFlag,
                            activity.mClassroomName ?: activity.getString(com.necer.R.string.app_name),
                            ClassConfigManager.studentDragToolWindow
                        )
                        // Stores the "fisrt" flag as true, and only for a teaching role.
                        if (!NewSpUtils.getBoolean("fisrt") && ConstantUtils.isTeach(ClassConfigManager.roleType)) NewSpUtils.saveData(
                            "fisrt",
                            true
                        )
                        activity.binding.slSeatLayout.initLayout()
                        if (activity.mVideoClassFragment != null) activity.mVideoClassFragment!!.openVipKid()
                        activity.mDataToViewManager?.mClassDataManager?.mDataTransformGiftData
                            ?.setRootView(activity.binding.flGiftWindowContainer)
                    } else {
                        activity.addClassFail(666666)
                    }
                } else {
                    activity.addClassFail(666666)
                }
            }

            6 -> {
                if (activity.mDialogManager != null) activity.mDialogManager!!.showLackPerformanceDialog(activity)
            }

            7 -> {
                // Unlike type 6, this step creates the dialog manager when it is missing, so the
                // dialog is not skipped for lack of one.
                if (activity.mDialogManager == null) activity.mDialogManager = DialogManager()
                if (activity.mDialogManager != null) activity.mDialogManager!!.showCameraInitFailDialog(activity)
            }

            else -> {
                // Any other taskType, negative ones included, reports a camera error on the video
                // layout.
                activity.binding.videoShowLayout.onCameraError()
            }
        }
    }
}
