/*
 * Keeps the logged-in user's account state. Login flags, tokens, the last uid and the school id
 * live in NewSpUtils preferences, while user rows go through UserDao with one in-memory
 * cachedUser. Most user-field writes are queued with ThreadUtil.runOnThread, passing this manager
 * into the runnable. setBeforeLoginSaveData runs after a login: it stores the user and token, then
 * starts the SDK login, whose callback records the SDK uid. Per-lesson cloud-recording settings
 * and one pending course-end reason are also kept here; saveCourseEndReason writes the reason and
 * reportCourseEndReason sends it, with the reporting flag guarding against overlapping sends.
 */
package app.cylania.account

import ai.velmerel.sdk.api.NeuApi
import androidx.appcompat.app.AppCompatActivity
import app.cylania.ConstantUtils
import app.cylania.account.db.dao.UserDao
import app.cylania.account.db.entitiy.UserEntity
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.UserInfoEntity
import app.cylania.course.entry.ClassConfigManager
import app.cylania.db.DBManager
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.CourseEndReasonData
import app.cylania.videoclass.module.ReportCourseEndReasonBean
import app.cylania.videoclass.module.signal.SignalRecorderData
import com.velmerel.account.NeuAccount
import com.velmerel.account.interf.ILoginStatus
import unnamed.AccountManagerHolder
import unnamed.DeferredActionRunnable
import unnamed.DeferredTask
import unnamed.MultiTaskRunnable2
import unnamed.UserFieldUpdateRunnable

class AccountManager internal constructor() {
    val userDao: UserDao = DBManager.instance.userDao()
    val TAG = "AccountManager"
    /**
     * Set to 0 by logout and to the user's uid by updateUser and updateDateInDb.
     */
    var uid: Long = 0

    /**
     * While true, reportCourseEndReason returns at once; on the path that calls ReportHandler this
     * class never sets it back to false, so it stays set until written through mIsReporting.
     */
    private var reporting = false
    var passWordSet = 1
    var nickNameSet = 1
    var nicknameModify = 1
    /**
     * Backed by "last_login_status", which reads as false until first saved; the setter is renamed
     * so its JVM name does not clash with setLastLoginSuccess(Boolean).
     */
    @set:JvmName("putLastLoginSuccess")
    var isLastLoginSuccess: Boolean
        get() {
            LogUtils.d("get isLastLoginSuccess:${NewSpUtils.getBoolean("last_login_status",false)}")
            return NewSpUtils.getBoolean("last_login_status",false)
        }
        set(st) {
            LogUtils.d("set isLastLoginSuccess:$st")
            NewSpUtils.saveData("last_login_status",st)
        }

    /**
     * Written only from the SDK login success callback in setBeforeLoginSaveData, where a null uid
     * is stored as 0.
     */
    var lastSDKLoginUid: Long
        get() {
            LogUtils.d("getLastSDKLoginUid:${NewSpUtils.getLong("last_sdk_login_uid")}")
            return NewSpUtils.getLong("last_sdk_login_uid")
        }
        set(value) {
            LogUtils.d("setLastSDKLoginUid:$value")
            NewSpUtils.saveData("last_sdk_login_uid",value)
        }

    // Callers also use these forms for the stored login flag.
    fun setLastLoginSuccess(st: Boolean) {
        isLastLoginSuccess = st
    }

    var lastLoginSuccess: Boolean
        /**
         * Both accessors are renamed so their JVM signatures don't collide with
         * setLastLoginSuccess(Boolean) above.
         */
        @JvmName("readLastLoginSuccess") get() = isLastLoginSuccess
        @JvmName("writeLastLoginSuccess") set(st) { isLastLoginSuccess = st }

    // Property form of getLastNToken/setLastNToken and getNToken/setNToken.
    var lastNToken: String
        /**
         * Without these JvmName overrides the accessors would compile to the same names as the
         * functions below and fail to compile.
         */
        @JvmName("readLastNToken") get() = getLastNToken()
        @JvmName("writeLastNToken") set(value) = setLastNToken(value)

    var nToken: String
        @JvmName("readNToken") get() = getNToken()
        @JvmName("writeNToken") set(value) = setNToken(value)

    /**
     * Kept apart from "ntoken": setBeforeLoginSaveData writes both with the same value only when
     * the uid is nonzero, and logout clears neither.
     */
    fun getLastNToken(): String {
        return NewSpUtils.getString("last_ntoken")
    }

