/*
 * Bridges a chat web page shown in a WebView with native code in both directions. Commands from
 * the page arrive as JSON through handleJsCmd, which keeps only the "im" category and passes each
 * action to the registered OnChatResultCallback. It also remembers the last message and notice
 * commands, so sendMessage and sendNotice can reply with the same wid, action, broadCast and
 * category. All outgoing data is serialized to JSON and goes through callJs, which drops
 * everything until the page has sent its SUPPORT action. The WebView and callback must be set
 * before traffic starts, and unBinder clears them along with the mute flags.
 */
package app.cylania.im.adapter

import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.ExceptionUtils

import android.webkit.WebView

import app.cylania.ConstantUtils
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.h5upload.H5CmdEntry
import app.cylania.h5upload.iml.JsToNativeCallback
import app.cylania.im.entry.ChatMessage
import app.cylania.im.entry.PowerEntry
import app.cylania.im.entry.SendH5Entry
import app.cylania.im.iml.OnChatResultCallback
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.module.UserData
import app.cylania.web.entry.H5User
import app.cylania.web.entry.H5UserEntry

import com.google.gson.JsonParser
import com.velmerel.utils.GsonUtil

import org.json.JSONException
import org.json.JSONObject

import unnamed.IMAdapterHolder

/**
 *IM H5存储对象
 */
class IMAdapter : JsToNativeCallback {
    /**
     * Set only by the SUPPORT command and never reset here, not even by unBinder. Until it is
     * true, callJs logs and discards every outgoing message, so anything sent before the page
     * reports readiness is lost.
     */
    private var gotSupportSig = false

    /**
     * While this is null, handleJsCmd still parses commands, but the callback-driven actions do
     * nothing and message and notice entries are not stored.
     */
    private var chatResultCallback:OnChatResultCallback?=null
    /**
     * Renames the generated setter so it does not share the JVM signature of the explicit
     * setWebView below. Both only assign the field.
     */
    @set:JvmName("assignWebView")
    var webView: WebView? = null
    /**
     * Last "message" command from the page. sendMessage copies its routing fields and does nothing
     * until one has arrived.
     */
    private var chatEntry: H5CmdEntry?=null
    /**
     * Last "notice" command from the page. sendNotice copies its routing fields and drops text
     * until one has arrived.
     */
    private var noticeEntry: H5CmdEntry?= null

    /*
    全员禁言标识
     */
     var isAllChatMute //全体禁言
         = false

    /*
    IM 是否初始化禁言
     */
    var isBanSpeakInit =false

    /**
     * The call is posted to the WebView's thread because evaluateJavascript must run on the UI
     * thread. The webView is read again inside the Runnable, so if unBinder sets it to null in
     * between, the call is skipped. The JSON is spliced in as an object literal argument to the
     * page function.
     */
    private fun callJs(json: String) {
        if (gotSupportSig) {
            webView?.post { webView?.evaluateJavascript("javascript:$REQ_JS_METHOD_CALL_IM($json)", null) }
        } else {
            LogUtils.d(
                TAG,
                String.format(
                    "callJs  mIsGotSupportSig = %b, json = %s",
                    gotSupportSig, json
                )
            )
        }
    }

    /**
     * 加载完成后注入数据
     */
    private fun sendMemberListToH5() {
        // Builds the member snapshot the page receives after SUPPORT. Only students are included,
        // split into online entries with stage, seat and brush flags and offline entries with
        // name, uid and role only. When there is no member data, both lists are sent empty.
        LogUtils.i(TAG, "onH5Support E")
        val dataTransformUserData = ClassDataManager.getInstance().mDataTransformUserData
        val values = dataTransformUserData?.mMembersMap?.values
        val params: MutableMap<String, Any> = HashMap()
        val memberList: MutableList<Any> =
            ArrayList()
        val offlineMemberList: MutableList<Any> =
            ArrayList()
        values?.forEach { member: UserData ->
            if (ConstantUtils.isStudent(member.roleType)) {
                if (!member.isOffline) {
                    val map: MutableMap<String, Any?> = HashMap()
                    map["nn"] = member.nickName
                    map["uid"] = member.uid.toString()
                    // Booleans become 1 or 0. For example, a student on the blackboard without
                    // brush rights gets onstage 1 and operateAuth 0.
                    map["onstage"] = if (member.isBlackboard) 1 else 0
                    map["onseat"] = if (member.isPlatForm) 1 else 0
                    map["r"] = member.roleType
                    map["operateAuth"] = if (member.isBrush) 1 else 0
                    memberList.add(map)
                } else {
                    val map: MutableMap<String, Any?> = HashMap()
                    map["nn"] = member.nickName
                    map["uid"] = member.uid.toString()
                    map["r"] = member.roleType
                    offlineMemberList.add(map)
                }
            }
        }
        val mapData: MutableMap<String, Any> = HashMap()
        mapData["memberList"] = memberList
        mapData["offlineMemberList"] = offlineMemberList
        mapData["handUpToSeat"] = ClassConfigManager.controlVideoType.type
        params["c"] = "im"
        params["a"] = "mem"
        params["p"] = mapData
        params["b"] = 0

        val localEntry = H5UserEntry()
        localEntry.apply{
            sid = ClassConfigManager.sessionId.toString()
            serverTs = NeuApi.account().serverTime
            nickname = ClassConfigManager.nickName
            role = ClassConfigManager.roleType.toShort()
            uid = NeuApiUtils.getInstance().mySelfUId.toString()
            // This is the size of studentList, or 0 when the user data or the list is null.
            userCount = ClassDataManager.getInstance().mDataTransformUserData?.studentList?.size ?: 0
            net = NeukoEnvironment.instance().url
            lts = System.currentTimeMillis()
            lang = LanguageUtil.getCurrentLanguage()
        }
        params["local"] = localEntry
        val json = GsonUtils.toJSONString(params)
        callJs( json)
    }

