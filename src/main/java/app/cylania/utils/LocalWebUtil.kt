/*
 * Builds JSON command strings that carry a `local` block and a `sync` flag. The `local` block
 * describes the current user, session, server and client time, member count, environment URL and
 * language. `transformControlWindowAppCommand` merges that block into a command the caller
 * supplies and may add a list of students. The other three functions build fixed commands with
 * session id "0" and an empty user list. Every function reads shared state from
 * ClassConfigManager, ClassManager, NeuApi and the environment singleton at the moment it is
 * called, so the output reflects whatever those hold then.
 */
package app.cylania.utils

import ai.velmerel.sdk.api.NeuApi
import app.cylania.ConstantUtils
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.module.UserData
import app.cylania.web.entry.H5User
import app.cylania.web.entry.H5UserEntry

object LocalWebUtil {
    /**
     * 把一个 JSON 命令注入到 `local` 字段 + `sync` 字段，并返回重组后的 JSON 字符串。
     *
     * @param commandJson 原始 JSON 字符串
     * @param action      动作字符串；当 action == "draw" 时，用户列表为空
     * @param sync        写入 `sync` 字段的值
     * @param havePermission 是否拥有“操作权限”，
     * @param userDataList 用户列表；只取其中的学生，每次调用都会 **完全基于此重新构建 UL**
     * @param isThirdUser 为 true 时使用 thirdUserName 作为昵称
     * @param thirdUserName 第三方用户昵称
     * @return 合成后的 JSON 字符串（当前没有会话时返回 `""`）
     */
    @JvmStatic
    fun transformControlWindowAppCommand(
        commandJson: String,
        action: String,
        sync: Boolean = false,
        havePermission: Boolean,
        userDataList: List<UserData>?,
        isThirdUser: Boolean,
        thirdUserName: String?
    ): String {
        // A session id of zero or less counts as no active call. The function then returns ""
        // before anything is built, so callers must handle an empty result.
        val sid = NeuApi.session().getCurrentCallSessionId()
        if (sid <= 0) {
            return ""
        }
        val localEntry = H5UserEntry().apply {
            this.sid = sid.toString()
            this.serverTs = NeuApi.account().getServerTime()
            this.nickname = ClassConfigManager.nickName
            // A third-party user replaces the configured nickname. A null thirdUserName becomes an
            // empty nickname, not the configured one.
            if (isThirdUser) {
                this.nickname = thirdUserName.orEmpty()
            }
            this.role = ClassConfigManager.roleType.toShort()
            // The own uid is stored as a string, and it is compared as a string against each
            // listed user at the operateAuth step below.
            this.uid = NeuApiUtils.instance.mySelfUId.toString()
            this.userCount = ClassManager.getInstance().memberCount
            this.net = NeukoEnvironment.instance().getURL()
            // Two clocks are recorded: serverTs comes from the SDK account, and lts is this
            // device's wall clock in milliseconds.
            this.lts = System.currentTimeMillis()
            this.lang = LanguageUtil.getCurrentLanguage()
        }

        val ulEntries = mutableListOf<H5User>()
        // The list stays empty when the action is "draw" or the input list is null or empty.
        // Otherwise only users whose roleType passes ConstantUtils.isStudent are kept.
        if (action != "draw" && !userDataList.isNullOrEmpty()) {
            userDataList.forEach { user ->
                if(!ConstantUtils.isStudent(user.roleType)){
                    // Inside forEach, `return@forEach` skips only this user and moves on, like
                    // `continue`.
                    return@forEach
                }
                val ukUser = H5User().apply {
                    this.nn = user.nickName
                    this.uid = user.uid.toString()
                    this.onstage = if (user.isBlackboard) 1 else 0
                    this.r = user.roleType
                    // Only the entry whose uid matches the own uid gets 1, and only when
                    // havePermission is true. For example, with own uid 1001 and students 1001 and
                    // 1002 under permission, 1001 gets 1 and 1002 gets 0. If the own user is not a
                    // student, no entry gets 1.
                    this.operateAuth =
                        if (localEntry.uid == uid && havePermission) 1 else 0
                }
                ulEntries.add(ukUser)
            }
        }
        localEntry.ul = ulEntries                         // 每次完全重建用户列表

        // The `!!` throws a NullPointerException when jsonToMap yields null, so the command must
        // parse into a map.
        val mutableMap = GsonUtils.jsonToMap(commandJson)!!
        // Keys already in the command are kept. `local` and `sync` are overwritten if present and
        // added if not.
        mutableMap["local"] = localEntry                      // 覆盖/新增 local
        mutableMap["sync"] = sync               // 覆盖/新增 sync

        return GsonUtils.toJSONString(mutableMap)
    }

