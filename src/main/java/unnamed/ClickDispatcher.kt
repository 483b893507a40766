/*
 * Sends a view click to one action on the stored target, where the integer kind decides both the
 * cast applied to target and the action run. A target whose type does not match its kind throws
 * ClassCastException only when the click happens, not at construction. Some branches just dismiss
 * a dialog or window, some forward to a nullable callback held by the target and do nothing when
 * it is unset, and others build a dialog or request permissions with further dispatcher objects as
 * handlers. Any kind without its own branch, including 14 and values above 27, goes to the else
 * branch and treats target as an X5DebugWebViewActivity.
 */
package unnamed

import android.content.Intent
import android.os.Debug
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.usercenter.ui.DeleteAccountActivity
import app.cylania.account.usercenter.ui.ModifyNickNameActivity
import app.cylania.account.usercenter.ui.MoreActivity
import app.cylania.account.usercenter.ui.help.UserHelpSubmitSuccessFragment
import app.cylania.base.dialog.BaseTipDialog
import app.cylania.cloudstorage.outclass.pptpreview.PPTPreviewActivity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.ui.MainWebFragment
import app.cylania.course.ui.QuickStartCourseActivity
import app.cylania.course.widget.SelectCourseDurationView
import app.cylania.course.widget.SelectCourseTimeView
import app.cylania.databinding.FloatWindowAudioPlayerNormalBinding
import app.cylania.home.HomeActivity
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.adapter.NetOptionAdapter
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.audio.AudioListAdapter
import app.cylania.videoclass.control.singleMode.SingleModeManager
import app.cylania.videoclass.view.GraphicsTextCourseView
import app.cylania.videoclass.view.vipkid.view.VipKidControlWindow
import app.cylania.web.activity.WebViewActivity
import app.cylania.widget.FloatAudioPlayerWindow
import app.cylania.widget.SelectCountryCodeDialog
import app.cylania.widget.dialog.common.FileDetailMoreDialog
import app.cylania.widget.dialog.common.HandsUpListDialog
import app.cylania.widget.dialog.common.InviteDialog
import app.cylania.widget.dialog.common.ModeTipsDialog
import app.cylania.widget.dialog.common.OperationDialog
import app.cylania.widget.dialog.common.ResetToOriginDialog
import app.cylania.widget.dialog.common.TitleCourseDialog
import app.cylania.workspace.ui.UploadFileBottomDialog
import app.cylania.workspace.ui.WorkSpaceFragment
import app.cylania.workspace.ui.X5DebugWebViewActivity
import kotlin.jvm.internal.Ref