    /**
     * Empty input is ignored. Any exception raised while parsing or handling, such as a malformed
     * body or a non-numeric reminder uid, is caught and logged, so a bad command does not reach
     * the caller.
     */
    override fun handleJsCmd(commandJson: String) {
        LogUtils.d(TAG, "Im adapter in: $commandJson")
        if (commandJson.isNotEmpty()) {
            try {
                // A null parse result returns silently. Commands whose category is missing or not
                // "im" are logged and dropped.
                val entry: H5CmdEntry = GsonUtil.fromJsonObject(commandJson, H5CmdEntry::class.java) ?: return
                if (entry.category?.equals("im") != true) {
                    LogUtils.d(TAG, "Not IM cmd!")
                    return
                }
                // Actions not listed here fall through without effect.
                when (entry.action) {
                    "SUPPORT"->{
                        // Readiness must be flagged before the snapshot is sent, otherwise callJs
                        // would discard it.
                        gotSupportSig = true
                        sendMemberListToH5() //进入房间初始  注入数据给H5
                    }
                    "message" -> {
                        if (chatResultCallback != null) {
                            // The entry is stored only when a callback exists.
                            chatEntry = entry
                            chatResultCallback?.openChatEditext(entry)
                        }
                    }
                    "notice" -> {
                        if (chatResultCallback != null) {
                            noticeEntry = entry
                            chatResultCallback?.updataNotice(entry)
                        }
                    }
                    "file" -> chatResultCallback?.openFile(entry)
                    "ob" -> {
                        if (chatResultCallback != null) {
                            // The url may be null and is passed on as it is.
                            val urlInfo = entry.parameters?.url
                            chatResultCallback?.byBrowserOpenUrl( urlInfo)
                        }
                    }
                    "sy" -> chatResultCallback?.receivedNewMsg()
                    "pivate_chat", "student_imgchat" -> {
                        // These actions forward the raw JSON string rather than the parsed entry.
                        chatResultCallback?.broadcastSignal(commandJson)
                    }
                    "speak" -> chatResultCallback?.allSpeack(commandJson)
                    "reminder" -> {
                        // The fields are read straight from the "p" object of the raw JSON. If "p"
                        // is missing, the callback is skipped.
                        val jsonObject = JSONObject(commandJson)
                        val objDataVal = jsonObject.optJSONObject("p")
                        if (objDataVal != null) {
                            val reminderType = objDataVal.optString("reminderType")
                            val content = objDataVal.optString("content")
                            val chatName = objDataVal.optString("name")
                            val uid = objDataVal.optString("uid")
                            // An empty or non-numeric uid throws here and is caught below, so no
                            // reminder is delivered. The first callback argument is true only when
                            // reminderType is exactly "privateChat".
                            val chatUid = uid.toLong()
                            chatResultCallback?.reminderMsg( reminderType == "privateChat", content, chatName, chatUid)
                        }
                    }
                    "banSpeakInit"->{ //H5初次进入后：是否禁言
                        val p = entry.parameters
                        if(p!=null){
                            // Marked before the callback runs, and only when parameters exist. A
                            // status of 1 means banned; any other value means not banned.
                            isBanSpeakInit =true
                            val banSpeak = p.status==1
                            val banSpeakUids = p.banSpeakUids
                            val canSpeakUids = p.canSpeakUids
                            chatResultCallback?.banSpeakInit(banSpeak, banSpeakUids, canSpeakUids)
                        }
                    }
                    "banSpeakAll"->{
                        val p = entry.parameters
                        if(p!=null){
                            val allBanSpeak = p.status==1
                            // Kept so the current all-mute state can be read later. unBinder
                            // clears it.
                            isAllChatMute = allBanSpeak
                            chatResultCallback?.banSpeakAll(allBanSpeak)
                        }
                    }
                    "banSpeak"->{ //某人是否要禁言
                        val p = entry.parameters
                        if(p!=null){
                            val banSpeak = p.status==1
                            val uidList = p.uids
                            chatResultCallback?.banSpeak(banSpeak, uidList)
                        }
                    }
                    "blackboard"-> chatResultCallback?.sendFileToBlackboard(entry) //添加到黑板
                }
            } catch (e: Exception) {
                LogUtils.e(
                    TAG,
                    "IM 交互数据解析异常 Error = %s",
                    ExceptionUtils.getStackTrace(e)
                )
            }
        }
    }

