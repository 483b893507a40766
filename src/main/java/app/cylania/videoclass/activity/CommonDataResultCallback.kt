/*
 * Receives classroom signal and user-data events through OnUserDataResultCallback and turns each
 * one into calls on the owning VideoAroundClassActivity and its layouts, managers and dialogs.
 * Most overrides pass straight through to the activity. A few hold their own logic. Closing the
 * class runs once, guarded by the activity's isVolumeLocked flag. A role change is built into a
 * JSON message and handed to callJs. Brush authorization creates, attaches or stops an
 * AuthorizedView and tracks isAuthorizedViewShow so repeat grants are ignored. Special messages
 * share one dialog that is stored on the activity.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.recording.RecordingUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.iml.OnUserDataResultCallback
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.control.message.SpecialMsgDialog
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.signal.HostOnlyEvent
import app.cylania.videoclass.module.signal.SignalAutoRotationCB
import app.cylania.videoclass.module.signal.SignalDealData
import app.cylania.videoclass.module.signal.SignalRecorderData
import app.cylania.videoclass.module.signal.SignalRecordingData
import app.cylania.web.entry.H5User
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.floatview.utils.DisplayUtils
import app.cylania.widget.view.AuthorizedView
import com.google.gson.JsonParser

class CommonDataResultCallback(private val activity: VideoAroundClassActivity) : OnUserDataResultCallback {
    /**
     * Set true once the tools-visible branch of refreshSelfBrush has run, and cleared whenever
     * tools are not shown, so the next grant attaches the view again.
     */
    private var isAuthorizedViewShow = false

    // 日志 tag：取类名，并缓存在 concurrentHashMap 中
    private val logTag: String
        get() {
            val name = CommonDataResultCallback::class.java.name
            // The map is shared, so it is emptied whole once it holds more than 20000 entries; the
            // tag is then derived again on this call.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var tag = concurrentHashMap[name]
            if (tag == null) {
                val dotIndex = name.lastIndexOf(".")
                // The search for '$' starts at the last dot, so only the simple name is kept. For
                // example, "app.cylania.videoclass.activity.CommonDataResultCallback" has no '$',
                // so the result is the text after the last dot, "CommonDataResultCallback";
                // "a.B$C" gives "B".
                val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                // The name is used unchanged only when neither a dot nor a '$' appears past index
                // 0.
                tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                    name
                } else {
                    name.substring(
                        if (dotIndex < 0) 0 else dotIndex + 1,
                        if (dollarIndex < 0) name.length else dollarIndex
                    )
                }
                concurrentHashMap[name] = tag!!
            }
            return tag!!
        }

    // 发起私聊
    override fun addPrivateChat(chatList: List<Long>?) {
        activity.mGroupDiscussionManager.setAllGroupRoomAuditEnabled(false)
    }

    override fun autoRotationCB(signalAutoRotationCB: SignalAutoRotationCB) {
        activity.autoRotationCBResult(signalAutoRotationCB)
    }

    override fun cancelPrivateChat() {
        activity.mGroupDiscussionManager.setAllGroupRoomAuditEnabled(true)
    }

    override fun closeFloatSeatView(isNeedGetData: Boolean) {
        activity.closeFloatSeatView(isNeedGetData)
    }

    //结束私聊
    override fun endPrivateChat() {
        activity.binding.videoShowLayout.endPrivateChat()
    }

    override fun getInfo(uid: Long) {
        activity.add(uid, 0)
    }

    override fun initDevice(myData: UserData?) {
        LogUtils.i(logTag, "initDevice userData=$myData")
        // A null myData initializes the speaker as off.
        ClassManager.getInstance().initSpeaker(myData?.isOpenSpeaker() ?: false)
    }

    override fun onCloseClass(dealData: SignalDealData) {
        // isVolumeLocked acts as a once-only guard: the first close signal sets it and leaves the
        // course, and later close signals do nothing.
        if (!activity.isVolumeLocked) {
            activity.isVolumeLocked = true
            dealData.getReasonCode()
            OutIml.sInstance.setClassEnd(activity, dealData)
            activity.leaveCourse(true, false, false, 1)
        }
    }

    override fun onControlVideoTypeChange(controlVideoType: ControlVideoType) {
        activity.titleManager?.checkControlVideoType(controlVideoType)
        // Holds the string forms of the items that the video-control window acts on; any control
        // type other than ToSeat or ToBlackboard sends an empty list.
        val list: ArrayList<String> = arrayListOf()
        when (controlVideoType) {
            is ControlVideoType.ToSeat -> {
                // Speaker seats come first, followed by student seating entries, in that order.
                val playerViewList =
                    activity.binding.videoShowLayout.getSpeakerSeatList() + activity.binding.videoShowLayout.getVideoItemStuSeatingList()
                playerViewList.forEach {
                    list.add(it.toString())
                }
            }
            is ControlVideoType.ToBlackboard -> {
                // A null blackboard list leaves the list empty.
                activity.binding.videoShowLayout.mBlackboardList?.let {
                    it.forEach { u ->
                        list.add(u.toString())
                    }
                }
            }
        }
        ControlWindowManager.getInstance()
            .onVideoControl(controlVideoType, list)
        // Hand-up messages are refreshed after every control-type change, whatever the type.
        activity.mMsgAdapter.updateAllHandUpMessage()
    }

    //主持人模式
    override fun onHostOnlyEvent(hostOnlyEvent: HostOnlyEvent?) {
        activity.titleManager?.onHostOnlyEvent()
    }

    //踢出教室
    override fun onKickOut(type: Int) {
        OutIml.sInstance.setKickOut(activity, type)
        // The third argument is true only when type is 2.
        activity.leaveCourse(false, false, type == 2, 1)
    }

    //锁定模式
    override fun onLockMode() {
        // Reads the global lock flag, so the lock state comes from ClassConfigManager rather than
        // from any signal argument.
        if (ClassConfigManager.mIsLockMode) {
            activity.onOpenLock(false)
        } else {
            activity.onCloseLock(false)
        }
    }

    //录制
    override fun onRecorder(signalRecorderData: SignalRecorderData?) {
        val record = signalRecorderData?.record
        // Only an explicit 0 releases recording. A null signal or null record is not equal to 0,
        // so it falls through and starts cloud recording.
        if (record == 0) {
            RecordingUtils.getInstance().release()
        } else {
            activity.startCloudRecord()
        }
    }

    // Seat members or the seat limit changed, so auto rotation may become (un)available.
    override fun refreshAutoRotationButton() {
        activity.updateAutoRotation()
    }

    //录制回调
    override fun onRecording(type: Int, data: SignalRecordingData) {
        activity.onRecordingResult(type, data)
    }

    override fun onRefreshWall(size: Int) {
        // The seat max-members setting can be edited only when the wall size is zero; if the edit
        // dialog does not exist, nothing happens.
        if (size == 0) {
            DialogsManager.instance.getSeatArrangeEditDialog(activity)
                ?.setSeatMaxMembersEnabled(true)
        } else {
            DialogsManager.instance.getSeatArrangeEditDialog(activity)
                ?.setSeatMaxMembersEnabled(false)
        }
    }

    override fun onRoleChange(oldData: UserData?, userData: UserData?) {
        LogUtils.i(logTag, " onRoleChange")
        // With a null userData, nn and uid become the text "null", and onstage, r and operateAuth
        // become 0.
        val newUserData = H5User().apply {
            nn = userData?.nickName.toString()
            uid = userData?.uid.toString()
            onstage = (if (userData?.isBlackboard() == true) 1 else 0).toShort()
            r = userData?.roleType ?: 0
            operateAuth = if (userData?.isBrush() == true) 1 else 0
        }
        val map = hashMapOf<String, Any>().apply {
            put("c", "im")
            put("a", "sj")
            put("b", 0)
            put("p", newUserData)
        }
        // The map is serialized with GsonUtils and reparsed into a JsonObject, and that object's
        // string is passed to the web layer; nothing is sent when h5UploadFileHelper is null.
        val gson = JsonParser.parseString(GsonUtils.toJSONString(map)).asJsonObject
        activity.h5UploadFileHelper?.callJs(gson.toString())
    }

    override fun onUpdateCupAnimationStyle() {
        activity.titleManager?.onUpdateCupAnimationStyle()
    }

    override fun onUpdateOpenMicConfig(isAllow: Boolean) {
        activity.titleManager?.updateOpenMicConfig(isAllow)
    }

    override fun onWindowMin() {
        activity.screenLayout?.updateWindowMin()
    }

    override fun openFloatSeatView(isOpenSelf: Boolean) {
        activity.openFloatSeatView(isOpenSelf)
    }

    override fun reName(userData: UserData?) {
        activity.onIMRefreshClick()
    }

    override fun refreshClassData() {
        LogUtils.i(logTag, "refreshClassData")
        activity.refreshClassInfo(true, false)
    }

    override fun refreshDevice(uid: Long) {
        activity.updateDeviceType(uid)
    }

    override fun refreshRole(myData: UserData) {
        //手动切换角色后，清除展示的设备类型
        activity.mDeviceInfoManager?.dismiss()
        activity.titleManager?.refreshRole()
        activity.refreshRoleType(myData)
        // 如果开启了“视频靠近扬声器” 更新座位位置列表
        if (ClassConfigManager.closeToSpeaker && !ClassConfigManager.isGroupStartingOrReport()) {
            activity.mDataToViewManager?.dataTransformUserData?.roleChangeRefreshSeatList()
        }
    }

    override fun refreshSelfBrush(isGiven: Boolean) {
        // The brush view and the player module auth are refreshed before any early return below,
        // so they update on both grant and revoke.
        activity.refreshBrushView2(isGiven)
        activity.videoClassFragment?.updatePlayerModuleAuth() //刷新播放器模块(播放器不能展示自己授权的)
        // In nine-grid mode a grant only shows a toast and stops the animation, then returns
        // before the flag logic, so isAuthorizedViewShow is left as it was.
        if (isGiven && activity.inNineGrids){
            ToastUtils.show(activity.getString(R.string.you_authorized),true)
            activity.authorizedView?.stopAnimation()   //停止授权动画
            return
        }
        // Tools are shown only when the brush is granted and ClassConfigManager allows tools.
        val showTools = isGiven && ClassConfigManager.isShowTools()
        //防止重复执行
        if (showTools) {
            // Example: two grant callbacks in a row. The first sets the flag and attaches the
            // view, and the second returns here. A revoke clears the flag.
            if (isAuthorizedViewShow)
                return
            isAuthorizedViewShow = true
        } else {
            isAuthorizedViewShow = false
        }
        var view = activity.authorizedView
        if (showTools) {
            //获取手绘父容器的位置
            if (view == null) {
                // The view is placed to the right of videoToolsLayout's global visible rect. Its y
                // adds funLayout height, class top margin, title height and half the first tools
                // view height. Pads use gaps of 10dp and 8dp, phones 4dp and 4dp. For example, a
                // rect right of 120px with 10dp at density 2 gives x = 140.
                val startRect = Rect()
                activity.binding.videoToolsLayout.getGlobalVisibleRect(startRect)
                val funLayoutHeight = activity.binding.funLayout.height
                val classInfo =
                    CalculateCourseUtils.getInstance().classInfo
                val params =
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                view = AuthorizedView(activity).apply {
                    if (PhoneDataManager.isPad(activity)) {
                        x =
                            (startRect.right + DisplayUtils.dp2px(activity, 10f)).toFloat()
                        y =
                            (funLayoutHeight + classInfo.maginTop + classInfo.titleLayoutHeight +
                                    activity.binding.videoToolsLayout.firstViewHeight / 2 +
                                    DisplayUtils.dp2px(activity, 8f)).toFloat()
                    } else {
                        x =
                            (startRect.right + DisplayUtils.dp2px(activity, 4f)).toFloat()
                        y =
                            (funLayoutHeight + classInfo.maginTop + classInfo.titleLayoutHeight +
                                    activity.binding.videoToolsLayout.firstViewHeight / 2 +
                                    DisplayUtils.dp2px(activity, 4f)).toFloat()
                    }
                    layoutParams = params
                    animationCallback = BrushAnimationCallback(this@CommonDataResultCallback.activity)
                    // Storing the view on the activity lets later calls reuse it instead of
                    // creating another one.
                    this@CommonDataResultCallback.activity.authorizedView = this
                }
            }
            //判断父容器是否已经添加此view
            if (view.parent != null) {
                return
            }
            // If layerManager or rootView is null, the view is not attached.
            activity.layerManager?.rootView?.addView(view)
        } else {
            // Runs on revoke, or on a grant while tools are hidden. Both cases stop any existing
            // animation, but only a revoke shows the repossessed toast.
            view?.stopAnimation()
            if (!isGiven) {
                ToastUtils.show(activity.getString(R.string.authorized_have_been_repossessed),true)
            }
        }
    }

    override fun showSpecialMsg(specialBeans: ArrayList<SpecialMsgDialog.SpecialBean>) {
        // The dialog is created once with one button, a title and a click listener, and is kept on
        // the activity for reuse.
        if (activity.specialMsgDialog == null) {
            activity.specialMsgDialog = SpecialMsgDialog(activity).apply {
                this.setShowBtn(1)
                this.setTitle(activity.getString(R.string.special_tip))
                this.setSpecialClick(SpecialMsgClickListener(activity))
            }
        }
        // While the dialog is showing, new messages are appended; otherwise the list is replaced
        // and the dialog is shown.
        if (activity.specialMsgDialog?.isShowing == true) {
            activity.specialMsgDialog?.addMsgs(specialBeans)
        } else {
            activity.specialMsgDialog?.setMsgs(specialBeans)
            activity.specialMsgDialog?.show()
        }
    }

    //开启私聊
    override fun startPrivateChat(chatList: List<Long>?) {
        activity.binding.videoShowLayout.startPrivateChat(chatList)
    }

   override fun refreshSettingView(userData: UserData?) {}

    override fun refreshHandUp(number: Int, userId: Int) {
        // Only the count is passed to the bottom tools.
        activity.binding.vclassBottomTools.refreshHandUp(number)
    }
}