// Click listener shared by many screens; the kind selects which target action runs.
class ClickDispatcher(
  private val target: Any,
  private val kind: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> (target as FloatAudioPlayerWindow).closeWindow()
      1 -> {
        val binding = target as FloatWindowAudioPlayerNormalBinding
        binding.tvSpeed.isSelected = true
        binding.rvSelectSpeed.visibility = View.VISIBLE
      }
      // Toggles the preview: when it is visible it is hidden, otherwise it is shown at the panel's
      // sourceId and integerPage. When previewView is null the first test fails, and the else
      // branch checks again, so nothing happens.
      2 -> {
        val textCourseView = target as GraphicsTextCourseView
        val preview = textCourseView.previewView
        if (preview != null && preview.visibility == View.VISIBLE) {
          val preview = textCourseView.previewView
          if (preview != null) {
            preview.visibility = View.INVISIBLE
          }
        } else {
          val preview = textCourseView.previewView
          if (preview != null) {
            val panel = textCourseView.panelView
            preview.showPreview(panel.sourceId, panel.integerPage)
          }
        }
      }
      3 -> (target as HandsUpListDialog).dismiss()
      4 -> {
        val activity = target as HomeActivity
        LogUtils.i("HomeActivity", "deviceCheckGrade: Leave")
        activity.finish()
      }
      5 -> (target as InviteDialog).dismiss()
      6 -> (target as MainWebFragment).reloadUrl()
      7 -> (target as ModeTipsDialog).dismiss(View.INVISIBLE)
      8 -> ModifyNickNameActivity.saveNickName(target as ModifyNickNameActivity)
      9 -> {
        val activity = target as MoreActivity
        // DeleteAccountActivity is started only when isFastDoubleClick(1000) returns false, so
        // taps that this check flags are dropped.
        if (!FastDoubleClickUtils.isFastDoubleClick(1000)) {
          activity.startActivity(Intent(activity, DeleteAccountActivity::class.java))
        }
      }
      // Builds a bottom dialog from the domain-failure tips layout, and its confirm button closes
      // it through DialogActionListener kind 2. The dialog can also be cancelled by a touch
      // outside it.
      10 -> {
        val adapter = target as NetOptionAdapter
        val ctx = adapter.context
        val contentView = View.inflate(ctx, R.layout.dialog_domain_failure_tips, null)
        val dialog = UploadFileBottomDialog(ctx)
        contentView.findViewById<TextView>(R.id.dnsIKnowTv).setOnClickListener(DialogActionListener(dialog, 2))
        dialog.setContentView(contentView)
        val window = dialog.window
        dialog.setCanceledOnTouchOutside(true)
        if (window != null) {
          // The bottom-sheet frame is restyled with the top-rounded background only when both the
          // window and the frame are found, and otherwise the dialog shows with its default look.
          val bottomSheet = window.findViewById<FrameLayout?>(androidx.navigation.ui.R.id.design_bottom_sheet)
          bottomSheet?.setBackgroundResource(R.drawable.shape_solid_fff_top_corner_8)
        }
        dialog.show()
      }
      // Opens the seat layout, with repeat taps filtered through isFastDoubleClick(500). In single
      // seat mode the activity callback saves data first. A nonzero drawer mode is reset to 0 and
      // the single-mode manager refreshed before openSingleSeatLayout, so mode 2 becomes 0, then
      // updateStateChange, then the layout opens. In the other mode the user-data handler opens
      // the seat screen. Either path ends with mOnOperationImp.openSeat().
      11 -> {
        val manager = target as ObjectInitManager
        LogUtils.i(manager.TAG, "click openSeat")
        if (!FastDoubleClickUtils.isFastDoubleClick(500)) {
          val seatModeInSingle = ConstantUtils.isSeatModeInSingle()
          val tag = manager.TAG
          if (seatModeInSingle) {
            LogUtils.i(
              tag,
              "openSeatEvent===" + ClassConfigManager.seatSingleDrawerMode,
            )
            val callback = manager.mOnNeedActivityCallback
            callback?.switchModeBeforeNeedSaveData()
            val mode = ClassConfigManager.seatSingleDrawerMode
            if (mode != 0) {
              ClassConfigManager.updateSeatSingleDrawerMode(0)
              val singleModeManager = manager.mSingleModeManager
              singleModeManager?.updateStateChange()
            }
            val singleModeManager = manager.mSingleModeManager
            singleModeManager?.openSingleSeatLayout()
          } else {
            LogUtils.i(tag, "openSeatEvent---common")
            val userData = manager.mDataTransformUserData
            userData?.handlerScreenOpenSeat()
          }
          val operationImp = manager.mOnOperationImp
          operationImp?.openSeat()
        }
      }
      12 -> {
        val dialog = target as OperationDialog
        // The dialog passes itself to dialogClose, which is skipped when no callback is set.
        val callback = dialog.resultCallback
        if (callback != null) {
          callback.dialogClose(dialog)
        }
      }
      13 -> {
        val activity = target as PPTPreviewActivity
        // The more-options dialog is built only when the title bar has a right button, because
        // that button is the anchor view.
        val rightBtn = activity.titleBarSetting.rightBtn
        if (rightBtn != null) {
          activity.getIntent().getStringExtra("course_id")
          val list = ArrayList<String>()
          list.add("download")
          list.add("saveCloud")
          list.add("downloadList")
          val dialog = FileDetailMoreDialog(activity, list)
          dialog.setTargetView(rightBtn as View?, 80)
          dialog.setTouchRestHide(true)
          dialog.setIntercept(true)
          dialog.setListener(activity.moreBtnListener)
          dialog.build()
          dialog.show()
          // Keeping the dialog in moreDialog lets the activity reach the shown dialog after this
          // listener returns.
          activity.moreDialog = dialog
        }
      }
      15 -> {
        val activity = target as QuickStartCourseActivity
        // A classroom name containing a special character stops here with a toast, and no
        // permission request is made.
        if (
          StringUtils.isStringContainSpecialChar(activity.binding.editClassRoomNameV.getClassRoomName())
        ) {
          ToastUtils.show(R.string.nick_name_limit_char)
        } else {
          val message = activity.getString(R.string.permission_not_into_class)
          // Requests camera and microphone permissions and passes ActionDispatcher kind 19 and
          // LambdaDispatcher kind 21 as the two callbacks PermissionUtils takes.
          PermissionUtils.permissionsRequest(activity, message, listOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"), ActionDispatcher(activity, 19), LambdaDispatcher(activity, 21))
        }
      }
      16 -> {
        val dialog = target as ResetToOriginDialog
        val listener = dialog.listener
        if (listener != null) {
          listener.onClick()
        }
      }
      17 -> (target as SelectCountryCodeDialog).dismiss()
      18 -> SelectCourseDurationView.showDurationDialog(target as SelectCourseDurationView)
      19 -> SelectCourseTimeView.showStartTimeDialog(
        target as SelectCourseTimeView,
      )
      20 -> {
        val callback = (target as SingleModeManager).seatArrangeEditCallback
        if (callback != null) {
          callback.onBlackboardZoom()
        }
      }
      // The target is a Ref.ObjectRef, and its element is read at click time, so the dialog it
      // holds can be assigned after this listener is created.
      21 -> (target as Ref.ObjectRef<BaseTipDialog>).element.dismiss()
      22 -> {
        // Copies the dialog's current title, teacher, time and definition text to the clipboard
        // under the label CourseInfo, shows a success toast, then dismisses the dialog.
        val dialog = target as TitleCourseDialog
        val ctx = view.context
        val title = dialog.titleView.text.toString()
        val teacher = dialog.teacherView.text.toString()
        val time = dialog.timeView.text.toString()
        val definition = dialog.definitionView.text.toString()
        val label = "CourseInfo"
        val copyString = TitleCourseDialog.buildCopyString(ctx, title, teacher, time, definition)
        ClipBoardUtils.copyClipData(label, copyString)
        val text = view.resources.getString(R.string.class_info_copy_success)
        ToastUtils.show(text)
        dialog.dismiss(View.INVISIBLE)
      }
      23 -> {
        val fragment = target as UserHelpSubmitSuccessFragment
        val action = fragment.mUserHelpFragmentAction
        if (action != null) {
          action.onComplete()
        }
      }
      24 -> {
        val activity = target as VideoAroundClassActivity
        // A second click stops the running method trace, clears the flag, resets the button label,
        // then stops and interrupts the tracking thread. The nullable trackThread is read again
        // before interrupt, so each step is skipped when no thread exists.
        if (activity.isTracing) {
          activity.isTracing = false
          Debug.stopMethodTracing()
          activity.binding.btTracingInfo.setText("\u5f00\u59cb\u5f55\u5236")
          val trackThread = activity.trackThread
          trackThread?.stopTrack()
          val thread = activity.trackThread
          thread?.interrupt()
        } else {
          // When not tracing, only storage and media permissions are requested, with
          // VideoAroundClassAction kind 2 and DispatchFunction1 kind 10 as handlers. This branch
          // itself neither sets isTracing nor starts a trace.
          PermissionUtils.permissionsRequest(activity, "", listOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"), VideoAroundClassAction(activity, 2), DispatchFunction1(10))
        }
      }
      25 -> {
        val window = target as VipKidControlWindow
        // Only a teacher role sends the refresh command with the window's wid to the other
        // participants, and every role then reloads locally.
        if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
          window.sendTeacherRefreshCmdToOthers(window.wid)
        }
        // Recorded audio and player modules are cleared before loadCourseUrl, so nothing from the
        // previous course keeps playing after the reload.
        AudioListAdapter.getInstance().clearAudioRecordMapAndStopPlayer()
        window.clearAllPlayerModule()
        window.loadCourseUrl()
      }
      26 -> (target as WebViewActivity).reloadUrl()
      27 -> WorkSpaceFragment.reloadData(target as WorkSpaceFragment)
      else -> (target as X5DebugWebViewActivity).onBackPressed()
    }
  }
}