    /**
     * 提供给外部的方法：返回发送消息给H5
     */
    fun notifyChangeToH5(userData: UserData, uid: Long, action: String) {
        // Sends one member's change under the given action. Nothing is sent when there is no
        // active call session, meaning an id of 0 or below.
        LogUtils.i(TAG, "notifyChangeToH5 E  uid = %d, action = %s", uid, action)
        val sessionId = NeuApi.session().currentCallSessionId
        if (sessionId <= 0) return
        val h5User = H5User()
        h5User.nn = userData.nickName.toString()
        h5User.uid = userData.uid.toString()
        h5User.onstage = (if (userData.isBlackboard) 1 else 0).toShort()
        h5User.r = userData.roleType
        // Only name, uid, stage, role and brush flag are filled, so this payload carries no seat
        // state.
        h5User.operateAuth = if (userData.isBrush) 1 else 0

        val local = H5UserEntry()
        local.sid = sessionId.toString()
        local.serverTs = NeuApi.account().serverTime
        local.nickname = ClassConfigManager.nickName
        local.role = ClassConfigManager.roleType.toShort()
        local.uid = NeuApiUtils.getInstance().mySelfUId.toString()
        // The member count comes from ClassManager and the language from the locale, not from the
        // sources used for the initial snapshot.
        local.userCount = ClassManager.getInstance().memberCount
        local.net = NeukoEnvironment.instance().url
        local.lts = System.currentTimeMillis()
        local.lang = AndroidApiAdapter.getLocale().toString()
        // Gson 解析 local
        val gsonObject = JsonParser.parseString(GsonUtil.toJson(local)).asJsonObject
        val map:MutableMap<String,Any> = mutableMapOf("c" to "im", "a" to action)
        map["b"] = 0
        map["p"] = h5User
        val jsonStr = GsonUtils.toJSONString(map)
        val result = JsonParser.parseString(jsonStr).asJsonObject
        result.add("local", gsonObject)
        val json = result.toString()
        callJs( json)
    }

    fun setWebView(webView: WebView){
        this.webView = webView
    }

    fun setOnChatResultCallback(callbak: OnChatResultCallback) {
        chatResultCallback = callbak
    }


    /**
     * NOTES	设置有无权限
     *
     */
    fun sendPower(given: Boolean?) {
            // A null argument sends nothing; otherwise status carries the boolean as given.
            // Serialization errors are logged, not thrown.
            try {
                if (given == null)
                    return
                val powerEntry = PowerEntry()
                powerEntry.status = given
                val sendH5Entry = SendH5Entry()
                sendH5Entry.action = "power"
                sendH5Entry.category = "im"
                sendH5Entry.parameters = powerEntry
                sendH5Entry.wid = 123L
                sendH5Entry.broadCast = 0
                val json = GsonUtils.toJSONString(sendH5Entry)
                if (null != json && json.isNotEmpty()) {
                    callJs( json)
                }
            } catch (e: Exception) {
                LogUtils.e(
                    TAG,
                    "sendPower数据解析异常 Error: %s",
                    ExceptionUtils.getStackTrace(e)
                )
            }

    }

    /**
     * Copies only the action and category from the given entry, with the text as content.
     * sendNotice differs: it uses the stored noticeEntry and also copies its wid and broadCast.
     */
    fun updataNotice(text: String,fileEntry: H5CmdEntry) {
        try {
            val chatMessage =ChatMessage()
            chatMessage.content = text
            val sendH5Entry = SendH5Entry()
            sendH5Entry.action=  fileEntry.action
            sendH5Entry.category = fileEntry.category
            sendH5Entry.parameters = chatMessage
            sendH5Entry.wid = 123L
            sendH5Entry.broadCast = 0
            val json = GsonUtils.toJSONString(sendH5Entry)
            if (null != json && json.isNotEmpty()) {
                callJs(json)
            }
        } catch (e: Exception) {
            LogUtils.e(
                TAG,
                "updataNotice Error: %s",
                ExceptionUtils.getStackTrace(e)
            )
        }
    }

