/*
 * Routes taps on the class bottom bar to actions on VideoAroundClassActivity, its fragment or
 * shared managers, chosen by the button type string. Each tap first resolves a log tag, the simple
 * class name, through a process-wide map that RenameCallback also uses, then logs the type. A type
 * that matches no branch does nothing after logging. The hand-up list and the full-control dialog
 * open only for teacher roles.
 */
package app.cylania.videoclass.activity

import android.graphics.Rect
import android.view.View

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.view.bottomlayout.BottomBtnBean
import app.cylania.videoclass.view.bottomlayout.BtnAdapter
import app.cylania.videoclass.view.bottomlayout.BtnConstant
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout

import ai.velmerel.sdk.utils.concurrentHashMap

/**
 * Keeps the activity and the bottom layout. The layout is handed to the toolbox dialog, and its IM
 * marker is refreshed on chat taps.
 */
class BtnClickListener(
    private val activity: VideoAroundClassActivity,
    private val layout: ClassBottomLayout
): BtnAdapter.IBtnClickListener {

    override fun onItemClick(type: String, bean: BottomBtnBean, itemView: View) {
        // Log tag is the simple class name, cached by full class name
        val name = BtnClickListener::class.java.name
        // The shared cache is emptied once it holds more than 20000 entries, which bounds its
        // size. The tag is then recomputed below.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[name]
        if (tag == null) {
            // Example: for app.cylania.videoclass.activity.BtnClickListener, the last dot precedes
            // BtnClickListener and no dollar sign follows it, so the substring from dot+1 to the
            // end is BtnClickListener.
            val dot = name.lastIndexOf(".")
            val dollar = name.indexOf("\$", if (dot < 0) 0 else dot)
            // A name with neither a dot nor a dollar sign past index zero is used whole as the
            // tag.
            tag = if (dot <= 0 && dollar <= 0) {
                name
            } else {
                name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
            }
            concurrentHashMap[name] = tag!!
        }
        LogUtils.i(tag, "===onItemClick===type:$type")
        // There is no else branch.
        when (type) {
            BtnConstant.BTN_CONSTANT_MIC -> {
                activity.loadMyMic()
            }
            BtnConstant.BTN_CONSTANT_CAMERA -> {
                activity.requestVideoDevices()
            }
            BtnConstant.BTN_CONSTANT_WEB -> {
                //网页工具栏点击事件
                ControlWindowManager.getInstance().showExistedBrowser()
            }
            BtnConstant.BTN_CONSTANT_CLOUD -> {
                //云盘点击事件
                activity.toggleCloudStorage()
            }
            BtnConstant.BTN_CONSTANT_RECORD -> {
                //录制点击事件
                activity.onClickForRecording(itemView)
            }
            BtnConstant.BTN_CONSTANT_TOOLKIT -> {
                //工具箱点击事件
                val rect = Rect()
                // Fills rect with the tapped item's visible bounds in root-view coordinates. The
                // toolbox dialog receives these bounds together with the layout and both
                // containers. If videoClassFragment is null, nothing opens.
                itemView.getGlobalVisibleRect(rect)
                activity.videoClassFragment?.controlWorkBoxDialog(
                    layout, activity, rect, activity.binding.flMiniWindowContanier, activity.binding.fragmentClassContainer,
                    activity.isRefreshing
                )
            }
            BtnConstant.BTN_CONSTANT_IM -> {
                //聊天点击事件
                layout.refreshIMRed(false)
                activity.onOpenFloatImClick()
            }
            BtnConstant.BTN_CONSTANT_HAND -> {
                //举手点击事件
                if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    activity.mHandsUpListDialog.show()
                }
            }
            BtnConstant.BTN_CONSTANT_USERLIST -> {
                //花名册点击事件
                activity.showRegisterListDialog()
            }
            BtnConstant.BTN_CONSTANT_SCREENSHOT -> {
                //截图点击事件
                activity.videoClassFragment?.checkMediaLibraryPermission(1, true)
            }
            BtnConstant.BTN_CONSTANT_INVITATION -> {
                //邀请点击事件
                activity.mSchoolStatusHttpManager?.getSchoolStatusInClass(
                    activity,
                    ClassConfigManager.lessonId
                )
            }
            BtnConstant.BTN_CONSTANT_ALLMIC -> {
                //全体静音点击事件
                activity.onAllMute(bean.isSelected)
            }
            BtnConstant.BTN_CONSTANT_ALLSETTING -> {
                //全体设置点击事件
                if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    activity.showFullControlDialog(itemView)
                }
            }
            BtnConstant.BTN_CONSTANT_MORE -> {
                //更多点击事件
                activity.showMoreDialog()
            }
            BtnConstant.BTN_CONSTANT_EXITCLASS -> {
                //退出课堂事件
                activity.outClassroom(itemView)
            }
            "btn_group_discussion" -> {
                //小组讨论点击事件
                activity.showGroupDiscussion()
            }
            "btn_constant_singal_config" -> {
                //信令接收配置点击事件
                ClassConfigManager.isReceiveSignal = !ClassConfigManager.isReceiveSignal
            }
        }
    }
}
