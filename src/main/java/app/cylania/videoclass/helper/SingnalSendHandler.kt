/*
 * Builds the classroom's signalling commands and hands each one to SendManagerUtils. Each sender
 * fills a fresh map, or a caller's JSONObject, with a category under "c", an action under "a", an
 * optional body under "p", usually a wid, and sometimes "b". The map is then sent either without a
 * target or to one uid. Many senders first notify ReportHandler, and the drag, move and zoom
 * senders first pass isAllowSend, which throttles through the shared mLastType and mLastTime. The
 * two creatSysInfo overloads turn a video view's on-screen position into values relative to the
 * blackboard, which sendMoveData then sends.
 */
package app.cylania.videoclass.helper

import ai.velmerel.sdk.utils.concurrentHashMap

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.im.entry.ChatMessage
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.SendManagerUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.module.AnswerDeliverData
import app.cylania.videoclass.module.AnswerSwitchData
import app.cylania.videoclass.module.AppDataFile
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.module.MediaSyncBean
import app.cylania.videoclass.module.OpenFileBean
import app.cylania.videoclass.module.OpenGroupWindow
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.ZoomViewBean
import app.cylania.videoclass.module.browser.BrowserShareData
import app.cylania.videoclass.module.browser.SharePictureData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupData
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.group.GroupOrderedBean
import app.cylania.videoclass.module.signal.CameraCoverData
import app.cylania.videoclass.module.signal.SignalHandUp
import app.cylania.videoclass.module.signal.SignalPrivateChatType
import app.cylania.videoclass.module.signal.SignalPrivateChatUids
import app.cylania.videoclass.module.signal.SignalUserIdData
import app.cylania.videoclass.module.signal.SignalVideoMoveData
import app.cylania.videoclass.module.signal.VideoHiddenData
import app.cylania.videoclass.module.signal.VideoLayoutData
import app.cylania.videoclass.view.answer.AnswerPositionBean
import app.cylania.videoclass.view.answer.title.AnswerUserData
import app.cylania.videoclass.view.browserwebview.BrowserEntry
import app.cylania.videoclass.view.calssVideo.LayoutMode
import app.cylania.videoclass.view.video.VideoItemView

import com.velmerel.account.NeuAccount

import org.json.JSONObject

import unnamed.SendHandlerHolder

/**
 * Apart from the throttling fields below and the shared tag cache used by classTag, each call
 * works only on maps it creates or objects the caller passes in.
 */
class SingnalSendHandler {

    /** 1：视频模式，2：小工具模式，3：课件模式 */
    var mLastType = 0

    /** 上一次发送时间 */
    var mLastTime: Long = 0

    /**
     * Writes wid 123 and b 0 into the caller's JSONObject and overwrites any values already there,
     * so the caller's object stays changed after the call. The object is then sent as its JSON
     * text.
     */
    fun chatBroadcastSignal(jsonObject: JSONObject) {
        jsonObject.put("wid", 123)
        jsonObject.put("b", 0)
        SendManagerUtils.sendAppCommand(jsonObject.toString())
    }