    @JvmOverloads
    @JvmStatic
    fun transformOuterCloudAppCommand(sync: Boolean = false): String {
        // The session id is fixed at "0" instead of read from the SDK, so this command is produced
        // even with no active call.
        val localEntry = H5UserEntry().apply {
            this.sid = 0.toString()
            this.serverTs = NeuApi.account().getServerTime()
            this.nickname = ClassConfigManager.nickName
            this.role = ClassConfigManager.roleType.toShort()
            this.uid = NeuApiUtils.instance.mySelfUId.toString()
            this.userCount = ClassManager.getInstance().memberCount
            this.net = NeukoEnvironment.instance().getURL()
            this.lts = System.currentTimeMillis()
            this.lang = LanguageUtil.getCurrentLanguage()
            this.ul = mutableListOf()
        }
        // linkedMapOf keeps insertion order, so the JSON lists a, b, c, then local, then sync.
        val returnInfo = linkedMapOf<String, Any>(
            "a" to "st",
            "b" to 0,
            "c" to "cs",
        )
        returnInfo["local"] = localEntry
        returnInfo["sync"] = sync
        return GsonUtils.toJSONString(returnInfo)
    }

    @JvmOverloads
    @JvmStatic
    fun transformHomeAppCommand(sync: Boolean = false): String {
        val localEntry = H5UserEntry().apply {
            this.sid = 0.toString()
            this.serverTs = NeuApi.account().getServerTime()
            this.nickname = ClassConfigManager.nickName
            this.role = ClassConfigManager.roleType.toShort()
            this.uid = NeuApiUtils.instance.mySelfUId.toString()
            this.userCount = ClassManager.getInstance().memberCount
            this.net = NeukoEnvironment.instance().getURL()
            this.lts = System.currentTimeMillis()
            this.lang = LanguageUtil.getCurrentLanguage()
            this.ul = mutableListOf()
        }
        val returnInfo = linkedMapOf<String, Any>(
            "a" to "in",
            "b" to 0,
            "c" to "home",
        )
        returnInfo["local"] = localEntry
        returnInfo["sync"] = sync
        return GsonUtils.toJSONString(returnInfo)
    }

    fun transformInnerCloudAppCommand(lessonId: String, sync: Boolean = false): String {
        val localEntry = H5UserEntry().apply {
            this.sid = 0.toString()
            this.serverTs = NeuApi.account().getServerTime()
            this.nickname = ClassConfigManager.nickName
            this.role = ClassConfigManager.roleType.toShort()
            this.uid = NeuApiUtils.instance.mySelfUId.toString()
            this.userCount = ClassManager.getInstance().memberCount
            this.net = NeukoEnvironment.instance().getURL()
            this.lts = System.currentTimeMillis()
            this.lang = LanguageUtil.getCurrentLanguage()
            this.ul = mutableListOf()
            this.lessonId = lessonId
        }
        val returnInfo = linkedMapOf<String, Any>(
            "a" to "st",
            "b" to 0,
            "c" to "cs",
        )
        returnInfo["local"] = localEntry
        returnInfo["sync"] = sync
        return GsonUtils.toJSONString(returnInfo)
    }
}
