/*
 * Runs one of many click actions, chosen by an integer type fixed at construction, on a target
 * cast to the class that action expects. The caller must pair target and type correctly, since a
 * mismatch throws ClassCastException only when the click arrives. Many branches just dismiss the
 * target, pass it to a static handleClick, or call an optional listener through a safe call, so a
 * null listener leaves the click without effect.
 */
package unnamed

import ai.velmerel.sdk.console.ConsoleView

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import app.cylania.ConstantUtils
import app.cylania.account.login.ui.plg.CheckUserTypeActivity
import app.cylania.account.login.ui.plg.CreateOrganizationActivity
import app.cylania.account.usercenter.ui.ChangePasswordActivity
import app.cylania.account.usercenter.ui.DeleteAccountActivity
import app.cylania.account.usercenter.ui.help.CommonProblemFragment
import app.cylania.account.usercenter.ui.help.FeedbackActivity
import app.cylania.account.usercenter.ui.help.view.FeedbackContactTimeLayout
import app.cylania.account.usercenter.ui.help.view.FeedbackPhoneLayout
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemTimeLayout
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemTypeLayout
import app.cylania.base.BaseFragment
import app.cylania.base.dialog.BaseTipDialog
import app.cylania.course.ui.BookClassRoomActivity
import app.cylania.course.ui.CreateRoomActivity
import app.cylania.course.widget.EditClassRoomNameView
import app.cylania.course.widget.room.CreatRoomLayout
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.module.courseware.CoursewareConnectFailureView
import app.cylania.videoclass.view.answer.title.AnswerSelectedDialog
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout
import app.cylania.videoclass.view.equipmentdetection.ClassEffectDialog
import app.cylania.widget.ConfirmDialog
import app.cylania.widget.EnlargePictureDialog
import app.cylania.widget.dialog.common.ClassWebViewDialogFragment
import app.cylania.widget.dialog.common.CloseAnswerBoardDialog
import app.cylania.widget.dialog.common.ExchangeStudentDialog
import app.cylania.widget.dialog.common.group.drag.ChangeGroupPopupWindow
import app.cylania.widget.dialog.common.group.drag.DragGroupLayout

/**
 * Click listener that runs the action selected by [type] on the given [target].
 */