    fun setLastNToken(lastNtoken: String?) {
        NewSpUtils.saveData("last_ntoken",lastNtoken)
    }

    var mIsReporting: Boolean
        get() = reporting
        set(value) {
            reporting = value
        }

    var lastUid: Long
        get() {
            LogUtils.d("getLastUid:${NewSpUtils.getLong("last_uid")}")
            return NewSpUtils.getLong("last_uid")
        }
        set(value) {
            LogUtils.d("setLastUid:$value")
            NewSpUtils.saveData("last_uid", value)
        }

    fun getNToken(): String {
        return NewSpUtils.getString("ntoken")
    }

    fun setNToken(ntoken: String?) {
        NewSpUtils.saveData("ntoken", ntoken)
    }

    var schoolId: String
        get() {
            return NewSpUtils.getString("school_id")
        }
        set(schoolId) {
            NewSpUtils.saveData("school_id", schoolId)
            LogUtils.i(TAG, "setSchoolId===saveData=$schoolId")
        }

    fun getUserProfilesInfo(uid: Long): PortraitEntityList.PortraitEntity {
        // The preference key is the bare uid string, as written by setUserProfilesInfo.
        val string = NewSpUtils.getString(uid.toString())
        return GsonUtils.toBean(string, PortraitEntityList.PortraitEntity::class.java)
    }

    fun hasLogin(): Boolean {
        // Reflects the SDK's login state only, not the stored last-login flag.
        return NeuAccount.isLoginSuccess()
    }

    fun initUserInfo(cb: ((success: Boolean) -> Unit)? = null) {
        ThreadUtil.runOnThread(MultiTaskRunnable2(0, this, cb))
    }

    /**
     * Only the in-memory state, push registration and local SDK session are reset; stored tokens,
     * last uid and login flags stay in preferences.
     */
    fun logout() {
        cachedUser = null
        uid =0
        PushHelper.Logout()
        NeuApi.account().logoutLocal()
    }

    fun setBeforeLoginSaveData(activity: AppCompatActivity, info:UserInfoEntity, presenter: AccountPresenter) {
        // These two steps run even when uid is 0; for example uid 0 queues the user record and
        // saves the token, then only logs an error.
        upDataUser(info.uid.toLong(), info)
        setNToken(info.ntoken)
        val getUid = info.uid.toLong()
        if (getUid != 0L) {
            presenter.getPortrait(getUid, activity)
            LogUtils.i("LoginActivity set Last msg getUid = $getUid")
            isLastLoginSuccess = true
            lastUid = getUid
            setLastNToken(info.ntoken)
            NeuApiUtils.instance.setUploadUid(getUid)
            // A null secret or rid is passed as an empty string.
            NeuApiUtils.instance.setSdkLogin(getUid, info.secret ?: "", info.rid ?: "", object : ILoginStatus {
                override fun onLoginSuccess(uid: Long?, reason: String?) {
                    lastSDKLoginUid = uid ?: 0L
                }

                override fun onLoginFailed(resultCode: Int, reason: String?) {
                    LogUtils.e("LoginActivity SDK login failed $resultCode $reason")
                }
            })
        } else {
            LogUtils.e("LoginActivity onLoginSuccess uid == 0L")
        }
    }

    /**
     * The picked code, or the current user's code when none is given, then the saved one.
     */
    fun getCurrentCountryCode(countryCode: String): String {
        // For example "86" is returned as given; an empty code falls back to the current user's
        // countryCode, then the saved "country_code", then "".
        if (countryCode.isNotEmpty()) return countryCode
        return currentUser()?.countryCode ?: NewSpUtils.getString("country_code", "")
    }

    fun setUserProfilesInfo(uid: Long, jsonStr: String) {
        NewSpUtils.saveData(uid.toString(), jsonStr)
    }

    /**
     * Stores the profile as JSON under its uid, where getUserProfilesInfo reads it.
     */
    fun savePortrait(portrait: PortraitEntityList.PortraitEntity) {
        // A profile with a null uid is stored under the key "0".
        setUserProfilesInfo(portrait.uid ?: 0L, GsonUtils.toJSONString(portrait))
    }

    fun updateUser(uid: Long, info: PortraitEntityList.PortraitEntity) {
        // uid is set at once on the calling thread, before the queued work runs; upDataUser leaves
        // uid unchanged.
        this.uid = uid
        ThreadUtil.runOnThread(DeferredActionRunnable(this, uid, info, 1))
    }

