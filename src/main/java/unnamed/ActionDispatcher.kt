/*
 * Runs one of many small actions chosen by kind against the object held in target, and either
 * performs side effects or builds an object for the caller to use. Each branch casts target to the
 * one type it works with, then calls into that object's fields and helpers such as dialogs, the
 * camera, audio focus, intents or the WX API factory. The target and kind are fixed at
 * construction, so every call to invoke repeats the same branch. Branches share no state with each
 * other beyond what lives on the target.
 */
package unnamed

import ai.velmerel.kit.live.codec.video.CameraRecorder
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.ext.lifecycleActivity
import app.cylania.account.login.ui.LoginActivity
import app.cylania.account.login.ui.ServiceAndPrivacyCallback
import app.cylania.account.usercenter.ui.ContactUsActivity
import app.cylania.account.usercenter.ui.GeneralSettingsActivity
import app.cylania.account.usercenter.ui.help.UserHelpSubmitSuccessFragment
import app.cylania.base.dialog.ServiceAndPrivacyDialog
import app.cylania.base.input.BaseKeyboardFragment
import app.cylania.course.ui.MainFragment
import app.cylania.course.ui.MainWebFragment
import app.cylania.course.ui.QuickStartCourseActivity
import app.cylania.course.widget.room.bean.RoomInfo
import app.cylania.recording.ui.fragment.CameraVideoRecordFragment
import app.cylania.utils.BitmapUtils
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NotificationUtil
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.activity.EquipmentDetectionActivity
import app.cylania.videoclass.activity.EquipmentDetectionAudioFocusCallback
import app.cylania.videoclass.control.audio.AudioFocusManagement
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.view.answer.tool.AnswerToolView
import app.cylania.videoclass.view.answer.tool.LoadingDialogUtil
import app.cylania.videoclass.view.equipmentdetection.CameraOptionView
import app.cylania.videoclass.view.equipmentdetection.CameraOptionMessageHandler
import app.cylania.wechat.WechatUtils
import app.cylania.wechat.wxapi.WXEntryActivity
import app.cylania.wechat.wxapi.WXPayEntryActivity
import app.cylania.widget.EnlargePictureDialog
import app.cylania.widget.FloatAudioPlayerWindow
import app.cylania.widget.JurisdictionDialog
import app.cylania.widget.webview.task.TaskBridgeWebView
import app.cylania.workspace.ui.GeneralWebViewActivity
import app.cylania.workspace.ui.TaskWebActivity
import com.otaliastudios.cameraview.controls.Facing
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * kind picks the branch in invoke and target must be of the type that branch casts to, otherwise
 * the cast throws when invoke runs.
 */