    fun sendNotice( text:String) {
        // Without an earlier notice command from the page there is nothing to reply to, so the
        // text is dropped.
        if(noticeEntry ==null){
            return
        }
        val chatMessage =ChatMessage()
        chatMessage.content = text
        val sendH5Entry = SendH5Entry()
        // Missing fields fall back to 0 or an empty string rather than null.
        sendH5Entry.wid =  noticeEntry?.wid?:0L
        sendH5Entry.action = noticeEntry?.action?:""
        sendH5Entry.broadCast = noticeEntry?.broadCast?:0
        sendH5Entry.category = noticeEntry?.category?:""
        sendH5Entry.parameters = chatMessage
        val json = GsonUtils.toJSONString(sendH5Entry)
        callJs(json)
    }

    /**
     * Changes the caller's JSONObject by overwriting wid and b with 0 before sending. A failure is
     * logged, not thrown.
     */
    fun sendBroadcast(jsonObject:JSONObject) {
        try {
            jsonObject.put("wid", 0)
            jsonObject.put("b", 0)
            val json = jsonObject.toString()
            callJs(json)
        } catch (e: Exception) {
            LogUtils.e(TAG,"解析异常--sendNotice$jsonObject")
        }
    }


    /**
     * Unlike sendBroadcast, a JSONException from put propagates to the caller. wid is set to 123
     * and b to 0 in the caller's own object.
     */
    @Throws(JSONException::class)
    fun sendSpeakInfo(jsonObject:JSONObject){
        val wid = 123
        jsonObject.put("wid", wid)
        jsonObject.put("b", 0)
        LogUtils.i(TAG,"handlerChatSpeak==聊天===stateStr=$jsonObject")
        val json = jsonObject.toString()
        callJs(json)
    }

    /**
     * Resets per-session state. gotSupportSig, chatEntry and noticeEntry are kept, so after a new
     * WebView is bound, sends go through at once and replies reuse the old entries.
     */
    fun unBinder(){
        isAllChatMute = false
        isBanSpeakInit =false //IM 初始化的禁言
        if (chatResultCallback != null) {
            chatResultCallback = null
        }
        if (webView != null) {
            webView = null
        }
    }

    fun sendMessage( text:String) {
        // If the text is empty or no message entry has been stored, the call only logs.
        if (chatEntry!=null && text.isNotEmpty()){
            val params= SendH5Entry()
            params.wid = chatEntry?.wid?:0L
            params.action= chatEntry?.action?:""
            params.broadCast = chatEntry?.broadCast?:0
            params.category=chatEntry?.category?:""
            val chatMessage =ChatMessage()
            chatMessage.content = text
            params.parameters = chatMessage
            val json=GsonUtils.toJSONString(params)
            callJs( json)
        } else {
            LogUtils.i(
                TAG,
                "IM sendMessage--text=$text"
            )
        }
    }

    /**
     * 某人禁言给H5
     */
    fun banSpeak( chatMute: Boolean,uid:Long){
        // Wraps the single uid in a list so both overloads produce the same payload.
        banSpeak(chatMute, listOf(uid))
    }

    /**
     * 多人禁言给H5
     */
    fun banSpeak( chatMute: Boolean,uids:List<Long>){
        val sendH5Entry = SendH5Entry()
        sendH5Entry.action ="banSpeak"
        sendH5Entry.category = "im"
        // uids are sent as strings, so 42L becomes "42". status is 1 when muted and 0 otherwise.
        sendH5Entry.parameters = mapOf("status" to (if (chatMute) 1 else 0 ), "uids" to uids.map { it.toString() })
        sendH5Entry.wid = 123L
        sendH5Entry.broadCast = 0
        val json = GsonUtils.toJSONString(sendH5Entry)
        if (null != json && json.isNotEmpty()) {
            callJs( json)
        }
    }

    companion object {
        private const val TAG = "IMAdapter"

        /**
         * The page function native messages are handed to; the IM page is loaded through
         * H5UploadFileHelper, whose pages take native calls through jsToJava.
         */
        private const val REQ_JS_METHOD_CALL_IM = "jsToJava"

        /**
         * JvmStatic exposes a static getInstance() for Java callers, which is why the function
         * form below needs a different JVM name.
         */
        @JvmStatic
        val instance:IMAdapter = IMAdapterHolder.instance

        // Function form of instance, as Kotlin callers write it.
        @JvmName("obtainInstance")
        fun getInstance(): IMAdapter = instance
    }
}
