/*
 * Implements a one-argument callback whose behaviour is chosen by flag: each branch casts target,
 * extra and the argument p1 to the types that branch expects and then updates UI state, reports an
 * error or starts a screen. A value of the wrong type in any of these makes the cast throw. Most
 * branches return Unit, branch 6 returns null, and branch 8 returns whatever the activity's
 * handler returns. The secondary constructor is a shortcut for the check-user-type error callback.
 */
package unnamed

import ai.velmerel.sdk.console.SettingsView
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.login.ui.plg.CheckUserTypeActivity
import app.cylania.account.login.ui.plg.CheckUserTypeAdapter
import app.cylania.account.login.ui.plg.CheckUserTypeBean
import app.cylania.account.login.ui.plg.CreateOrganizationActivity
import app.cylania.account.usercenter.ui.MineFragment
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendEntity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.h5upload.H5UploadFileHelper
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.UserData
import app.cylania.widget.dialog.common.group.drag.DragGroupLayout
import app.cylania.workspace.ui.GeneralWebViewActivity
import app.cylania.workspace.ui.TaskWebActivity

/**
 * target and extra have no fixed meaning: each flag gives them different roles, so a new caller
 * must pass them in the order its branch casts them.
 */
class CallbackDispatcher2(val flag: Int,private val target: Any?, private val extra: Any?) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (flag) {
            0 -> {
                // Branch 0 expects p1 to be an adapter position, and the item at that position
                // becomes the chosen user type.
                val selectedIndex = p1 as Int
                val adapter = extra as CheckUserTypeAdapter
                val activity = target as CheckUserTypeActivity
                // Next is enabled before the bean is stored, and nothing here checks the position
                // against the adapter's size.
                activity.setNextEnabled(true)
                activity.userTypeBean = adapter.getItem(selectedIndex)
                return Unit
            }

            1 -> {
                val t = p1 as Throwable?
                val bean = extra as CheckUserTypeBean
                val activity = target as CheckUserTypeActivity
                // A null throwable is still reported, with a fixed message in place of its text.
                ReportHandler.getInstance().reportPlgCheckUserTypeError(bean.userType, t?.message ?: "Throwable is null.")
                LogUtils.e("CheckUserType-STUDENT error: ${t?.message}")
                ToastUtils.show(activity.getString(R.string.check_user_type_failure))
                return Unit
            }

            2 -> {
                val t = p1 as Throwable?
                val username = target as String
                val activity = extra as CreateOrganizationActivity
                ReportHandler.getInstance().reportPlgCreateOrganizationError(username, t?.message ?: "Throwable is null.")
                LogUtils.e("CreateOrganization error: ${t?.message}")
                ToastUtils.show(activity.getString(R.string.create_organization_failure))
                return Unit
            }

            3 -> {
                val input = p1 as String
                val context = target as Context
                val layout = extra as DragGroupLayout
                // Blank input such as "" or "   " only shows a toast and returns early, so
                // renameTargetRoom stays set and the rename is still pending.
                if (input.isBlank()) {
                    ToastUtils.show(context.getString(R.string.please_enter_content))
                    return Unit
                }
                val roomInfo = layout.renameTargetRoom
                if (roomInfo != null) {
                    // With no callback set the name change is dropped, but the pending room is
                    // still cleared below.
                    layout.callback?.onGroupNameChange(roomInfo.roomId, roomInfo.roomName, input)
                }
                // Clearing the target means a later confirmation does nothing until a new room is
                // marked for renaming.
                layout.renameTargetRoom = null
                return Unit
            }

            4 -> {
                // Branch 4 ignores p1: it explains the missing camera and audio permission, then
                // denies the pending web permission request and drops it.
                val request = extra as H5UploadFileHelper
                DialogUtils.showJurisdictionDialog(AndroidApiAdapter.getString(R.string.camera_and_audio_permission), target as FragmentActivity)
                request.permissionRequest?.deny()
                request.permissionRequest =null
                return Unit
            }

            5 -> {
                val recommendEntity = p1 as MineMenuRecommendEntity
                val activeCoupon = target as PortraitEntityList.PortraitEntity
                val fragment = extra as MineFragment
                val inviteUrl = activeCoupon.inviteGiftUrl
                // The click is reported even when the URL is null or blank, while the web page
                // opens only for a non-blank URL.
                ReportHandler.getInstance().reportClickInviteGifts(inviteUrl)
                if (!inviteUrl.isNullOrBlank()) {
                    val intent = Intent(fragment.requireContext(), GeneralWebViewActivity::class.java)
                    // The URL is passed through splicingH5BaseParameters before it goes to the web
                    // view.
                    intent.putExtra("workspace_url", ConstantUtils.splicingH5BaseParameters(inviteUrl))
                    intent.putExtra("workspace_name", fragment.getString(R.string.invite_gifts))
                    fragment.startActivity(intent)
                }
                return Unit
            }
            6 -> {
                val flag = p1 as Int?
                val tvLevel = extra as TextView
                val settingsView = target as SettingsView
                // Branch 6 ignores p1's value and rebuilds the label text from the adapter's
                // current level.
                tvLevel.text = "当前等级:" + settingsView.adapter.getLevelString()
                return null
            }
            7 -> {
                val request = extra as TaskWebActivity.IPermissionsCallBack
                DialogUtils.showJurisdictionDialog(AndroidApiAdapter.getString(R.string.camera_and_audio_permission), target as TaskWebActivity)
                // This works like branch 4, but the failure goes to the permission callback
                // instead of a stored request.
                request.onFail()
                return Unit
            }
            8 -> {
                val state = p1 as Int
                // extra may be null here, because it is cast to a nullable UserData.
                return VideoAroundClassActivity.handleUserAction(target as VideoAroundClassActivity, extra as UserData?, state)
            }
            else -> {
                // Every flag not matched above lands here, including negative values.
                val isOneToOne = p1 as Boolean
                if (isOneToOne) {
                    // When true, target becomes the shared control type in ClassConfigManager;
                    // when false, the activity's title manager is checked against the type already
                    // stored there.
                    ClassConfigManager.controlVideoType = target as ControlVideoType
                } else {
                    val videoActivity = extra as VideoAroundClassActivity
                    videoActivity.titleManager?.checkControlVideoType(ClassConfigManager.controlVideoType)
                }
                return Unit
            }
        }
    }
    /**
     * Maps (bean, activity) to flag 1 with the activity as target and the bean as extra, the order
     * branch 1 casts them in.
     */
    constructor(studentBean: CheckUserTypeBean, activity: CheckUserTypeActivity) : this(1,activity, studentBean)

}