    /**
     * Converts the view's pixel position and size into values relative to the blackboard, writes
     * them into the passed signal and returns that same object. Every value, heights included, is
     * divided by blackboardActualWidth. Example in single seat mode with seat state: y 500,
     * blackboardTop 100, seatHeight 80 and width 1000 give tY 320 and ty 0.32. A null view leaves
     * the signal untouched and only logs.
     */
    fun creatSysInfo(itemView: VideoItemView?, it: SignalVideoMoveData): SignalVideoMoveData {
        val classInfo = CalculateCourseUtils.instance.classInfo
        if (itemView != null) {
            val tY: Float
            // 除了讲台单会出现seatTop 其他模式tY=课桌的y
            tY = if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle()) {
                itemView.y - classInfo.blackboardTop - classInfo.seatHeight
            } else {
                itemView.y - classInfo.blackboardTop
            }
            val tX = (itemView.x - classInfo.blackboardLeft) / classInfo.blackboardActualWidth
            val fy: Float
            // In vertical layout the y fraction subtracts only seatHeight from the raw y and
            // ignores blackboardTop and the seat-mode branch, so tY computed above goes unused
            // here.
            if (CalculateCourseUtils.instance.getIsVertical()) {
                fy = (itemView.y - classInfo.seatHeight) / classInfo.blackboardActualWidth
            } else {
                fy = tY / classInfo.blackboardActualWidth
            }
            val tWidth = itemView.mCurrentWidth / classInfo.blackboardActualWidth
            val tHeight = itemView.mCurrentHight / classInfo.blackboardActualWidth
            it.settWidth(tWidth)
            it.settHeight(tHeight)
            it.tx = tX
            it.ty = fy
            val builder = StringBuilder("同步信息--fx=")
            builder.append(tX).append("fy=").append(fy).append("::tWidth=")
                .append(tWidth).append("::tHeight=").append(tHeight)
            LogUtils.i(builder.toString())
        } else {
            LogUtils.i(TAG, "creatSysInfo---itemView is NUll")
        }
        return it
    }

    /**
     * Builds a fresh move signal for a video view, or returns null when the view's uid is 0. wid
     * is 1 only in VIDEO_TABLE_LAYOUT with the screen not open, otherwise 3, and isMax is true
     * exactly when wid is 1. Example: table layout with the screen open gives wid 3 and isMax
     * false.
     */
    fun creatSysInfo(
        currentLayoutMode: LayoutMode, isVideoShow: Boolean, itemView: VideoItemView
    ): SignalVideoMoveData? {
        val uid = itemView.getUId()
        if (uid == 0L) {
            return null
        }
        val wid = (currentLayoutMode == LayoutMode.VIDEO_TABLE_LAYOUT && !ClassConfigManager.isScreenOpen).let {
            if (it) {
                1
            } else {
                3
            }
        }
        val signalInfo = SignalVideoMoveData(wid, uid.toString())
        signalInfo.isVisible = isVideoShow
        signalInfo.isMax = wid == 1
        return creatSysInfo(itemView, signalInfo)
    }

    /** 由类名截取日志 TAG，并缓存 */
    private fun classTag(): String {
        val name = SingnalSendHandler::class.java.name
        // The imported concurrentHashMap is a shared cache. Once it holds more than 20000 entries
        // it is emptied in one go, and the tag below is then recomputed.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[name]
        if (tag == null) {
            val dotIndex = name.lastIndexOf(".")
            // The '$' is searched for from the last dot onward, so only a nested-class suffix
            // after the simple name is cut off. For
            // app.cylania.videoclass.helper.SingnalSendHandler there is no '$', so dollarIndex is
            // -1 and the text after the last dot gives SingnalSendHandler. For a.b.Outer$Inner the
            // tag would be Outer.
            val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            // Both indices at 0 or below mean there is neither a package prefix nor a nested
            // suffix to cut, so the whole name becomes the tag.
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                name
            } else {
                name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
            }
            concurrentHashMap[name] = tag!!
        }
        return tag!!
    }

    /**
     * Throttle shared by the move, zoom and drag senders, which pass type 1, 2 or 3. There is only
     * one timer, so alternating types reset it each time. Without frequency control every call
     * passes and the state is left untouched. Example with interval 200: after an allowed send at
     * 1000, a call at 1150 is refused (150 is not above 200), and one at 1250 passes and sets
     * mLastTime to 1250.
     */
    fun isAllowSend(
        isNeedControlFrequency: Boolean, type: Int, isForceAllowSend: Boolean, interval: Int
    ): Boolean {
        LogUtils.debugI(
            classTag(),
            "isAllowSend isNeedControlFrequency:%s,isForceAllowSend:%s,interval:%s",
            isNeedControlFrequency, isForceAllowSend, interval
        )
        if (!isNeedControlFrequency) {
            return true
        }
        if (type != mLastType) {
            // 类型变化 清空上次发送时间, 重新计算
            mLastTime = 0
        }
        mLastType = type
        val currentTimeMillis = System.currentTimeMillis()
        // A forced call always passes and clears the timer, so the next send after it is not
        // throttled. The strict comparison means a gap of exactly interval milliseconds is still
        // refused.
        val isAllowSend = isForceAllowSend || (currentTimeMillis - mLastTime) > interval
        if (isAllowSend) {
            mLastTime = if (isForceAllowSend) {
                0
            } else {
                currentTimeMillis
            }
        }
        return isAllowSend
    }

    /**
     * The payload holds only isWindowMax. The same "rw" action carries position payloads for
     * answer boards and courseware.
     */
    fun maxOrMinPPTPlayer(wid: Long, isMax: Boolean) {
        val progress: MutableMap<String, Any> = HashMap()
        progress["isWindowMax"] = isMax
        val changedSpeed: MutableMap<String, Any?> = HashMap()
        changedSpeed["c"] = "pptMedia"
        changedSpeed["a"] = "rw"
        changedSpeed["wid"] = wid
        changedSpeed["p"] = progress
        SendManagerUtils.sendAppCommand(changedSpeed)
    }

    /**
     * Uses category background with action exit. sendAppStateBackground instead uses category
     * appState with action background.
     */
    fun onLockSendExit(uid: Long) {
        val data = SignalUserIdData(uid.toString())
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "background"
        json["a"] = "exit"
        json["p"] = data
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Unlike most senders here, this one sets b to 1. The PptMedia object goes in as the payload
     * unchanged.
     */
    fun openPPTPlayer(wid: Long, pptMedia: PptMedia) {
        val value: MutableMap<String, Any> = HashMap()
        value["c"] = "pptMedia"
        value["wid"] = wid
        value["a"] = "ou"
        value["p"] = pptMedia
        value["b"] = 1
        SendManagerUtils.sendAppCommand(value)
    }

    /**
     * actionEnd is always true here, and this resize does not pass through isAllowSend.
     */
    fun scaleAnswerBoard(wid: Long, bean: AnswerPositionBean) {
        val position: MutableMap<String, Any> = HashMap()
        position["actionEnd"] = true
        position["tHeight"] = bean.tHeight
        position["tWidth"] = bean.tWidth
        position["tx"] = bean.tx
        position["ty"] = bean.ty
        val value: MutableMap<String, Any> = HashMap()
        value["c"] = "ab"
        value["wid"] = wid
        value["a"] = "rw"
        value["p"] = position
        SendManagerUtils.sendAppCommand(value)
    }

    /**
     * Reports before sending. Every answer-board sender that reports does so before building the
     * command, so an exception from ReportHandler would stop the send.
     */
    fun sendAnswerClose(wid: Long) {
        ReportHandler.instance.reportCloseAnswer(wid)
        val value: MutableMap<String, Any> = HashMap()
        value["c"] = "ab"
        value["a"] = "cw"
        value["wid"] = wid
        SendManagerUtils.sendAppCommand(value)
    }

    /**
     * The payload pairs the uid of the board the teacher currently displays with the whole list of
     * user data.
     */
    fun sendAnswerDeliver(list: List<AnswerUserData>, teacherDisplayedBoardUid: String, wid: Long) {
        ReportHandler.instance.reportDeliverAnswer(wid)
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "ab"
        json["a"] = "deliver"
        json["p"] = AnswerDeliverData(teacherDisplayedBoardUid, list)
        json["wid"] = wid
        SendManagerUtils.sendAppCommand(json)
    }

    fun sendAnswerHide(wid: Long) {
        ReportHandler.instance.reportHideTools(wid)
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "ab"
        jsonObject["a"] = "hw"
        jsonObject["wid"] = wid
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    /**
     * Unlike open, close and show, this makes no report. The caller's map becomes the payload
     * unchanged.
     */
    fun sendAnswerNew(wid: Long, newUserParam: Map<String, Any>) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "ab"
        json["a"] = "new"
        json["p"] = newUserParam
        json["wid"] = wid
        SendManagerUtils.sendAppCommand(json)
    }

    fun sendAnswerOpen(wid: Long, bean: AnswerPositionBean) {
        ReportHandler.instance.reportOpenAnswer(wid)
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "ab"
        json["a"] = "open"
        json["wid"] = wid
        // The position goes along only with the new answer board, and then always with visible
        // true; without it the others open an older board.
        if (ClassConfigManager.isOpenNewAnswerBoard) {
            val position: MutableMap<String, Any> = HashMap()
            position["tHeight"] = bean.tHeight
            position["tWidth"] = bean.tWidth
            position["tx"] = bean.tx
            position["ty"] = bean.ty
            position["visible"] = true
            json["p"] = position
        }
        SendManagerUtils.sendAppCommand(json)
    }

    fun sendAnswerShow(wid: Long) {
        ReportHandler.instance.reportShowTools(wid)
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "ab"
        json["a"] = "sw"
        json["wid"] = wid
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * uid goes into the payload as a string, while wid stays a Long.
     */
    fun sendAnswerSubmit(wid: Long, uid: Long, state: Int) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "ab"
        json["a"] = "submit"
        json["wid"] = wid
        val status: MutableMap<String, Any> = HashMap()
        status["state"] = state
        status["uid"] = uid.toString()
        json["p"] = status
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * The report uses the board's wbid, but the command carries only the user's uid inside
     * AnswerSwitchData.
     */
    fun sendAnswerSwitch(answerUserData: AnswerUserData, wid: Long) {
        ReportHandler.instance.reportSwitchAnswer(wid, answerUserData.wbid)
        val data = AnswerSwitchData(answerUserData.uid)
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "ab"
        json["a"] = "switch"
        json["p"] = data
        json["wid"] = wid
        SendManagerUtils.sendAppCommand(json)
    }

    fun sendAnswerTakeback(wid: Long) {
        ReportHandler.instance.reportTakeBackAnswer(wid)
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "ab"
        json["a"] = "takeback"
        json["wid"] = wid
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * This method and sendAppStateForeground differ only in the action string. Both wrap the uid
     * as a string.
     */
    fun sendAppStateBackground(uId: Long) {
        val data = SignalUserIdData(uId.toString())
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "appState"
        json["a"] = "background"
        json["p"] = data
        SendManagerUtils.sendAppCommand(json)
    }

    fun sendAppStateForeground(uId: Long) {
        val data = SignalUserIdData(uId.toString())
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "appState"
        json["a"] = "foreground"
        json["p"] = data
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Sends under gd with action listen and puts the room id under listenGroupId. sendJoinGroup
     * uses action enter with enterGroupId.
     */
    fun sendAuditRoom(enterRoomId: Long) {
        val userParam: MutableMap<String, Any> = HashMap()
        userParam["listenGroupId"] = enterRoomId
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "listen"
        jsonObject["p"] = userParam
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    /**
     * Category and action come straight from the entry. The payload is added only when both
     * parameters and their url are non-null; otherwise the command has no "p" key at all, rather
     * than an empty one.
     */
    fun sendBrowserCmd(browserEntry: BrowserEntry) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = browserEntry.category
        json["a"] = browserEntry.action
        if (browserEntry.parameters != null) {
            val data: MutableMap<String, Any> = HashMap()
            val urlStr = browserEntry.parameters?.url
            if (urlStr != null) {
                data["url"] = urlStr
                json["p"] = data
            }
        }
        json["wid"] = browserEntry.wid
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Always carries the local user's uid as a string, read from NeuApiUtils at call time, never a
     * caller-chosen uid.
     */
    fun sendCameraCover(isCover: Boolean) {
        val uid = NeuApiUtils.instance.getMySelfUId().toString()
        LogUtils.debugI(classTag(), "sendCameraCover===$uid")
        val value: MutableMap<String, Any> = HashMap()
        value["c"] = "video"
        value["a"] = "cameraCover"
        value["p"] = CameraCoverData(uid, isCover)
        SendManagerUtils.sendAppCommand(value)
    }

    /**
     * Shares category video and action sy with sendVideoHidden; only the payload type differs. The
     * fixed wid 123 and b 0 match sendHandUp, sendEndPrivateChat and sendUpdataNotice.
     */
    fun sendChangeLayout(videoLayoutAuto: Boolean) {
        val changedSpeed = VideoLayoutData()
        changedSpeed.isVideoLayoutAuto = videoLayoutAuto
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "video"
        json["a"] = "sy"
        json["p"] = changedSpeed
        json["wid"] = 123
        json["b"] = 0
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * The category is pptMedia when the media plays inside a PPT and media otherwise. The speed
     * goes out as the Int speedRate.
     */
    fun sendChangedMediaSpeed(wid: Long, speed: Int, isMediaInPPT: Boolean) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = if (isMediaInPPT) {
            "pptMedia"
        } else {
            "media"
        }
        json["a"] = "speed"
        json["wid"] = wid
        val progress: MutableMap<String, Any> = HashMap()
        progress["speedRate"] = speed
        json["p"] = progress
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Sends the same GroupAdJust type as sendGroupAdjust, under action changeGroupLeader instead
     * of adjust.
     */
    fun sendCheckoutLeader(data: GroupAdJust) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "changeGroupLeader"
        jsonObject["p"] = data
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    fun sendCloseBrowser(wid: Long) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "browser"
        json["a"] = "cw"
        json["wid"] = wid
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * The report uses sourceId, but the command carries only wid.
     */
    fun sendCloseCourse(wid: Long, sourceId: String) {
        ReportHandler.instance.sendCloseCourse(sourceId)
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "cs"
        jsonObject["a"] = "cw"
        jsonObject["wid"] = wid
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    /**
     * page is a Float and goes out unrounded as currentPage, together with the enable flag.
     */
    fun sendCourseSyncScroll(wid: Long, enable: Boolean, page: Float) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        val json: MutableMap<String, Any> = HashMap()
        json["enable"] = enable
        json["currentPage"] = page
        jsonObject["c"] = "cs"
        jsonObject["a"] = "syncScroll"
        jsonObject["p"] = json
        jsonObject["wid"] = wid
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    fun sendEndPrivateChat(type: Int) {
        val data = SignalPrivateChatType()
        data.type = type
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "privateChat"
        json["a"] = "end"
        json["p"] = data
        json["wid"] = 123
        json["b"] = 0
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * The list is placed in the payload as given, so receivers get its order unchanged.
     */
    fun sendExchangeVideos(list: MutableList<Long>) {
        val progress: MutableMap<String, Any> = HashMap()
        progress["videosInSeat"] = list
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "gd"
        json["a"] = "exchangeVideos"
        json["p"] = progress
        SendManagerUtils.sendAppCommand(json)
    }

    fun sendGroupAdjust(data: GroupAdJust) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "adjust"
        jsonObject["p"] = data
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    /**
     * Sends the same GroupOrderedBean type as sendGroupReport; only the action differs,
     * breakGroups versus report.
     */
    fun sendGroupClose(bean: GroupOrderedBean) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "breakGroups"
        jsonObject["p"] = bean
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    fun sendGroupControl(isPage: Boolean) {
        val progress: MutableMap<String, Any> = HashMap()
        progress["isPage"] = isPage
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "control"
        jsonObject["p"] = progress
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    fun sendGroupCourses(openGroupWindow: OpenGroupWindow) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "ous"
        jsonObject["p"] = openGroupWindow
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    fun sendGroupReplaceName(data: GroupData) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "changeGroupName"
        jsonObject["p"] = data
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    fun sendGroupReport(bean: GroupOrderedBean) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "report"
        jsonObject["p"] = bean
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    /**
     * Sent only to toUId, which is also repeated as a string inside the payload.
     * sendGroupResponseSys uses the same gdclassData category with action sync.
     */
    fun sendGroupRequestSys(toUId: Long) {
        val json: MutableMap<String, Any?> = HashMap()
        val value: MutableMap<String, Any?> = HashMap()
        json["c"] = "gdclassData"
        json["a"] = "request"
        value["uid"] = toUId.toString()
        json["p"] = value
        SendManagerUtils.sendAppCommand(json, toUId)
    }

    /**
     * Returns the map's toString text, not JSON, so the returned string shows the payload through
     * its own toString, in HashMap key order.
     */
    fun sendGroupResponseSys(uid: Long, classGroupData: ClassGroupData): String {
        val value: MutableMap<String, Any?> = HashMap()
        value["c"] = "gdclassData"
        value["a"] = "sync"
        value["p"] = classGroupData
        SendManagerUtils.sendAppCommand(value, uid)
        return value.toString()
    }

    fun sendGroupStart(data: GroupList) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "start"
        jsonObject["p"] = data
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    /**
     * Category and action are both "rh", and status and uid travel together in SignalHandUp.
     */
    fun sendHandUp(status: Int, myUId: Long) {
        val bean = SignalHandUp(status, myUId)
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "rh"
        json["a"] = "rh"
        json["p"] = bean
        json["wid"] = 123
        json["b"] = 0
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Paired with sendShowBrowser: same browser category and caller-supplied payload, with action
     * hw here and sw there.
     */
    fun sendHideBrowser(wid: Long, browserParam: Map<String, Any>) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "browser"
        json["a"] = "hw"
        json["wid"] = wid
        json["p"] = browserParam
        SendManagerUtils.sendAppCommand(json)
    }

    fun sendHideCourse(wid: Long) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "cs"
        jsonObject["a"] = "hw"
        jsonObject["wid"] = wid
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    fun sendJoinGroup(enterGroupId: Long) {
        val userParam: MutableMap<String, Any> = HashMap()
        userParam["enterGroupId"] = enterGroupId
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "enter"
        jsonObject["p"] = userParam
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    /**
     * Media sync is sent unthrottled; only the move, zoom and drag senders go through isAllowSend.
     */
    fun sendMediaOperation(wid: Long, mediaDate: MediaSyncBean) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "media"
        json["a"] = "sy"
        json["p"] = mediaDate
        json["wid"] = wid
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Throttled as type 3 with coursewareInterval, the same timer as sendZoomCourse, so a
     * courseware move and zoom within one interval compete and the later one is refused. actionEnd
     * is set to isForceAllowSend, so only forced sends are flagged true.
     */
    fun sendMoveCourse(
        isNeedControlFrequency: Boolean, isForceAllowSend: Boolean, wid: Long, windowData: WindowData
    ) {
        if (isAllowSend(
                isNeedControlFrequency, 3, isForceAllowSend, ConstantUtils.coursewareInterval
            )
        ) {
            val zoom = ZoomViewBean()
            zoom.tWidth = windowData.tWidth
            zoom.tHeight = windowData.tHeight
            zoom.tx = windowData.tx
            zoom.ty = windowData.ty
            zoom.w = windowData.w
            zoom.h = windowData.h
            zoom.actionEnd = isForceAllowSend
            val json: MutableMap<String, Any> = HashMap()
            json["c"] = "cs"
            json["wid"] = wid
            json["a"] = "mv"
            json["p"] = zoom
            SendManagerUtils.sendAppCommand(json)
        }
    }

    /**
     * Throttled as type 1 with videoInterval. It sets isVisible to true on the caller's object
     * before sending. Row, column and float seat modes send under videoOnScreen and all other
     * modes under video, and videoLayoutAuto is also copied to the top level beside the payload.
     */
    fun sendMoveData(
        isNeedControlFrequency: Boolean = false,
        isForceAllowSend: Boolean = false,
        moveData: SignalVideoMoveData
    ) {
        if (isAllowSend(
                isNeedControlFrequency, 1, isForceAllowSend, ConstantUtils.videoInterval
            )
        ) {
            moveData.isVisible = true
            val value: MutableMap<String, Any> = HashMap()
            if (ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInFloat()) {
                value["c"] = "videoOnScreen"
            } else {
                value["c"] = "video"
            }
            value["a"] = "rw"
            value["p"] = moveData
            value["videoLayoutAuto"] = moveData.isVideoLayoutAuto
            SendManagerUtils.sendAppCommand(value)
        }
    }

    /**
     * Throttled as type 2 with gadgetInterval. Category and action come from the caller, and
     * unlike the courseware senders it sets no actionEnd, w or h on the ZoomViewBean.
     */
    fun sendMovingSignal(
        isNeedControlFrequency: Boolean = false,
        isForceAllowSend: Boolean,
        category: String,
        action: String,
        wid: Long,
        x: Float,
        y: Float,
        width: Float,
        height: Float
    ) {
        if (isAllowSend(
                isNeedControlFrequency, 2, isForceAllowSend, ConstantUtils.gadgetInterval
            )
        ) {
            val zoom = ZoomViewBean()
            zoom.tx = x
            zoom.ty = y
            zoom.tWidth = width
            zoom.tHeight = height
            val json: MutableMap<String, Any> = HashMap()
            json["c"] = category
            json["a"] = action
            json["wid"] = wid
            json["p"] = zoom
            SendManagerUtils.sendAppCommand(json)
        }
    }

    /**
     * Stamps the server time into the caller's WindowData before copying it, so the bean and any
     * later reader of that WindowData see the same lastShowTime.
     */
    fun sendOpenCourse(windowData: WindowData) {
        windowData.lastShowTime = NeuAccount.instance().serverTime
        val bean = OpenFileBean(
            windowData.expireTime,
            windowData.sourceId,
            windowData.sourceName,
            windowData.tHeight,
            windowData.tWidth,
            windowData.tx,
            windowData.ty,
            windowData.type,
            windowData.w,
            windowData.h,
            lastShowTime = windowData.lastShowTime,
        )
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "cs"
        json["a"] = "ou"
        json["p"] = bean
        json["wid"] = windowData.wid
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Reports the open or close first. wid is fixed at 80900 in both cases.
     */
    fun sendOperationSeat(isOpen: Boolean) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "ds"
        if (isOpen) {
            json["a"] = "sw"
            ReportHandler.instance.sendOpenSeat()
        } else {
            json["a"] = "hw"
            ReportHandler.instance.sendCloseSeat()
        }
        json["wid"] = 80900
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * page is sent as a Float under the action ct.
     */
    fun sendPageCourse(wid: Long, page: Float) {
        val userParam: MutableMap<String, Any> = HashMap()
        userParam["page"] = page
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "cs"
        jsonObject["a"] = "ct"
        jsonObject["p"] = userParam
        jsonObject["wid"] = wid
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    /**
     * Both overloads send a bare Any() as the payload. This one passes no target uid; the overload
     * below sends only to uid.
     */
    fun sendRequestPreview() {
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "gd"
        json["a"] = "syncPreview"
        json["p"] = Any()
        SendManagerUtils.sendAppCommand(json)
    }

    fun sendRequestPreview(uid: Long) {
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "gd"
        json["a"] = "syncPreview"
        json["p"] = Any()
        SendManagerUtils.sendAppCommand(json, uid)
    }

    /**
     * Sent only to toUId, which is also repeated as a string inside the payload.
     */
    fun sendRequestSys(toUId: Long) {
        val json: MutableMap<String, Any?> = HashMap()
        val value: MutableMap<String, Any?> = HashMap()
        json["c"] = "classData"
        json["a"] = "request"
        value["uid"] = toUId.toString()
        json["p"] = value
        SendManagerUtils.sendAppCommand(json, toUId)
    }

    /**
     * Same shape as sendRequestSys, but with action requestUpdate.
     */
    fun sendRequestUpdate(toUId: Long) {
        val value: MutableMap<String, Any?> = HashMap()
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "classData"
        json["a"] = "requestUpdate"
        value["uid"] = toUId.toString()
        json["p"] = value
        SendManagerUtils.sendAppCommand(json, toUId)
    }

    /**
     * Sent only to uid. Returns the map's toString text, not JSON.
     */
    fun sendResponsSys(uid: Long, classCourseFile: ClassCourseFile): String {
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "classData"
        json["a"] = "sync"
        json["p"] = classCourseFile
        SendManagerUtils.sendAppCommand(json, uid)
        return json.toString()
    }

    /**
     * Builds exactly the same classData sync command as sendResponsSys and returns its toString in
     * the same way.
     */
    fun sendResponsUpdate(uid: Long, classCourseFile: ClassCourseFile): String {
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "classData"
        json["a"] = "sync"
        json["p"] = classCourseFile
        SendManagerUtils.sendAppCommand(json, uid)
        return json.toString()
    }

    /**
     * The image bytes go through sendAppData alongside the map, not inside it. groupId is read
     * from ClassConfigManager at call time, and the whole thing is sent only to uid.
     */
    fun sendResponsePreview(imgs: ByteArray, uid: Long) {
        val userParam: MutableMap<String, Any> = HashMap()
        userParam["groupId"] = ClassConfigManager.ownGroupId
        val jsonObject = HashMap<String, Any?>()
        jsonObject["c"] = "gd"
        jsonObject["a"] = "sendPreview"
        jsonObject["p"] = userParam
        SendManagerUtils.sendAppData(imgs, jsonObject, uid)
    }

    fun sendShare(wid: Long, browserShareData: BrowserShareData) {
        val jsonObject: MutableMap<String, Any> = HashMap()
        jsonObject["c"] = "shareBrowser"
        jsonObject["a"] = "share"
        jsonObject["p"] = browserShareData
        jsonObject["wid"] = wid
        SendManagerUtils.sendAppCommand(jsonObject)
    }

    /**
     * As in sendResponsePreview, the bytes go through sendAppData, but here without a target uid.
     */
    fun sendSharePreview(wid: Long, imgs: ByteArray, sharePictureData: SharePictureData) {
        val jsonObject = HashMap<String, Any>()
        jsonObject["c"] = "shareBrowser"
        jsonObject["a"] = "sharePicture"
        jsonObject["p"] = sharePictureData
        jsonObject["wid"] = wid
        SendManagerUtils.sendAppData(imgs, jsonObject)
    }

    fun sendShowBrowser(wid: Long, browserParam: Map<String, Any>) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "browser"
        json["a"] = "sw"
        json["wid"] = wid
        json["p"] = browserParam
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Like sendOpenCourse, it stamps lastShowTime on the caller's WindowData; here that time is
     * the entire payload.
     */
    fun sendShowCourse(data: WindowData) {
        data.lastShowTime = NeuAccount.instance().serverTime
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "cs"
        json["a"] = "sw"
        json["wid"] = data.wid
        json["p"] = mapOf("lastShowTime" to data.lastShowTime)
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * A uid of 0, the default, selects the call without a target. Any other value, including a
     * negative one, is passed on as the target.
     */
    fun sendSignal(signal: String, uid: Long = 0) {
        if (uid == 0L) {
            SendManagerUtils.sendAppCommand(signal)
        } else {
            SendManagerUtils.sendAppCommand(signal, uid)
        }
    }

    /**
     * b is 0 without a target uid and 1 with one. This is the only sender where b depends on the
     * target.
     */
    fun sendStartPrivateChat(list: MutableList<Long>, uid: Long = 0) {
        val uids = SignalPrivateChatUids()
        uids.uids = list
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "privateChat"
        json["a"] = "bg"
        json["p"] = uids
        json["wid"] = 123
        if (uid == 0L) {
            json["b"] = 0
            SendManagerUtils.sendAppCommand(json)
        } else {
            json["b"] = 1
            SendManagerUtils.sendAppCommand(json, uid)
        }
    }

    /**
     * Always builds a two-element list with the operator first. A specifiedUid of 0 takes the
     * untargeted branch.
     */
    fun sendStartPrivateChat(operatorUId: Long, toUId: Long, specifiedUid: Long = 0) {
        val value = mutableListOf(operatorUId, toUId)
        sendStartPrivateChat(value, specifiedUid)
    }

    /**
     * Sent only to uid. Here the uid also appears in the payload as a Long rather than a string,
     * and compensate is fixed at 1.
     */
    fun sendSyncWidData(uid: Long, arrayList: ArrayList<AppDataFile>) {
        val data: MutableMap<String, Any> = HashMap()
        data["uid"] = uid
        data["compensate"] = 1
        data["appData_file"] = arrayList
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "syncWidData"
        json["a"] = "sync"
        json["p"] = data
        SendManagerUtils.sendAppCommand(json, uid)
    }

    /**
     * Sent unthrottled, with the category taken from the caller and the caller's ZoomViewBean as
     * the payload.
     */
    fun sendToolsMove(category: String, wid: Long, zoomViewBean: ZoomViewBean) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = category
        json["a"] = "mv"
        json["p"] = zoomViewBean
        json["wid"] = wid
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Same as sendToolsMove except for the action top.
     */
    fun sendToolsTop(category: String, wid: Long, zoomViewBean: ZoomViewBean) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = category
        json["a"] = "top"
        json["p"] = zoomViewBean
        json["wid"] = wid
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Copies the same six fields as sendMoveCourse, but is unthrottled and leaves actionEnd at the
     * bean's default.
     */
    fun sendTopCourse(wid: Long, windowData: WindowData) {
        val zoom = ZoomViewBean()
        zoom.tWidth = windowData.tWidth
        zoom.tHeight = windowData.tHeight
        zoom.tx = windowData.tx
        zoom.ty = windowData.ty
        zoom.w = windowData.w
        zoom.h = windowData.h
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "cs"
        json["wid"] = wid
        json["a"] = "top"
        json["p"] = zoom
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * The text becomes the content of a fresh ChatMessage and is sent with the fixed wid 123 and b
     * 0.
     */
    fun sendUpdataNotice(text: String) {
        val bean = ChatMessage()
        bean.content = text
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "im"
        json["a"] = "notice"
        json["p"] = bean
        json["wid"] = 123
        json["b"] = 0
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * A uid above 0 sends only to that user with b set to 2. A uid of 0 or below sends without a
     * target and without any b key.
     */
    fun sendUpdateClassInfo(classCourseFile: ClassCourseFile, uid: Long) {
        val json: MutableMap<String, Any> = HashMap()
        json["c"] = "classData"
        json["a"] = "update"
        json["p"] = classCourseFile
        if (uid > 0) {
            json["b"] = 2
            SendManagerUtils.sendAppCommand(json, uid)
        } else {
            SendManagerUtils.sendAppCommand(json)
        }
    }

    fun sendVideoHidden(isShow: Boolean) {
        val changedSpeed = VideoHiddenData()
        changedSpeed.isHidden = isShow
        val json: MutableMap<String, Any?> = HashMap()
        json["c"] = "video"
        json["a"] = "sy"
        json["p"] = changedSpeed
        json["wid"] = 123
        json["b"] = 0
        SendManagerUtils.sendAppCommand(json)
    }

    /**
     * Identical to sendMoveCourse except for the action rw. Both use the type 3 timer, so they
     * throttle each other.
     */
    fun sendZoomCourse(
        isNeedControlFrequency: Boolean, isForceAllowSend: Boolean, wid: Long, windowData: WindowData
    ) {
        if (isAllowSend(
                isNeedControlFrequency, 3, isForceAllowSend, ConstantUtils.coursewareInterval
            )
        ) {
            val zoom = ZoomViewBean()
            zoom.tWidth = windowData.tWidth
            zoom.tHeight = windowData.tHeight
            zoom.tx = windowData.tx
            zoom.ty = windowData.ty
            zoom.w = windowData.w
            zoom.h = windowData.h
            zoom.actionEnd = isForceAllowSend
            val json: MutableMap<String, Any> = HashMap()
            json["c"] = "cs"
            json["wid"] = wid
            json["a"] = "rw"
            json["p"] = zoom
            SendManagerUtils.sendAppCommand(json)
        }
    }

    /**
     * Sends type and progress for the PPT player under pptMedia with action sy.
     */
    fun syncPPTPlayer(wid: Long, type: String, progress: Int) {
        val data: MutableMap<String, Any> = HashMap()
        data["type"] = type
        data["progress"] = progress
        val changedSpeed: MutableMap<String, Any?> = HashMap()
        changedSpeed["c"] = "pptMedia"
        changedSpeed["a"] = "sy"
        changedSpeed["wid"] = wid
        changedSpeed["p"] = data
        SendManagerUtils.sendAppCommand(changedSpeed)
    }

    companion object {
        /**
         * The property instance already compiles to a JVM getter named getInstance, so this
         * function needs another JVM name to avoid a clash; Java callers see it as obtainInstance.
         */
        @JvmName("obtainInstance")
        fun getInstance(): SingnalSendHandler = instance

        const val TAG = "SingnalSendHandler"

        /**
         * Read from SendHandlerHolder.HANDLER when the companion is initialized. getInstance
         * returns this same object.
         */
        val instance: SingnalSendHandler = SendHandlerHolder.HANDLER
    }

}