    fun upDataUser(uid: Long, userEntity: UserInfoEntity) {
        ThreadUtil.runOnThread(DeferredActionRunnable(this, uid, userEntity, 0))
    }

    var cachedUser: UserEntity? = null
    fun currentUser(): UserEntity? {
        val mySelfUid = NeuApiUtils.instance.getMySelfUId()
        // With no SDK uid this returns null without touching the cache.
        if (mySelfUid == 0L) {
            LogUtils.e("===currentUser uid == 0L")
            return null
        }
        // The DAO query runs on the calling thread only on a cache miss; afterwards the cached row
        // is returned even if the SDK uid changes, until logout clears it or updateDateInDb swaps
        // it.
        if (cachedUser == null) {
            cachedUser = userDao.queryUsersByUID(mySelfUid)
        }
        return cachedUser
    }

    fun updateName(uid: Long, name: String) {
        ThreadUtil.runOnThread(UserFieldUpdateRunnable(this, uid, name, 3))
    }

    fun updateNickName(uid: Long, nickName: String) {
        ThreadUtil.runOnThread(UserFieldUpdateRunnable(this, uid, nickName, 0))
    }

    fun updateEmail(uid: Long, email: String) {
        ThreadUtil.runOnThread(UserFieldUpdateRunnable(this, uid, email, 1))
    }

    fun updateLoginPassword(loginType: Int, password: String) {
        // Type 1 edits the last account record and type 2 the last phone record; any other type,
        // or an empty list, changes nothing, and the work runs on the calling thread.
        if (loginType == 1) {
            val accountList = DBManager.instance.accountDao().queryAllAccountRecord()
            if (accountList.isNotEmpty()) {
                val data = accountList[accountList.size - 1]
                if (data != null) {
                    data.password = password
                    // The password is logged as a fixed mask, never its value.
                    LogUtils.debugI(TAG, "updateLoginData data:%s,  password：%s, account:%s", data, "******", data.account)
                    //修改登陆的密码
                    DBManager.instance.accountDao().updateUsers(data)
                }
            }
        } else if (loginType == 2) {
            val phoneList = DBManager.instance.phoneDao().queryAllPhoneRecord()
            if (phoneList.isNotEmpty()) {
                val data = phoneList[phoneList.size - 1]
                if (data != null) {
                    data.password = password
                    LogUtils.debugI(TAG, "updateLoginData data:%s,  password：%s, account:%s", data, "******", data.country)
                    //修改登陆的密码
                    DBManager.instance.phoneDao().updateUsers(data)
                }
            }
        }
    }
    fun updatePhoneNO(uid: Long, countryCode: String, phoneNO: String) {
        ThreadUtil.runOnThread(DeferredTask(this, uid, phoneNO, countryCode))
    }
    fun updateAvatarUrl(uid: Long, avatarUrl: String?) {
        // A null or blank URL queues nothing.
        if (avatarUrl != null && avatarUrl.isNotBlank()) {
            ThreadUtil.runOnThread(UserFieldUpdateRunnable(this, uid, avatarUrl, 2))
        }
    }

    fun updateDateInDb(isNew: Boolean, userInfo: UserEntity){
        uid = userInfo.uid
        // When a user with the same uid is already cached, the cached object is kept, so
        // currentUser keeps returning it rather than userInfo.
        if (cachedUser == null || cachedUser!!.uid != userInfo.uid) {
            cachedUser = userInfo
        }
        // isNew chooses between inserting a new row and updating the existing one.
        if (isNew) {
            DBManager.instance.userDao().insertUsers(userInfo)
        } else {
            DBManager.instance.userDao().updateUsers(userInfo)
        }
    }

