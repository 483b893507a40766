/*
 * Runs one of eleven small actions chosen by an integer kind, each working on two untyped
 * arguments: routing a file shared into the app, opening a web file chooser, resuming a camera
 * view, moving on after sign-up, organization or room creation, building rename and disband
 * dialogs, ending a load-more, saving a screenshot, and handling a room number. An instance stores
 * the kind and both arguments when it is built and does nothing until invoke is called, so it can
 * be passed wherever a no-argument function is expected. The shared-file branch reads and writes
 * the global isSharingFile and sharedFilePath flags on ConstantUtils. It picks its route from the
 * top activity that ActivityManager tracks.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.webkit.WebChromeClient

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AcceptSharedFileActivity
import app.cylania.account.SplashActivity
import app.cylania.account.login.ui.plg.CheckUserTypeActivity
import app.cylania.account.login.ui.plg.CheckUserTypeBean
import app.cylania.account.login.ui.plg.CreateOrganizationActivity
import app.cylania.account.usercenter.ui.InvitationActivity
import app.cylania.base.eventbus.RxBus
import app.cylania.course.ui.CreateRoomActivity
import app.cylania.course.ui.MainWebFragment
import app.cylania.course.widget.room.bean.RoomInfo
import app.cylania.home.HomeActivity
import app.cylania.utils.ActivityManager
import app.cylania.utils.BitmapUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.UriUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.SharedFileEvent
import app.cylania.videoclass.view.equipmentdetection.CameraOptionView
import app.cylania.widget.dialog.common.InputContentDialog
import app.cylania.widget.dialog.common.group.DisbandGroupDialog
import app.cylania.widget.dialog.common.group.DragGroupListDialog
import app.cylania.widget.dialog.common.group.drag.DragGroupLayout
import app.cylania.widget.webview.BridgeWebChromeClient

import com.scwang.smart.refresh.layout.api.RefreshLayout

// Runs one of several deferred actions, or builds one of several dialogs, selected by kind.
class ActionFunction(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : Function0<Any?> {
    /**
     * Each kind casts firstArg and secondArg to fixed types, so a mismatched pair throws
     * ClassCastException. Kinds 6 and 7 return the built dialog. Kind 10
     * returns whatever handleRoomNumber returns. Unlisted kinds return null, all others Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val originalUri = firstArg as Uri
                val context = secondArg as AcceptSharedFileActivity
                // Any exception thrown while resolving the URI is logged and becomes a null path,
                // so the chain below still runs and the activity is still finished.
                runCatching { UriUtils.getFileFromSharedUri(context, originalUri)?.absolutePath }
                    .onFailure { e ->
                        LogUtils.e(
                            "AcceptSharedFileActivity",
                            "getFileFromSharedUri error: ${e.stackTraceToString()}"
                        )
                    }
                    .getOrDefault(null)
                    .also { fileDataPath ->
                        LogUtils.i(
                            "AcceptSharedFileActivity",
                            "requestReadFilePermission-uri: $originalUri, filePath: $fileDataPath, isSharingFile: ${ConstantUtils.isSharingFile}"
                        )
                        // A null or blank path, or a share already in progress while isSharingFile
                        // is true, skips all routing. The activity is only finished, so a second
                        // share arriving while the flag is set is dropped.
                        if (!fileDataPath.isNullOrBlank() && !ConstantUtils.isSharingFile){
                            // Inside a class activity, the event is posted with its second
                            // argument true and the flag is left unchanged. On the home screen,
                            // the flag is set and the event is posted. Anywhere else, home is
                            // brought forward or the splash screen is started.
                            when (val topActivity = ActivityManager.instance().lastActivity) {
                                is VideoAroundClassActivity -> {
                                    val sharedFileEvent = SharedFileEvent(fileDataPath, true)
                                    RxBus.send(sharedFileEvent)
                                }

                                is HomeActivity -> {
                                    // Once the flag is true, later shares fail the check above and
                                    // are skipped for as long as it stays true.
                                    ConstantUtils.isSharingFile = true
                                    val sharedFileEvent = SharedFileEvent(fileDataPath)
                                    RxBus.send(sharedFileEvent)
                                }

                                else -> {
                                    // When a HomeActivity exists, FLAG_ACTIVITY_CLEAR_TOP brings
                                    // it to the front, closes the activities above it, and passes
                                    // the path as the "shared_file_path" extra. Otherwise the
                                    // splash intent carries no extra, so the path is stored
                                    // globally in ConstantUtils.sharedFilePath.
                                    if (ActivityManager.instance().isHomeActivityExisted) {
                                        val intent = Intent(
                                            context,
                                            HomeActivity::class.java
                                        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        intent.putExtra(
                                            "shared_file_path",
                                            fileDataPath
                                        )
                                        context.startActivity(intent)
                                    } else {
                                        ConstantUtils.sharedFilePath = fileDataPath
                                        context.startActivity(
                                            Intent(
                                                context,
                                                SplashActivity::class.java
                                            )
                                        )
                                    }
                                    // This assignment covers both the restart-home and the splash
                                    // routes.
                                    ConstantUtils.isSharingFile = true
                                }
                            }

                            // The next screen is started before this transient activity is
                            // finished, on every route.
                            context.finish()
                        } else {
                            context.finish()
                        }

                    }
                Unit
            }

            1 -> {
                val client = firstArg as BridgeWebChromeClient
                val fileChooserParams = secondArg as WebChromeClient.FileChooserParams
                client.launchFileChooser(fileChooserParams)
                Unit
            }

            2 -> {
                val view = firstArg as CameraOptionView
                val activity = secondArg as Activity
                // The view's own current orientation is passed back in together with the activity.
                view.onResume(activity, view.mOrientation)
                Unit
            }

            3 -> {
                val userTypeBean = firstArg as CheckUserTypeBean
                val activity = secondArg as CheckUserTypeActivity
                // The success report, tagged with the user type, is sent before navigation starts.
                ReportHandler.getInstance()
                    .reportPlgCheckUserTypeSuccess(userTypeBean.userType)
                ActivityManager.instance().goPerfectInformationActivity(
                    activity.isAutoLogin,
                    activity.phone,
                    activity.isDomestic,
                    true,
                    false,
                    activity
                )
                Unit
            }

            4 -> {
                val activity = firstArg as CreateOrganizationActivity
                val name = secondArg as String
                ToastUtils.show(activity.getString(R.string.create_organization_success), 1)
                ReportHandler.getInstance()
                    .reportPlgCreateOrganizationSuccess(name)
                // loginNext takes precedence. If loginNext is true, navigation uses false as its
                // second argument. If it is false and goHomeOnFinish is true, navigation uses
                // true. If both are false, there is no navigation and the activity is simply
                // finished.
                if (activity.loginNext) {
                    ActivityManager.instance().goPerfectInformationActivity(
                        activity.autoLogin,
                        false,
                        activity
                    )
                } else {
                    if (activity.goHomeOnFinish) {
                        ActivityManager.instance().goPerfectInformationActivity(
                            activity.autoLogin,
                            true,
                            activity
                        )
                    }
                }
                // The activity is finished on every path through this branch, after the toast, the
                // report and any navigation.
                activity.finish()
                Unit
            }

            5 -> {
                val activity = firstArg as CreateRoomActivity
                val roomInfo = secondArg as RoomInfo
                val PHONE_CALLS_TYPE = 1
                // The system bar is hidden before device detection is launched.
                activity.hideSystemBar()
                val intent = Intent(activity, DeviceDetectionActivity::class.java)
                // A classRoomType of 6 gives a sessionType of 5. Any other value, including a null
                // roomLayout, gives 1.
                val sessionType =
                    if (activity.roomLayout?.classRoomType == 6) 5 else PHONE_CALLS_TYPE
                val bundle = Bundle()
                bundle.putString("title", roomInfo.title)
                bundle.putString("scene", roomInfo.scene)
                bundle.putString("music", roomInfo.music)
                bundle.putString("screen", roomInfo.screen)
                bundle.putString("resolutionType", roomInfo.resolutionType)
                bundle.putInt("follow", roomInfo.follow)
                bundle.putInt("sessionType", sessionType)
                // A billingMode of -1 leaves the key out of the bundle entirely, rather than
                // storing -1 under it.
                if (roomInfo.billingMode != -1) {
                    bundle.putInt("billingMode", roomInfo.billingMode)
                }
                // All room values are nested in one Bundle under the single extra
                // "device_home_data", so the receiving activity must read that bundle first.
                intent.putExtra("device_home_data", bundle)
                activity.startActivity(intent)
                // This room screen is finished once device detection has been started.
                activity.finish()
                Unit
            }

            6 -> {
                val context = firstArg as Context
                val layout = secondArg as DragGroupLayout
                val dialog = InputContentDialog(context).apply {
                    // The input starts empty, not prefilled with the current name.
                    defaultContent = ""
                    // Each text the user submits is passed to a new CallbackDispatcher2 of kind 3,
                    // built with this context and layout.
                    inputContentCallback = { CallbackDispatcher2(3, context, layout).invoke(it) }
                    title = context.getString(R.string.operation_text_rename)
                }
                // The dialog is only built and returned, so the caller is responsible for showing
                // it.
                dialog
            }

            7 -> {
                val context = firstArg as Context
                val groupListDialog = secondArg as DragGroupListDialog
                val dialog = DisbandGroupDialog(context).apply {
                    // The disband callback wraps the group list dialog it was given, so the result
                    // of a disband reaches that dialog.
                    setOnDisbandGroupCallback(app.cylania.widget.dialog.common.group.DragGroupDisbandCallback(
                        groupListDialog
                    ))
                }
                // As with kind 6, the dialog is returned unshown.
                dialog
            }

            8 -> {
                val manager = firstArg as GiftViewManager
                val refreshLayout = secondArg as RefreshLayout
                // Message mode is switched off before the load-more indicator on the refresh
                // layout is stopped.
                manager.messageMode = false
                refreshLayout.finishLoadMore()
                Unit
            }

            9 -> {
                val rect = firstArg as Rect
                val activity = secondArg as InvitationActivity
                // Only the part of the screen inside rect is captured, and that bitmap is what
                // gets saved.
                val bitmap = BitmapUtils.getScreenshotsBitmapFromRect(rect, activity)
                val isSaveSuccess = BitmapUtils.savePic(bitmap, activity)
                LogUtils.i(
                    "InvitationActivity",
                    "===savePic:$isSaveSuccess"
                )
                // The toast text comes from the boolean returned by savePic, which is also logged
                // above.
                if (isSaveSuccess) {
                    activity.showToast(activity.getString(R.string.screenshots_success))
                } else {
                    activity.showToast(activity.getString(R.string.screenshots_fail))
                }
                Unit
            }

            10 -> {
                val roomId = firstArg as String
                val fragment = secondArg as MainWebFragment
                // Whatever handleRoomNumber returns becomes the result of invoke.
                MainWebFragment.handleRoomNumber(roomId, fragment)
            }

            else -> null
        }
    }
}