class ActionDispatcher(
  @JvmField val target: Any?,
  @JvmField val kind: Int,
) : Function0<Any?> {
  override fun invoke(): Any? {
    // Branches that only act return Unit or null, while kinds 2, 11, 15, 16, 17, 20, 22, 24 and
    // the else branch return a newly built object that the caller must show or keep.
    when (kind) {
      0 -> {
        val view = target as AnswerToolView
        ReportHandler.getInstance().sendClickBlackboardMapEvent()
        // The suspension-window flag is cleared and the shared loading dialog helper is attached
        // before the photo dialog is built.
        ConstantUtils.isShowSuspensionWindow = false
        view.loadingDialogUtil = LoadingDialogUtil.getInstance()
        val dialog = DialogUtils.createGetPhotoDialog(view.context, AnswerToolPhotoListener(view))
        // createGetPhotoDialog may return null, in which case nothing is shown and the branch
        // still returns null.
        if (dialog != null) {
          dialog.show()
        }
        return null
      }

      1 -> {
        val fragment = target as BaseKeyboardFragment
        // The "input_method" string names the input method service; without an attached activity
        // the manager is null and the keyboard is left as it is.
        val manager = fragment.lifecycleActivity?.getSystemService("input_method") as InputMethodManager?
        if (manager != null) {
          manager.hideSoftInputFromWindow(fragment.editText?.windowToken, 0)
        }
        return Unit
      }

      2 -> {
        return CameraOptionMessageHandler(target as CameraOptionView)
      }

      3 -> {
        val recorder = target as CameraRecorder
        val encoder = recorder.encoder
        // Nothing runs unless both the encoder and the camera wrapper exist, and the steps keep
        // this order: the encoder's surface texture becomes the record view, then the camera opens
        // with the recorder's facing and size, then the encoder is prepared and finally started.
        if (encoder != null) {
          val cameraWrapper = recorder.camera
          if (cameraWrapper != null) {
            cameraWrapper.setRecordView(encoder.getEncodeSurfaceTexture())
            cameraWrapper.openCamera(recorder.cameraFacing, recorder.width, recorder.height)
            encoder.prepare()
            encoder.start()
          }
        }
        return null
      }

      4 -> {
        val fragment = target as CameraVideoRecordFragment
        val info = Camera.CameraInfo()
        val numberOfCameras = Camera.getNumberOfCameras()
        var hasBack = false
        var hasFront = false
        // Every camera the device reports is inspected, and each one only sets a flag, so several
        // cameras facing the same way count once.
        for (i in 0 until numberOfCameras) {
          Camera.getCameraInfo(i, info)
          val facing = info.facing
          if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            hasBack = true
          }
          if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            hasFront = true
          }
        }
        // For example, a device with only a front camera gives hasBack false and hasFront true, so
        // switching is disabled and the switch button becomes invisible.
        val canSwitch = hasBack && hasFront
        fragment.cameraSwitchable = canSwitch
        fragment.switchButton.visibility = if (!canSwitch) View.INVISIBLE else View.VISIBLE
        // cameraFacing: 0 is the front camera, 1 the back camera
        val cameraFacing = fragment.lensFacing
        // A requested facing the device lacks falls back to the other facing; with no camera at
        // all the branch returns before touching the camera view.
        if (cameraFacing == 1 && !hasBack) {
          if (!hasFront) {
            return Unit
          }
          fragment.lensFacing = 0
        } else if (cameraFacing == 0 && !hasFront) {
          if (!hasBack) {
            return Unit
          }
          fragment.lensFacing = 1
        }
        // Any lensFacing other than 0 maps to the back camera, and the facing is set before the
        // lifecycle owner is attached, so the view starts with the chosen camera.
        fragment.cameraView.facing = if (fragment.lensFacing == 0) Facing.FRONT else Facing.BACK
        fragment.cameraView.setLifecycleOwner(fragment.viewLifecycleOwner)
        return Unit
      }

      7 -> {
        val context = target as ContactUsActivity
        // The bundled drawable is converted to a bitmap and saved, and the toast reports whether
        // savePic succeeded.
        if (BitmapUtils.savePic(BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.mipmap.neuclass_wechat)), context)) {
          ToastUtils.show(context.getString(R.string.save_wechat_pic))
        } else {
          ToastUtils.show(context.getString(R.string.save_wechat_pic_failed))
        }
        return Unit
      }

      8 -> {
        // A null listener makes this a no-op that still returns null.
        val listener = target as DialogUtils.IPhotoBtnListener?
        if (listener != null) {
          listener.takePhoto()
        }
        return null
      }

      9 -> {
        val activity = target as EquipmentDetectionActivity
        // The manager is created only on the first run and reused afterwards; detection starts
        // before the callback and default volume are set.
        if (activity.audioFocusManagement == null) {
          activity.audioFocusManagement = AudioFocusManagement(activity)
        }
        activity.audioFocusManagement?.startDeviceDetection()
        activity.audioFocusManagement?.setOnAudioFocusCallback(EquipmentDetectionAudioFocusCallback(activity))
        activity.audioFocusManagement?.setDefaultVolume()
        return Unit
      }

      10 -> {
        NotificationUtil.goSetIntent(target as GeneralSettingsActivity)
        return Unit
      }

      11 -> {
        return JurisdictionDialog(target as GeneralWebViewActivity, R.style.BaseDialog)
      }


      13 -> {
        val manager = target as GiftViewManager
        // Only clears the requesting flag; no request is made here.
        manager.requesting = false
        return Unit
      }


      15 -> {
        val activity = target as LoginActivity
        val dialog = ServiceAndPrivacyDialog(activity)
        // The dialog is returned with its callback attached but is not shown.
        dialog.setOnServiceAndPrivacyCallback(ServiceAndPrivacyCallback(activity))
        return dialog
      }

      16 -> {
        val fragment = target as MainFragment
        return JurisdictionDialog(fragment.fragmentActivity, R.style.BaseDialog)
      }

      17 -> {
        val fragment = target as MainWebFragment
        return JurisdictionDialog(fragment.fragmentActivity, R.style.BaseDialog)
      }


      19 -> {
        val activity = target as QuickStartCourseActivity
        activity.hideSystemBar()
        val intent = Intent(activity, DeviceDetectionActivity::class.java)
        // The classroom id is passed as -1 and the follow option as 1 or 0 from the checkbox; the
        // !! throws if roomInfoToMap returns null.
        val map = RoomInfo.roomInfoToMap(
          activity.binding.editClassRoomNameV.getClassRoomName(),
          -1L,
          activity.binding.selectCourseDurationV.getCourseDurationTime(),
          if (activity.binding.followSettingCB.isChecked) 1 else 0,
          "",
        )!!
        // A classroom type of 6 gives session type 5, and any other type gives 1.
        map["sessionType"] = if (activity.mClassRoomType != 6) 1 else 5
        val bundle = Bundle()
        // Each value is cast to the exact type it is put with, so a missing key or a value of
        // another type throws before the activity starts.
        bundle.putString("title", map["title"] as String)
        bundle.putString("scene", map["scene"] as String)
        bundle.putString("music", map["music"] as String)
        bundle.putString("screen", map["screen"] as String)
        bundle.putString("resolutionType", map["resolutionType"] as String)
        bundle.putInt("follow", map["follow"] as Int)
        bundle.putInt("sessionType", map["sessionType"] as Int)
        intent.putExtra("device_home_data", bundle)
        // The quick-start screen finishes right after launching device detection, so it is not
        // left in the back stack.
        activity.startActivity(intent)
        activity.finish()
        return Unit
      }

      20 -> {
        val view = target as TaskBridgeWebView
        // The view's context must be an AppCompatActivity or this cast throws.
        return FloatAudioPlayerWindow(view.context as AppCompatActivity)
      }

      21 -> {
        val callBack = target as TaskWebActivity.IPermissionsCallBack
        // Logs the grant before handing control to the callback.
        LogUtils.i("TaskWebActivity", " checkPermissions X granted")
        callBack.onCallBack()
        return Unit
      }

      22 -> {
        val fragment = target as UserHelpSubmitSuccessFragment
        return EnlargePictureDialog(fragment.requireContext())
      }


      24 -> {
        // Builds a WX API instance for the entry activity with the configured app id.
        return WXAPIFactory.createWXAPI(target as WXEntryActivity, WechatUtils.getWechatAppId())
      }

      else -> {
        // Any kind without its own branch lands here and needs a WXPayEntryActivity as target.
        return WXAPIFactory.createWXAPI(target as WXPayEntryActivity, WechatUtils.getWechatAppId())
      }
    }
  }
}