class ClickHandler(private val target: Any, private val type: Int) : View.OnClickListener {
    /**
     * Only type 13 reads the clicked view, for its context; every other branch acts on target
     * alone.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val dialog = target as AnswerSelectedDialog
                // Clearing the search text and refreshing the adapter with allUserData puts the
                // whole user list back; a null adapter skips the refresh.
                dialog.searchText = ""
                dialog.userAdapter?.refreshUserData(dialog.allUserData)
            }

            // Types 1, 3, 5, 6, 17, 20 and 22 pass the target to a static handleClick declared on
            // its own class.
            1 -> BaseFragment.handleClick(target as BaseFragment<*>)

            2 -> (target as BaseTipDialog).dismiss()

            3 -> BookClassRoomActivity.handleClick(target as BookClassRoomActivity)

            4 -> {
                val window = target as ChangeGroupPopupWindow
                // The window closes first in every case; the leader callback then runs only when
                // userId is not -1L and groupId is not -1.
                window.dismiss()
                val userId = window.userId
                val groupId = window.groupId
                if (userId != -1L && groupId != -1) {
                    window.changeGroupCallback?.onBeGroupLeader(userId, groupId)
                }
            }

            5 -> ChangePasswordActivity.handleClick(target as ChangePasswordActivity)

            6 -> CheckUserTypeActivity.handleClick(target as CheckUserTypeActivity)

            7 -> (target as ClassBottomLayout).getListener()?.onHide()

            8 -> (target as ClassEffectDialog).dismiss()

            9 -> (target as ClassWebViewDialogFragment).dismiss()

            10 -> (target as CloseAnswerBoardDialog).dismiss(View.INVISIBLE)

            11 -> {
                val fragment = target as CommonProblemFragment
                val wechatUrl = fragment.initSupportBean?.wechatUrl
                // A null bean or a null or blank wechatUrl leaves the click without effect.
                if (!wechatUrl.isNullOrBlank()) {
                    // showContactUsWithPicture chooses between showing the URL as one image in the
                    // enlarge dialog and opening it with ACTION_VIEW.
                    if (fragment.initSupportBean!!.showContactUsWithPicture) {
                        val dialog: EnlargePictureDialog = fragment.mEnlargePictureDialog
                        dialog.setImageList(listOf(wechatUrl), 0)
                        // With a one-item list opened at index 0 there is nothing to page to, so
                        // the previous and next buttons are hidden.
                        dialog.showPrevAndNextBtn(false)
                        dialog.show()
                    } else {
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(wechatUrl)))
                    }
                }
            }

            12 -> (target as ConfirmDialog).dialogListener?.onSure()

            13 -> {
                // Copies the text of the target view to the clipboard
                val content = target as TextView
                // The clip takes its text from target, not from the clicked view, and uses the app
                // package name as its label.
                val context = view.context
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText(context.packageName, content.text))
            }

            14 -> {
                val consoleView = target as ConsoleView
                (consoleView.parent as ViewGroup?)?.removeView(consoleView)
            }

            15 -> {
                val failureView = target as CoursewareConnectFailureView
                // onRetry runs only when isFastDoubleClick(1000L) returns false, so clicks it
                // flags inside that 1000 ms window are dropped.
                if (!FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                    failureView.connectFailureListener?.onRetry()
                }
            }

            16 -> {
                val layout = target as CreatRoomLayout
                // onBack fires only while the layout's view is set.
                if (layout.rootView != null) {
                    layout.callback?.onBack()
                }
            }

            17 -> CreateOrganizationActivity.handleClick(target as CreateOrganizationActivity)

            18 -> {
                val activity = target as CreateRoomActivity
                val map = HashMap<String, Any>()
                // Without a roomLayout nothing is sent; otherwise its id, logged first, is the
                // only entry of the map passed to deleteSubscribeClassRoom.
                if (activity.roomLayout != null) {
                    val layout = activity.roomLayout!!
                    map["id"] = layout.id
                    LogUtils.d(activity.TAG, "Delete Subscribe roomInfo is " + map["id"])
                    activity.presenter.deleteSubscribeClassRoom(map)
                }
            }

            19 -> {
                // Toggles the relay bridge and the button label
                val button = target as Button
                // The label itself holds the state: matching the first string switches it to the
                // second and turns the bridge off, while any other text switches it to the first
                // and turns the bridge on. NeuApiUtils and ConstantUtils.isRelayBridge are set
                // together on both paths so they agree.
                if (button.text.toString() == "\u5173\u95ed") {
                    button.text = "\u5f00\u542f"
                    NeuApiUtils.getInstance().setRelayBridgeEnabled(false)
                    ConstantUtils.isRelayBridge = false
                } else {
                    button.text = "\u5173\u95ed"
                    NeuApiUtils.getInstance().setRelayBridgeEnabled(true)
                    ConstantUtils.isRelayBridge = true
                }
            }

            20 -> DeleteAccountActivity.handleClick(target as DeleteAccountActivity)

            21 -> (target as DragGroupLayout).setEnterRoomId(0L)

            22 -> EditClassRoomNameView.handleClick(target as EditClassRoomNameView)


            24 -> (target as ExchangeStudentDialog).dismiss()

            25 -> {
                val activity = target as FeedbackActivity
                val helpUrl = activity.initUserSupportBean?.helpUrl
                // A null bean or helpUrl skips the launch; any other value is parsed as is and
                // opened with ACTION_VIEW.
                if (helpUrl != null) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)))
                }
            }

            26 -> (target as FeedbackContactTimeLayout).callback?.onContactTimeSelect()

            27 -> (target as FeedbackPhoneLayout).callback?.onCountryCodeSelect()

            // Types 26 to 28 and the else branch call selection callbacks on feedback layouts; any
            // type not matched above falls to else and casts target to FeedbackProblemTypeLayout.
            28 -> (target as FeedbackProblemTimeLayout).callback?.onProblemTimeSelect()

            else -> (target as FeedbackProblemTypeLayout).callback?.onMoreTypeSelect()
        }
    }
}