    // 直播教室的cloudRecord数据
    fun getSaveRecorderData(lessonId: String): SignalRecorderData? {
        // One preference entry per lesson, written by setSaveRecorderData.
        val json = NewSpUtils.getString("cloud_recorder_key_$lessonId")
        var saveData: SignalRecorderData? = null
        // With nothing saved, null is returned and ClassConfigManager is left untouched.
        if (!StringUtils.isNotNull(json)) {
            return saveData
        }
        try {
            saveData = GsonUtils.toBean(json, SignalRecorderData::class.java)
            // This runs for every record that parses, so cloudRecord holds saveData.record
            // unless the current user is a recorder and the media setting below replaces it.
            ClassConfigManager.cloudRecord = saveData.record
            // Example: record 1 with the current uid in recorders sets cloudRecord to media,
            // isSpecifyRecord true, forceRecord to whether type is 1, and copies bitrate and room
            // id; otherwise isSpecifyRecord and forceRecord keep their earlier values.
            if (saveData.record == 1) {
                val recorders = saveData.recorders
                if (recorders != null && recorders.contains(NeuApiUtils.instance.getMySelfUId().toString())) {
                    ClassConfigManager.cloudRecord = saveData.media
                    ClassConfigManager.isSpecifyRecord = true
                    if (saveData.type == 1) { //强制录制
                        ClassConfigManager.forceRecord = true
                    } else { //勾选的录制
                        ClassConfigManager.forceRecord = false
                    }
                    ClassConfigManager.cloudRecordBitrate = saveData.cloudRecordBitrate
                    ClassConfigManager.liveRoomId = saveData.liveRoomId
                }
            }
            LogUtils.i(TAG, "getSaveRecorderData lessonId:%s data:%s", lessonId, saveData)
        } catch (e: Exception) {
            // Any exception gives null, even if some ClassConfigManager fields were already set
            // before it.
            return null
        }
        return saveData
    }

    // Stored where getSaveRecorderData reads it.
    fun setSaveRecorderData(lessonId: String, json: String) {
        NewSpUtils.saveData("cloud_recorder_key_$lessonId", json)
    }

    fun getCourseEndReason(): String{
        return NewSpUtils.getString("report_end_reason_key")
    }

    fun clearCourseEndReason(){
        LogUtils.debugI(TAG, "clearCourseEndReason")
        // The key is overwritten with an empty string rather than removed.
        NewSpUtils.saveData("report_end_reason_key","")
    }

    fun reportCourseEndReason() {
        LogUtils.debugI(TAG, "reportCourseEndReason ===")
        val courseEndReason = getCourseEndReason()
        // The saved reason is not cleared here, so it is sent again on a later call until
        // clearCourseEndReason runs.
        if (!StringUtils.isEmpty(courseEndReason)) {
            if (mIsReporting) return
            mIsReporting = true
            try {
                val data =
                    GsonUtils.toBean(courseEndReason, ReportCourseEndReasonBean::class.java)
                LogUtils.debugI(TAG, "reportCourseEndReason ===data:$data")
                // Sent only with a lessonId and a sessionId that is null or nonzero; for example
                // sessionId 0 clears the flag and sends nothing.
                if (StringUtils.isNotNull(data.lessonId) && (data.sessionId == null || data.sessionId != 0L)) {
                    ReportHandler.getInstance().reportCourseEndReason(data.lessonId, data.sessionId, courseEndReason)
                } else {
                    mIsReporting = false
                }
            } catch (e: Exception) {
                mIsReporting = false
                e.printStackTrace()
            }
        }
    }

    /**
     * 保存结束原因到 sp
     */
    fun saveCourseEndReason(reasonCode: Int,lastJoinTime: Long, reason: String = "") {
        val reportCourseEndReasonBean = ReportCourseEndReasonBean()
        reportCourseEndReasonBean.lessonId = ConstantUtils.lessonId
        reportCourseEndReasonBean.sessionId = ConstantUtils.sessionId
        var outInfo = reason
        // -1 keeps the caller's reason text; any other code replaces it with OutIml's string,
        // which fills both text fields of CourseEndReasonData.
        if (reasonCode != -1) {
            outInfo = OutIml.sInstance.byCodeGetStr(reasonCode)
        }
        val info = CourseEndReasonData(outInfo, lastJoinTime, outInfo)
        reportCourseEndReasonBean.info = info
        val saveData = GsonUtils.toJSONString(reportCourseEndReasonBean)
        LogUtils.debugI(TAG, "saveCourseEndReason ===%s", saveData)
        // Overwrites any earlier reason that was not yet reported.
        NewSpUtils.saveData("report_end_reason_key", saveData)
    }

    companion object {
        const val TAG = "AccountManager"

        /**
         * The static getter compiles to getInstance, so the function below is renamed to
         * obtainInstance to avoid a clash.
         */
        @JvmStatic
        val instance: AccountManager = AccountManagerHolder.holder

        @JvmName("obtainInstance")
        fun getInstance(): AccountManager = instance
    }

}
