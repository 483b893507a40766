/*
 * Keeps the in-memory roster of class members as UserData records keyed by uid. It turns incoming
 * signal beans (hand-up, cups, drawing rights, mic and camera state, seat lists, assistant
 * changes, background and cover state) into updates of those records, then reports each change to
 * the OnUserDataChangeIml listener and the OnNotificationCallback message manager. Rosters arrive
 * through memberLists and memberInfo, which create or refresh records through findByIdUserData and
 * recount totals in updateMemberCounts; departures go through removeDataById. Seat changes flow
 * from handlerSignalGoOnData through updatePlatformCount and handlerSeatMembers, and their results
 * are written into the shared ClassConfigManager. Every notification is skipped while its callback
 * is null, so the setters must run before signals arrive, and unBinder drops the callbacks again.
 */
package app.cylania.videoclass.control.classdata

import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.ExceptionUtils
import app.cylania.ConstantUtils
import app.cylania.account.AccountManager
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.iml.OnClassOperationCallback
import app.cylania.videoclass.control.classdata.iml.OnUserDataChangeIml
import app.cylania.videoclass.control.classdata.iml.OnUserDataIml
import app.cylania.videoclass.control.classdata.viewInfo.ClassDataInfo
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnNotificationCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.ClassMembersEntity
import app.cylania.videoclass.module.MemberData
import app.cylania.videoclass.module.MemberInfoEntity
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.signal.CameraCoverData
import app.cylania.videoclass.module.signal.HostOnlyEvent
import app.cylania.videoclass.module.signal.SetAssistantBean
import app.cylania.videoclass.module.signal.SignalAutoRotationCB
import app.cylania.videoclass.module.signal.SignalCheckData
import app.cylania.videoclass.module.signal.SignalCheckFuncStateData
import app.cylania.videoclass.module.signal.SignalCupData
import app.cylania.videoclass.module.signal.SignalDealData
import app.cylania.videoclass.module.signal.SignalDeviceData
import app.cylania.videoclass.module.signal.SignalDrawData
import app.cylania.videoclass.module.signal.SignalGoOnData
import app.cylania.videoclass.module.signal.SignalHandUp
import app.cylania.videoclass.module.signal.SignalKickOutData
import app.cylania.videoclass.module.signal.SignalRecordingData
import app.cylania.videoclass.module.signal.SignalUpdateNicknameData
import app.cylania.videoclass.module.signal.SignalUserIdData
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.SeatModeState

/**
 * Implements both the user-data lookup interface and the class-operation callback; the init block
 * hands this instance to ClassDataManager as its operation callback, so constructing one wires it
 * into that manager at once.
 */
class DataTransformUserData : OnUserDataIml, OnClassOperationCallback {

    private val logTag = "DataTransformUserData"
    /**
     * Typed as HashMap but built as a LinkedHashMap, so iteration in getClassInfo,
     * replaceAllChatMute and updateMembersAll follows the order in which uids were first stored.
     * Leaving members are only flagged offline by removeData and stay in the map; only unBinder
     * clears it.
     */
    var mMembersMap: HashMap<Long, UserData> = LinkedHashMap()
    /**
     * Nullable all-ban flag written by updataAllMute; updateAssistant compares it with true, so
     * null and false both count as not banned.
     */
    var mAllBanMute: Boolean? = false
    /**
     * Set by memberInfo on a first join with roleType 1 and by addMember2UserData for teacher
     * roles; byRoleGetUserData reads it for role 1.
     */
    var mTeacherUId: Long? = 0L
    /**
     * Written by memberInfo, addMember2UserData and updateAssistant; byRoleGetUserData reads it
     * for role 3.
     */
    var mAssistantUId: Long? = 0L
    /**
     * Uids currently in a private chat; addPrivateChat appends, cancelPrivateChat empties it, and
     * handlerSeatMembers counts its seated members when groups are running.
     */
    var mPrivateChatList = ArrayList<Long>()
    /**
     * Seat list as shown to the listener through onPlatFormChange, possibly reordered by
     * platformList to put the local student next to the speaker.
     */
    var mMemberLists = ArrayList<Long>()
    /**
     * Exact members of the last handlerSeatMembers call, without the self-placement done in
     * platformList.
     */
    var mSignalMemberList: ArrayList<Long> = ArrayList()
    var mNeedStepDownList = ArrayList<Long>()
    var mSeatList = ArrayList<Long>()
    /**
     * Uids known to have the app in the background; memberInfo and addMember2UserData consult it,
     * so a record built after the background signal still gets isAppInBackground set.
     */
    var mInBackgroundList = ArrayList<Long>()
    /**
     * Builds a new string list on each read, so callers may change it without touching the stored
     * uids.
     */
    val inBackgroundList: ArrayList<String> get() = mInBackgroundList.mapTo(ArrayList()) { it.toString() }
    /**
     * Holds uids as strings, matching CameraCoverData.uid; removeDataById removes the string form
     * of the leaving uid.
     */
    var mCameraCoverList = ArrayList<String>()
    /**
     * The seat list as signalled, before the local student is inserted; roleChangeRefreshSeatList
     * replays it after a role change.
     */
    var mSaveAdjustList = ArrayList<Long>()
    /**
     * Uids counted as present with a teaching or student role, in arrival order; its size is the
     * total reported through onTotalNumberPeopleChanged and getAllSize.
     */
    var mListIds: ArrayList<Long> = ArrayList()
    /**
     * Together with studentUIds this gives the count reported by onNumberPeopleChanged and
     * getStudentSize, which includes assistants.
     */
    private val assistantUIds: ArrayList<Long> = ArrayList()
    private val studentUIds: ArrayList<Long> = ArrayList()
    private val spareList: ArrayList<Long> = ArrayList()
    /**
     * Scratch data rebuilt on each memberLists call: the full class roster keyed by uid.
     */
    private val memberDataMap = HashMap<Long, MemberData>()
    /**
     * After memberLists has removed every uid that came online, this holds the uids that are added
     * as offline records.
     */
    private val allMemberList = ArrayList<Long>()
    /**
     * Last display mode from a cup signal; sendCupData reuses it for locally sent cups.
     */
    private var cupDisplayMode = 1
    private var isCupHidden = false
    /**
     * Both counts come from the last go-on signal and default to 16 until one arrives;
     * updatePlatformCount caps the seat count with them.
     */
    private var platformCount = 16
    private var controlledPlatformCount = 16
    // Property forms of the getters below, for Kotlin callers
    @get:JvmName("myUserDataValue") val myUserData: UserData? get() = getMyUserData()
    @get:JvmName("allMemberUIdListValue") val allMemberUIdList: List<Long> get() = getAllMemberUIdList()
    @get:JvmName("allSizeValue") val allSize: Int get() = getAllSize()
    @get:JvmName("allPenListValue") val allPenList: List<Long> get() = getAllPenList()
    @get:JvmName("studentListValue") val studentList: List<UserData> get() = getStudentList()
    @get:JvmName("studentSizeValue") val studentSize: Int get() = getStudentSize()
    @get:JvmName("seatAndBlackboardListValue") val seatAndBlackboardList: List<Long> get() = getSeatAndBlackboardList()
    @get:JvmName("seatTotalSizeValue") val seatTotalSize: Int get() = getSeatTotalSize()
    /**
     * Set only in updateAssistant, when the local user becomes the assistant, from the carousel
     * status.
     */
    var isRotating = false
    /**
     * carouselMember of -1 is stored as 0.
     */
    var mOpenRotationUId: Long = 0
    /**
     * Written by memberLists and handlerSignalGoOnData; platformList and the go-on handler place
     * the local student relative to this uid, and getSeatTotalSize reserves a seat for it.
     */
    var mSpeakerUId: Long = 0
    /**
     * Cached local uid; checkMyUId fills it when it is 0, and getMyUserData overwrites it on every
     * call, with 0 when no account exists.
     */
    var mSelfUid: Long = 0
    var mLocalPrivateChatUId: Long = 0
    var mDataChangeIml: OnUserDataChangeIml? = null
    var mMessageManager: OnNotificationCallback? = null
    private var mSignalAppDataIml: OnSignalAppResultCallback? = null
    private var inviteStepCallback: OnInviteStepCallback? = null

    /**
     * Keeps the newest mic state by timestamp: a micTime of 0 means no state yet, so the first
     * value always applies, and later ones apply only when strictly newer. Example: micTime 100
     * and timestamp 90 leave isOpenMic as it was; timestamp 120 sets micTime to 120 and takes the
     * new value; an equal timestamp is ignored.
     */
    fun compareTime(userData: UserData, timestamp: Long, isMac: Boolean) {
        if (userData.micTime == 0L){
            userData.micTime = timestamp
            userData.isOpenMic = isMac
        }else{
            if(timestamp > userData.micTime) {
                userData.micTime = timestamp
                userData.isOpenMic = isMac
            }
        }
    }

    /**
     * The lists are new at this point, so the clears change nothing; the important step is
     * registering with ClassDataManager.
     */
    init {
        LogUtils.i(logTag, "初始化")
        mMembersMap.clear()
        mMemberLists.clear()
        mSignalMemberList.clear()
        mInBackgroundList.clear()
        mCameraCoverList.clear()
        mSaveAdjustList.clear()
        ClassDataManager.instance.setOnClassOperationCallback(this)
        assistantUIds.clear()
        mListIds.clear()
        studentUIds.clear()
        spareList.clear()
    }

    /**
     * A null uid throws IllegalStateException from checkNotNull; uids of 0 or below return null
     * without touching the map.
     */
    override fun getUserDataById(uid: Long?): UserData? {
        return if (checkNotNull(uid) > 0) {
            mMembersMap[uid]
        } else {
            null
        }
    }

    /**
     * Returns the live mListIds, not a copy, so the caller sees later joins and leaves.
     */
    fun getAllMemberUIdList(): List<Long> {
        return mListIds
    }

    /**
     * Stores only positive ids. The inequality uses equals, so an equal but distinct object leaves
     * the stored instance in place, while an unknown id is simply inserted.
     */
    override fun updataData(id: Long?, mUserData: UserData) {
        checkNotNull(id)
        if (id > 0) {
            val userData = mMembersMap[id]
            if (userData != null) {
                if (userData != mUserData) {
                    mMembersMap[id] = mUserData
                }
            } else {
                mMembersMap[id] = mUserData
            }
        }
    }

    /**
     * Type 2 is the code onCallEvent passes for camera changes; the record is not written to the
     * map here.
     */
    fun refreshSelfCamrea(id: Long, mUserData: UserData) {
        LogUtils.i(logTag, "refreshSelfCamrea->userData=$mUserData")
        mDataChangeIml?.onDivceDataChange(2, true, id, mUserData)
    }

    /**
     * Type 1 is the code onCallEvent passes for mic changes; like refreshSelfCamrea, it only
     * notifies.
     */
    fun refreshSelfMute(id: Long, mUserData: UserData) {
        LogUtils.i(logTag, "refreshSelfMute->userData=$mUserData")
        mDataChangeIml?.onDivceDataChange(1, true, id, mUserData)
    }

    /**
     * Replaces the background set wholesale: the list is cleared first, and only ids that already
     * have a record are flagged and re-added. A non-numeric id throws in toLong, which the catch
     * logs, and the ids after it are not processed.
     */
    fun updateAppInBackground(list: List<String>?) {
        mInBackgroundList.clear()
        if (list != null) {
            try {
                for (id in list) {
                    val userData = getUserDataById(id.toLong())
                    if (userData != null) {
                        userData.isAppInBackground = true
                        updataData(userData.uid, userData)
                        mDataChangeIml?.onAppIsBackground(userData)
                        updateInBackground(id.toLong())
                    }
                }
            } catch (e: Exception) {
                LogUtils.w(logTag, "updateAppInBackground userData is NULL")
            }
        }
    }

    /**
     * Adds each uid once and never adds 0.
     */
    fun updateInBackground(uid: Long) {
        if (!mInBackgroundList.contains(uid)) {
            if (uid != 0L) {
                mInBackgroundList.add(uid)
            }
        }
    }

    /**
     * Same content as the inBackgroundList property, built as a new list each call.
     */
    fun getInBackgroundList(): List<String> {
        val list = ArrayList<String>()
        for (uid in mInBackgroundList) {
            list.add(uid.toString())
        }
        return list
    }

    /**
     * Role 3 resolves through mAssistantUId and role 1 through mTeacherUId; any other role gives
     * null. findByIdUserData creates and stores a placeholder record when the uid is not yet
     * known.
     */
    fun byRoleGetUserData(roleType: Int): UserData? {
        return if (roleType == 3) {
            mAssistantUId?.let { findByIdUserData(it) }
        } else {
            if (roleType == 1) {
                mTeacherUId?.let { findByIdUserData(it) }
            } else {
                null
            }
        }
    }

    /**
     * isNewObj marks a record whose join has not been announced; memberInfo uses it to fire
     * onNewUserJoin once and then clears it.
     */
    fun creatUserData(): UserData {
        val mUserData = UserData()
        mUserData.isNewObj = true
        return mUserData
    }

    /**
     * Never returns null: a missing uid gets a bare record holding only the uid. updataData
     * ignores uids of 0 or below, so such a record is returned but not stored.
     */
    fun findByIdUserData(uid: Long): UserData {
        var userData = mMembersMap[uid]
        if (userData == null) {
            userData = UserData()
            userData.uid = uid
            updataData(uid, userData)
        }
        return userData
    }

    /**
     * Clears the roster and drops the callbacks through unBinder.
     */
    override fun removeData() {
        unBinder()
    }

    /**
     * removeData runs first, so counts drop and the record is flagged offline before the leave
     * notifications. The record itself stays in the map and can still be read for its nickname. A
     * zero uid or an empty map skips the notifications, but removeData has already run.
     */
    override fun removeDataById(uid: Long?, reason: Int) {
        checkNotNull(uid)
        removeData(uid)
        if (uid != 0L) {
            if (mMembersMap.isNotEmpty()) {
                val userData = getUserDataById(uid)
                if (userData != null) {
                    mMessageManager?.onLeaveClass(uid, userData.nickName, userData)
                    // A raised hand is cleared and announced as lowered, so hand-up displays drop
                    // the leaving user.
                    if (userData.isHandUp) {
                        userData.isHandUp = false
                        mMessageManager?.onHandUp(ClassConfigManager.enterGroupId, uid, userData.nickName, false)
                    }
                    if (userData.isAppInBackground) {
                        userData.isAppInBackground = false
                    }
                }
                // Background and cover lists are cleaned here, so a later rejoin does not inherit
                // stale flags.
                mInBackgroundList.remove(uid)
                mCameraCoverList.remove(uid.toString())
                mDataChangeIml?.onLeaveChange(uid, reason)
                ClassDataManager.instance.onLeaveChange(uid, -1)
            }
        }
    }

    /**
     * The total is announced only when the uid was actually in mListIds, while the
     * student-plus-assistant count is announced every time. isNewObj is set so that a later
     * memberInfo for the same uid is treated as a fresh join and fires onNewUserJoin again.
     */
    fun removeData(uid: Long?) {
        checkNotNull(uid)
        if (mListIds.remove(uid)) {
            mDataChangeIml?.onTotalNumberPeopleChanged(mListIds.size)
        }
        studentUIds.remove(uid)
        assistantUIds.remove(uid)
        mDataChangeIml?.onNumberPeopleChanged(assistantUIds.size + studentUIds.size)
        mSeatList.remove(uid)
        // Group status 2 also tells the group data about the departure.
        if (ClassConfigManager.groupStatus == 2) {
            ClassDataManager.instance.mDataTransformGroupData?.onLeave(uid)
        }
        val userData = getUserDataById(uid)
        if (userData != null) {
            userData.isOffline = true
            userData.isNewObj = true
            userData.isNet = false
        }
    }

    /**
     * A null list is ignored. A running chat is ended first so its members and UI are cleared
     * before the new list is appended, because addPrivateChat only adds.
     */
    fun startPrivateChat(studentList: List<Long>?) {
        if (studentList != null) {
            if (mPrivateChatList.isNotEmpty()) {
                endPrivateChat()
                cancelPrivateChat()
            }
            addPrivateChat(studentList)
            mDataChangeIml?.startPrivateChat(studentList)
        }
    }

    /**
     * The ids are always recorded, but only teaching roles tell the listener.
     */
    fun addPrivateChat(list: List<Long>) {
        mPrivateChatList.addAll(list)
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            mDataChangeIml?.addPrivateChat(list)
        }
    }

    /**
     * Clears the list for all roles; only teaching roles notify the listener.
     */
    fun cancelPrivateChat() {
        mPrivateChatList.clear()
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            mDataChangeIml?.cancelPrivateChat()
        }
    }

    /**
     * The stack trace is logged only to show who ended the chat; the list is cleared before the
     * listener hears endPrivateChat.
     */
    fun endPrivateChat() {
        LogUtils.debugI(logTag, "endPrivateChat==" + ExceptionUtils.getStackTrace(Exception()))
        cancelPrivateChat()
        mDataChangeIml?.endPrivateChat()
    }

    /**
     * Unknown uids are ignored; the group id passed to the message manager is the group the local
     * user entered.
     */
    override fun onHandUp(uid: Long, handUp: Boolean) {
        val userData = getUserDataById(uid)
        if (userData != null) {
            userData.isHandUp = handUp
            mDataChangeIml?.onHandUpChange(checkMyUId(mSelfUid, uid), userData.uid, userData)
            mMessageManager?.onHandUp(ClassConfigManager.enterGroupId, uid, userData.nickName, handUp)
        }
    }

    /**
     * selfMId only decides whether to refresh the cache from NeuApiUtils; the comparison always
     * uses mSelfUid. A null uid compares unequal and gives false.
     */
    fun checkMyUId(selfMId: Long, uid: Long?): Boolean {
        if (selfMId == 0L) {
            mSelfUid = NeuApiUtils.instance.getMySelfUId()
        }
        return mSelfUid == uid
    }

    /**
     * For an unknown uid, asks the listener to fetch the member's info and returns null, so the
     * caller must skip that uid for now.
     */
    fun checkUserData(uid: Long): UserData? {
        val userData = getUserDataById(uid)
        if (userData == null) {
            mDataChangeIml?.getInfo(uid)
        }
        return userData
    }

    /**
     * The logs label 50 and 51 as camera on and off, and 61 and 60 as mic open and muted. Any
     * other code leaves the record unchanged and passes type 0. The record is stored and the
     * listener notified only when a listener is set.
     */
    fun onCallEvent(callEvent: Int, uid: Long) {
        val userData = getUserDataById(uid)
        if (userData != null) {
            var type = 0
            if (callEvent == 50) {
                userData.isOpenCamera = true
                type = 2
                LogPathUtils.setLogIsCamera_I(logTag, "onCallEvent camera=CAMERA_ON，uId:%d", uid)
            }
            if (callEvent == 51) {
                userData.isOpenCamera = false
                type = 2
                LogPathUtils.setLogIsCamera_I(logTag, "onCallEvent camera=CAMERA_OFF,uId:%d", uid)
            }
            if (callEvent == 61) {
                userData.isOpenMic = true
                type = 1
                LogPathUtils.setLogIsMic_I(logTag, "onCallEvent mic=MIC_OPEN,uId:%d", uid)
            }
            if (callEvent == 60) {
                userData.isOpenMic = false
                type = 1
                LogPathUtils.setLogIsMic_I(logTag, "onCallEvent mic=MIC_MUTED,uId:%d", uid)
            }
            if (mDataChangeIml != null) {
                updataData(uid, userData)
                mDataChangeIml?.onDivceDataChange(type, checkMyUId(mSelfUid, userData.uid), userData.uid, userData)
            } else {
                LogUtils.w(logTag, "onCallEvent ===mDataChangeIml is NULL")
            }
        }
    }

    /**
     * When a student or invigilator started the recording themselves, the UI is not refreshed;
     * every other case is forwarded.
     */
    fun onRecording(eventId: Int, toBean: SignalRecordingData) {
        if ((ConstantUtils.isStudent(ClassConfigManager.roleType) || ConstantUtils.isInvigilator(ClassConfigManager.roleType)) && toBean.trigger == NeuApiUtils.instance.getMySelfUId()) {
            LogUtils.i(logTag, "onRecording not refresh UI")
        } else {
            mDataChangeIml?.onRecording(eventId, toBean)
        }
    }

    /**
     * Without an account the uid is 0, and getUserDataById returns null for it. Each call also
     * resets mSelfUid, including to 0.
     */
    fun getMyUserData(): UserData? {
        val selfId = if (NeuApi.account() != null) {
            NeuApiUtils.instance.getMySelfUId()
        } else {
            0L
        }
        mSelfUid = selfId
        return getUserDataById(selfId)
    }

    fun byUIdRefreshViewItem(uids: List<Long>) {
        for (uid in uids) {
            mDataChangeIml?.byUIdRefreshViewItem(uid)
        }
    }

    /**
     * A null bean throws. The call to inviteStepCallback is guarded by the data-change listener
     * being set, and any exception it throws is logged rather than passed on.
     */
    fun handlerCheckFuncStateResult(toBean: SignalCheckFuncStateData?) {
        checkNotNull(toBean)
        LogUtils.i(logTag, "handlerCheckFuncStateResult=$toBean")
        if (mDataChangeIml != null) {
            try {
                inviteStepCallback?.onInviteStepFuncStateChange(toBean.control, toBean.type)
            } catch (e: Exception) {
                LogUtils.e(ExceptionUtils.getStackTrace(e))
            }
        }
    }

    /**
     * apply equal to 1 is passed as true.
     */
    fun handlerCheckStudentJoinResult(toBean: SignalCheckData) {
        LogUtils.i(logTag, "handlerCheckStudentJoinResult=$toBean")
        val student = StudentCheckItemData(toBean.uid, toBean.nickname, toBean.account)
        inviteStepCallback?.onInviteReviewChange(student, toBean.apply == 1)
    }

    /**
     * The raw bean goes to the signal-app callback before any check, so it is forwarded even when
     * the uid is 0 or unknown. handUp equal to 1 becomes true.
     */
    fun handlerHandUpResult(groupId: Long, toBean: SignalHandUp?) {
        checkNotNull(toBean)
        LogUtils.i(logTag, "handlerHandUpResult=$toBean")
        mSignalAppDataIml?.handUpResult(toBean)
        val uid = toBean.uid
        if (uid != 0L) {
            val userData = getUserDataById(uid)
            if (userData != null) {
                userData.isHandUp = toBean.handUp == 1
                updataData(uid, userData)
                if (mMessageManager != null) {
                    mMessageManager?.onHandUp(groupId, uid, userData.nickName, userData.isHandUp)
                } else {
                    LogUtils.i(logTag, "handlerHandUpResult mMessageManager=NULL")
                }
                if (mDataChangeIml != null) {
                    mDataChangeIml?.onHandUpChange(checkMyUId(mSelfUid, userData.uid), userData.uid, userData)
                } else {
                    LogUtils.i(logTag, "handlerHandUpResult mDataChangeIml=NULL")
                }
            } else {
                LogUtils.e(logTag, "userData=NULL" + ExceptionUtils.getStackTrace(Exception()))
            }
        }
    }

    /**
     * Display mode and hidden state are saved before the loop, so sendCupData later uses the same
     * values even when members is empty.
     */
    fun handlerCupDataResult(toBean: SignalCupData?) {
        checkNotNull(toBean)
        val members = toBean.members
        val count = toBean.count
        val isAll = toBean.isOpsAll
        cupDisplayMode = toBean.displayMode
        val add = toBean.addCount
        isCupHidden = toBean.isHidden
        if (!members.isNullOrEmpty()) {
            if (!count.isNullOrEmpty()) {
                // members, count and addCount are read as parallel lists by the same index, so
                // count and addCount need at least as many entries as members. cupCount takes the
                // absolute total, while addNum is the increment passed for display.
                for (i in members.indices) {
                    val uid = members[i]
                    val num = count[i]
                    val addNum = add[i]
                    val mData = getUserDataById(uid)
                    if (mData != null) {
                        mData.cupCount = num
                        updataData(uid, mData)
                        mMessageManager?.onCup(uid!!, mData.nickName, mData.cupCount)
                        if (mDataChangeIml != null) {
                            val isSelf = checkMyUId(mSelfUid, mData.uid)
                            mDataChangeIml?.onCupDataChange(isSelf, isAll, mData.uid, mData, cupDisplayMode, addNum!!, isCupHidden)
                        }
                    }
                }
                // && binds tighter than ||, so this reads: opsAll, or a teaching role with the
                // specify display mode. In either case a hidden cup skips the all-data refresh.
                if (isAll || ConstantUtils.isTeach(ClassConfigManager.roleType) && cupDisplayMode == SignalCupData.DISPLAY_MODE_SPECIFY) {
                    if (!isCupHidden) {
                        mDataChangeIml?.onCupAllDataChange(1)
                    }
                }
            }
        }
    }

    fun setOnInviteStepCallback(callback: OnInviteStepCallback?) {
        inviteStepCallback = callback
    }

    fun handlerSignalKickOutData(toBean: SignalKickOutData) {
        mDataChangeIml?.onKickOut(toBean.members, toBean.reason)
    }

    /**
     * Reads the map through ClassDataManager's registered instance rather than this, then copies
     * keys and values in map order. myUId is -2 when there is no account or the uid is 0, and
     * myUserData is then left unset.
     */
    fun getClassInfo(): ClassDataInfo {
        val classDataInfo = ClassDataInfo()
        val userData = ClassDataManager.instance.getDataTransformUserData()
        val map = userData?.mMembersMap
        val keyList = ArrayList<Long?>()
        keyList.clear()
        val valueList = ArrayList<UserData?>()
        valueList.clear()
        if (map != null) {
            for ((key, value) in map) {
                keyList.add(key)
                valueList.add(value)
            }
        }
        classDataInfo.countSize = map?.size ?: 0
        classDataInfo.keyList = keyList
        classDataInfo.valueList = valueList
        if (NeuApi.account() != null && NeuApiUtils.instance.getMySelfUId() != 0L) {
            classDataInfo.myUId = NeuApiUtils.instance.getMySelfUId()
            classDataInfo.myUserData = this.getUserDataById(NeuApiUtils.instance.getMySelfUId())
        } else {
            classDataInfo.myUId = -2L
        }
        classDataInfo.speakerId = mSpeakerUId

        return classDataInfo
    }

    fun handlerSignalEndClassData(toBean: SignalDealData) {
        mDataChangeIml?.onCloseClass(toBean)
    }

    fun handlerAutoRotationCB(toBean: SignalAutoRotationCB) {
        mDataChangeIml?.autoRotationCBResult(toBean)
    }

    /**
     * The host-only flag is stored in ClassConfigManager before the listener runs, so the listener
     * can read it.
     */
    fun handlerHostOnlyEvent(hostOnlyEvent: HostOnlyEvent) {
        ClassConfigManager.hostOnly = hostOnlyEvent.hostOnly
        mDataChangeIml?.onHostOnlyEvent(hostOnlyEvent)
    }

    /**
     * Both seat lists are replaced by the new list. Only source 1 saves the raw list into
     * mSaveAdjustList, and the self-placement below runs only for a logged-in student when
     * isAdjust is set, closeToSpeaker is on and groups are not starting or reporting.
     */
    fun platformList(source: Int = 1, platformList: List<Long>, isAdjust: Boolean) {
        mMemberLists.clear()
        mMemberLists.addAll(platformList)
        mSeatList.clear()
        mSeatList.addAll(platformList)
        if (ClassConfigManager.closeToSpeaker && !ClassConfigManager.isGroupStartingOrReport()) {
            if (source == 1) {
                mSaveAdjustList.clear()
                mSaveAdjustList.addAll(platformList)
            }
            if (isAdjust) {
                val selfId = NeuApiUtils.instance.getMySelfUId()
                // a student always sees himself on the seat list, next to the speaker when the speaker is first
                if (selfId != 0L && ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                    // Trace: list [S, A, B] with speaker S and self X absent: B is dropped and X
                    // goes to index 1, giving [S, X, A]. With [A, B] and no speaker in the list, B
                    // is dropped and X goes first, giving [X, A]. With only [S], nothing is
                    // dropped and X is not added. If X is already present, it is moved instead of
                    // dropping the last seat.
                    val speakerIndex = mMemberLists.indexOf(mSpeakerUId)
                    val oldSeatSize = mMemberLists.size
                    if (mMemberLists.contains(selfId)) {
                        mMemberLists.remove(selfId)
                    } else {
                        val lastIndex = mMemberLists.lastIndex
                        LogUtils.debugI(logTag, "updateSelfInSeatList mMemberLists=${mMemberLists.size}lastIndex=$lastIndex")
                        if (lastIndex != -1 && (oldSeatSize != 1 || speakerIndex != 0)) {
                            mMemberLists.removeAt(lastIndex)
                        }
                    }
                    if (speakerIndex == 0) {
                        if (oldSeatSize > 1) {
                            mMemberLists.add(1, selfId)
                        }
                    } else {
                        mMemberLists.add(0, selfId)
                    }
                }
                // The same placement applied to mSeatList, which holds the same contents, so both
                // lists end in the same order.
                if (selfId != 0L && ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                    val speakerIndex = mSeatList.indexOf(mSpeakerUId)
                    val oldSeatSize = mSeatList.size
                    if (mSeatList.contains(selfId)) {
                        mSeatList.remove(selfId)
                    } else {
                        val lastIndex = mSeatList.lastIndex
                        if (lastIndex != -1 && (oldSeatSize != 1 || speakerIndex != 0)) {
                            mSeatList.removeAt(lastIndex)
                        }
                    }
                    if (speakerIndex == 0) {
                        if (oldSeatSize > 1) {
                            mSeatList.add(1, selfId)
                        }
                    } else {
                        mSeatList.add(0, selfId)
                    }
                }
            }
        }
        // The listener gets the possibly reordered list whether or not any adjustment ran.
        mDataChangeIml?.onPlatFormChange(source, mMemberLists)
    }

    /**
     * The seat cap is recomputed first. Source 3 keeps platformList from clearing mSaveAdjustList,
     * which is the very list passed in here; with source 1 it would be emptied before being
     * copied. Students are placed next to the speaker, assistants get the raw order, and other
     * roles only get the recount.
     */
    fun roleChangeRefreshSeatList() {
        LogUtils.debugI(logTag, "roleChangeRefreshSeatList==$mSaveAdjustList")
        updatePlatformCount()
        if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            platformList(3, mSaveAdjustList, true)
        }
        if (ConstantUtils.isAssistant(ClassConfigManager.roleType)) {
            platformList(3, mSaveAdjustList, false)
        }
    }

    /**
     * Unknown ids are ignored; both blackboard and seat flags report through onSeatIngChange.
     */
    fun updateBlackboardInfo(id: Long, blackboard: Boolean) {
        val userData = getUserDataById(id)
        if (userData != null) {
            userData.isBlackboard = blackboard
            updataData(id, userData)
            mDataChangeIml?.onSeatIngChange(checkMyUId(mSelfUid, userData.uid), userData.uid, userData)
        }
    }

    fun updateSeatInfo(id: Long, blackboard: Boolean) {
        LogUtils.i(logTag, "updateSeatInfo=" + id + "isState=" + blackboard)
        val userData = getUserDataById(id)
        if (userData != null) {
            userData.isPlatForm = blackboard
            updataData(id, userData)
            mDataChangeIml?.onSeatIngChange(checkMyUId(mSelfUid, userData.uid), userData.uid, userData)
        }
    }

    /**
     * Each uid goes through replacePlatForm, so every known uid fires its own onPlatForm.
     */
    fun replaceListPlatForm(platFormState: Boolean, uids: List<Long>) {
        if (uids.isNotEmpty()) {
            for (id in uids) {
                replacePlatForm(platFormState, id)
            }
        }
    }

    /**
     * The listener receives true as its last argument here, as updateAssistant does for the
     * previous assistant.
     */
    fun refreshSub(id: Long, mUserData: UserData) {
        updataData(id, mUserData)
        mDataChangeIml?.onUserDataChange(checkMyUId(mSelfUid, id), id, mUserData, true)
    }

    fun replaceChatMute(isChatMute: Boolean, uids: List<Long>) {
        for (uid in uids) {
            replaceChatMute(isChatMute, uid)
        }
    }

    /**
     * Only records whose flag actually changes are notified, and offline records still in the map
     * are included.
     */
    fun replaceAllChatMute(isChatMute: Boolean) {
        for (mData in mMembersMap.values) {
            if (mData.isChatMute != isChatMute) {
                mData.isChatMute = isChatMute
                mDataChangeIml?.onChatMute(mData)
            }
        }
    }

    fun replaceChatMute(isChatMute: Boolean, uid: Long) {
        val mData = getUserDataById(uid)
        if (mData != null) {
            if (mData.isChatMute != isChatMute) {
                mData.isChatMute = isChatMute
                mDataChangeIml?.onChatMute(mData)
            }
        }
    }

    /**
     * Handles the periodic seat and state snapshot. It stores counts and speaker, applies group
     * status, recomputes the seat cap, optionally reorders members for the local student, then
     * settles seat mode, refreshes the blackboard, and finally applies seat membership through
     * handlerSeatMembers.
     */
    fun handlerSignalGoOnData(toBean: SignalGoOnData) {
        if (ConstantUtils.isAssistant(ClassConfigManager.roleType)) {
            mDataChangeIml?.onVideoWallMembers(toBean.videoWallMembers?.size ?: 0)
        }
        // The max count is written only when it differs.
        if (ClassConfigManager.currentSeatModeMaxPlatformCount != toBean.maxPlatformCount) {
            ClassConfigManager.currentSeatModeMaxPlatformCount = toBean.maxPlatformCount
        }
        platformCount = toBean.platformCount
        controlledPlatformCount = toBean.controlledPlatformCount
        LogUtils.debugI(logTag, "handlerSignalGoOnData student:%s ,teacher:%s", ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT, ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_TEACHER)
        val oldSpeaker = mSpeakerUId
        val newSpeaker = toBean.speaker
        mSpeakerUId = newSpeaker
        // The speaker field is updated before the listener is told, so the listener can read the
        // new value through this object.
        if (oldSpeaker != newSpeaker) {
            mDataChangeIml?.onSpeakerChange(oldSpeaker, newSpeaker)
        }
        // A negative groupStatus means the group state is left alone; otherwise the old value is
        // captured first so the group data sees both old and new states.
        if (toBean.groupStatus >= 0) {
            val oldGroupStatus = ClassConfigManager.groupStatus
            ClassConfigManager.setGroupState(toBean.groupStatus)
            ClassDataManager.instance.mDataCreateManager?.dataTransformGroupData?.groupStateChange(oldGroupStatus, ClassConfigManager.groupStatus)
        }
        // Runs after the new counts and group state are stored, because both feed the cap.
        updatePlatformCount()
        // mSaveAdjustList is copied before members are reordered, so roleChangeRefreshSeatList
        // replays the signalled order.
        if (ClassConfigManager.closeToSpeaker &&
            !ClassConfigManager.isGroupStartingOrReport() && ClassConfigManager.sessionType != 5 && !ClassConfigManager.isGroupStarting()) {
            mSaveAdjustList.clear()
            mSaveAdjustList.addAll(toBean.members)
            val selfId = NeuApiUtils.instance.getMySelfUId()
            if (selfId != 0L) {
                if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                    // The bean's own lists are changed in place: self is removed from the down
                    // list, so a student is never flagged off the platform by this signal, and the
                    // reordered members flow on into handlerSeatMembers.
                    val downPlatformUids = toBean.downPlatformUids
                    if (downPlatformUids.contains(selfId)) {
                        downPlatformUids.remove(selfId)
                    }
                    val speakerIndex = toBean.members.indexOf(mSpeakerUId)
                    val oldSeatSize = toBean.members.size
                    if (toBean.members.contains(selfId)) {
                        toBean.members.remove(selfId)
                    } else {
                        val lastIndex = toBean.members.lastIndex
                        if (lastIndex != -1 && (oldSeatSize != 1 || speakerIndex != 0)) {
                            toBean.members.removeAt(lastIndex)
                        }
                    }
                    // Same placement as platformList, plus one case: when self is the only listed
                    // member and also the speaker, the list ends as [self]. Trace: [X] with X
                    // speaking: X is removed, giving [], and speakerIndex is 0 with size 1, so X
                    // is put back at index 0.
                    if (speakerIndex == 0) {
                        if (oldSeatSize > 1) {
                            toBean.members.add(1, selfId)
                        } else {
                            if (mSpeakerUId == selfId) {
                                toBean.members.add(0, selfId)
                            }
                        }
                    } else {
                        toBean.members.add(0, selfId)
                    }
                }
            }
        }
        LogUtils.debugI(logTag, "seatMode:%d ,platformModel:%d ,actualSeatDrawerMode:%b", ClassConfigManager.seatMode, toBean.platformModel, ClassConfigManager.actualSeatDrawerMode)
        // The signalled count is stored per model before any mode switch, so later layout code can
        // read the count that belongs to the new model.
        when (toBean.platformModel) {
            3 -> ClassConfigManager.fixedPlatformCount = toBean.platformCount
            5 -> ClassConfigManager.singlePlatformCount = toBean.platformCount
            6 -> ClassConfigManager.singleColumnPlatformCount = toBean.platformCount
        }
        // Entered when the model differs from the current mode or no mode is set yet (-1).
        if (ClassConfigManager.seatMode != toBean.platformModel || ClassConfigManager.seatMode == -1) {
            // First snapshot after joining: adopt the model, pick the single drawer state from
            // actualSeatDrawerMode, and refresh; the checks below then run against the newly set
            // mode.
            if (ClassConfigManager.seatMode == -1) {
                LogPathUtils.setLogIsJoinClass_I(logTag, "handlerScreenOpenSeat SEAT_MODE_WAIT")
                ClassConfigManager.updateSeatMode(toBean.platformModel)
                if (ConstantUtils.isSeatModeInSingle()) {
                    ClassConfigManager.isChangeMode = -1
                    if (ClassConfigManager.actualSeatDrawerMode) {
                        mDataChangeIml?.openSingleMode()
                    } else {
                        mDataChangeIml?.closeSingleMode()
                    }
                }
                mDataChangeIml?.refreshClassData()
            }
            // With the screen closed, classic mode switches only to model 5; the drawer flag
            // chooses between opening and closing single mode, and the seat state is settled
            // before the refresh.
            if (ConstantUtils.isSeatModeInClassic() && !ClassConfigManager.isScreenOpen) {
                if (toBean.platformModel == 5) {
                    LogPathUtils.setLogIsJoinClass_I(logTag, "handlerSignalGoOnData Classic to single")
                    ClassConfigManager.updateSeatMode(toBean.platformModel)
                    ClassConfigManager.updateChangeMode(3)
                    ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_TO_SINGLE
                    if (ClassConfigManager.actualSeatDrawerMode) {
                        ClassConfigManager.updateSeatSingleDrawerMode(0)
                        mDataChangeIml?.openSingleMode()
                    } else {
                        ClassConfigManager.updateSeatSingleDrawerMode(1)
                        mDataChangeIml?.closeSingleMode()
                    }
                    updateCurrentSeatMode()
                    mDataChangeIml?.refreshClassData()
                }
            } else if (ConstantUtils.isSeatModeInSingle() && !ClassConfigManager.isScreenOpen) {
                // With the screen closed, single mode switches only to model 3.
                if (toBean.platformModel == 3) {
                    LogPathUtils.setLogIsJoinClass_I(logTag, "handlerSignalGoOnData single to Classic")
                    ClassConfigManager.updateSeatMode(toBean.platformModel)
                    ClassConfigManager.updateChangeMode(1)
                    ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_TO_CLASSIC
                    mDataChangeIml?.closeSingleMode()
                    mDataChangeIml?.refreshClassData()
                }
            } else if (ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInFloat()) {
            } else {
                // Reached when the screen is open in classic or single mode, or when the current
                // mode is none of classic, single, row, column or float; row, column and float
                // modes fall into the empty branch above and keep their mode.
                ClassConfigManager.updateSeatMode(toBean.platformModel)
                if (ConstantUtils.isSeatModeInSingle()) {
                    if (ClassConfigManager.actualSeatDrawerMode) {
                        ClassConfigManager.updateSeatSingleDrawerMode(0)
                        mDataChangeIml?.openSingleMode()
                    } else {
                        ClassConfigManager.updateSeatSingleDrawerMode(1)
                        mDataChangeIml?.closeSingleMode()
                    }
                }
                mDataChangeIml?.refreshClassData()
                updateCurrentSeatMode()

            }
        }

        // isNeedRefreshBlackboard is consumed once either way. The blackboard is refreshed only
        // with the screen closed, in classic or single mode, and while still in the screen-join
        // state; classic mode first settles its open or closed state.
        if (!ClassConfigManager.isScreenOpen && (ConstantUtils.isSeatModeInClassic() || ConstantUtils.isSeatModeInSingle())
            && ClassConfigManager.isNeedRefreshBlackboard && ClassConfigManager.currentSeatMode == SeatModeState.SCREEN_JOIN) {
            ClassConfigManager.isNeedRefreshBlackboard = false
            if (ConstantUtils.isSeatModeInClassic()) {
                if (ClassConfigManager.actualSeatDrawerMode) {
                    ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_OPEN
                } else {
                    ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_CLOSE
                }
            }
            SeatChangeLayoutManager.INSTANCE.classicInRefreshBlackboard()
        } else {
            ClassConfigManager.isNeedRefreshBlackboard = false
        }
        // A changeGroup payload goes to the group data. Without one, group status 2 applies seats
        // here only when the local user is in no group (enterGroupId 0).
        if (ClassConfigManager.groupStatus >= 1) {
            val changeGroup = toBean.changeGroup
            if (changeGroup != null) {
                LogPathUtils.setLogIsGroup_I(logTag, "handlerSignalGoOnData updateDataGroupInfo")
                ClassDataManager.instance.mDataTransformGroupData?.updateDataGroupInfo(toBean.groupStatus, changeGroup)
            } else {
                if (ClassConfigManager.groupStatus == 2) {
                    if (ClassConfigManager.enterGroupId == 0L) {
                        handlerSeatMembers(toBean.members, toBean.downPlatformUids, toBean.platformCount)
                    }
                }
            }
        }
        // With any status other than 2, seats are always applied; together with the block above,
        // status 2 inside a group applies no seats from this signal.
        if (ClassConfigManager.groupStatus != 2) {
            LogPathUtils.setLogIsGroup_I(logTag, "handlerSignalGoOnData  handlerSeatMembers")
            handlerSeatMembers(toBean.members, toBean.downPlatformUids, toBean.platformCount)
        }
    }

    /**
     * Down members are flagged off the platform before the seated members are flagged on, so a uid
     * in both lists ends on the platform. Unknown uids trigger a fetch through checkUserData and
     * are skipped for now.
     */
    private fun handlerSeatMembers(members: List<Long>, downPlatformUids: List<Long>, platformCount: Int) {
        var userData: UserData? = null
        var downSeat = 0
        if (downPlatformUids.isNotEmpty()) {
            for (uid in downPlatformUids) {
                userData = checkUserData(uid)
                if (userData != null) {
                    userData.isPlatForm = false
                    updataData(uid, userData)
                    mMessageManager?.onPlatForm(userData.uid, userData.nickName, userData)
                }
            }
            mDataChangeIml?.onPlatFormChange(false, downPlatformUids)
        }
        // Cleared even when members is empty, so an empty signal leaves no stale seat list.
        mSignalMemberList.clear()
        if (members.isNotEmpty()) {
            mSignalMemberList.addAll(members)
            for (uid in members) {
                userData = checkUserData(uid)
                if (userData != null) {
                    userData.isPlatForm = true
                    updataData(uid, userData)
                    mMessageManager?.onPlatForm(userData.uid, userData.nickName, userData)
                }
            }
            if (mDataChangeIml != null) {
                mDataChangeIml?.onPlatFormChange(true, members)
            } else {
                LogUtils.w(logTag, "handlerSeatMembers mDataChangeIml is NULL")
            }
        } else {
            LogUtils.w(logTag, "handlerSeatMembers members is Empty")
        }
        // The count and rotation checks fire only when the platform count really changes.
        if (ClassConfigManager.platformCount != platformCount) {
            ClassConfigManager.platformCount = platformCount
            mDataChangeIml?.onPlatformCount()
            mDataChangeIml?.checkRotationLimit()
        }
        if (ClassConfigManager.groupStatus == 2) {
            if (mPrivateChatList.isNotEmpty()) {
                for (uid in mPrivateChatList) {
                    if (members.contains(uid)) {
                        downSeat += 1
                    }
                }
            }
            val groupData = ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformMoveData(ClassConfigManager.enterGroupId)
            val videoUIds = groupData?.videoUIdsByOrder
            if (!videoUIds.isNullOrEmpty()) {
                if (mPrivateChatList.isNotEmpty()) {
                    for (uid in mPrivateChatList) {
                        if (members.contains(uid)) {
                            downSeat += 1
                        }
                    }
                }
            }
            // Only counts of 0, 1 and 2 are written to chatType; a count of 1 also ends the group
            // private chat, and larger counts leave chatType unchanged.
            when (downSeat) {
                0 -> ClassConfigManager.chatType = downSeat
                1 -> {
                    ClassConfigManager.chatType = downSeat
                    groupEndPrivateChat()
                }
                2 -> ClassConfigManager.chatType = downSeat
            }
        }
        // maxLimit is always one below the platform count, e.g. 9 for a count of 10.
        ClassConfigManager.maxLimit = ClassConfigManager.platformCount - 1

        LogUtils.debugI(logTag, "platFormData=====handlerSeatMembers===members=$members")
        // Fires even when members is empty, after the boolean-keyed notifications above.
        mDataChangeIml?.onPlatFormChange(2, members)
        mDataChangeIml?.refreshAutoRotationButton()
    }

    /**
     * The loop reads mPrivateChatList, so it has to run before endPrivateChat empties that list.
     * Only the teacher role clears each student's flag and pushes the change to OperationManager.
     */
    fun groupEndPrivateChat() {
        LogUtils.debugI(logTag, "groupEndPrivateChat==" + ExceptionUtils.getStackTrace(Exception()))
        if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
            for (uid in mPrivateChatList) {
                val student = getUserDataById(uid)
                if (student != null) {
                    student.isPrivateChating = false
                }
                OperationManager.getInstance().updatePrivateChat(student)
            }
        }
        endPrivateChat()
    }

    /**
     * Recomputes the maximum number of seats from the signalled counts, the role and the group state.
     */
    private fun updatePlatformCount() {
        var controlledCount = controlledPlatformCount
        LogUtils.debugI(logTag, "updatePlatformCount temControlledPlatformCount:%s ,enterGroupId:%s", controlledCount, ClassConfigManager.enterGroupId)
        // Inside a running group session with a group entered, the controlled cap is replaced by
        // 9.
        if (ClassConfigManager.isGroupStarting() && ClassConfigManager.enterGroupId != 0L) {
            LogUtils.debugI(logTag, "updatePlatformCount AA")
            controlledCount = 9
        }
        val teacherMax: Int
        val studentMax: Int
        // Device grade 3 during group sessions uses 16 seats on a pad and 9 otherwise, for both
        // roles.
        if (ConstantUtils.DEVICE_CHECK_GRADE == 3 && ClassConfigManager.isGroupStarting()) {
            val groupMax = if (ClassConfigManager.isPad) 16 else 9
            teacherMax = groupMax
            studentMax = groupMax
        } else {
            teacherMax = ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_TEACHER
            studentMax = ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT
        }
        // Non-teaching, non-invigilator roles take the smallest of three caps; teaching roles
        // ignore the controlled count. Example: platformCount 16, studentMax 9 and controlledCount
        // 6 give 6 for a student, while a teacher with teacherMax 25 gets 16.
        val maxCount = if (!ConstantUtils.isTeach(ClassConfigManager.roleType) && !ConstantUtils.isInvigilator()) {
            Math.min(platformCount, Math.min(studentMax, controlledCount))
        } else {
            Math.min(platformCount, teacherMax)
        }
        ClassConfigManager.maxPlatformCount = maxCount
        LogPathUtils.setLogIsGroup_I(logTag, "updatePlatformCount temPlatformCount:%s,mPlatformCount:%s,STUDENT:%s,temControlledPlatformCount:%s",
            maxCount, platformCount, ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT, controlledCount)
    }

    fun setMessageNotification(messageNotification: OnNotificationCallback?) {
        mMessageManager = messageNotification
    }

    /**
     * The cap is recomputed and the members are cut to it, e.g. 12 members with a limit of 9 keep
     * the first 9. mSeatList is passed as the down list, so the previous seats are flagged off
     * before the new ones are flagged on, and the limit also becomes the new platform count.
     */
    fun startGroupUpdateSeat(members: List<Long>) {
        LogPathUtils.setLogIsGroup_I(logTag, "startGroupUpdateSeat temMembers:%s", members)
        updatePlatformCount()
        val limit = ClassConfigManager.maxPlatformCount
        var seatMembers = members
        if (members.size > limit) {
            seatMembers = members.subList(0, limit)
        }
        LogPathUtils.setLogIsGroup_I(logTag, "startGroupUpdateSeat====temMembers:%s ,mSeatList:%s", seatMembers, mSeatList)
        handlerSeatMembers(seatMembers, mSeatList, limit)
    }

    /**
     * The uid is added to the background list even when no record exists yet, so a record built
     * later inherits the flag. Teachers and invigilators get a message only for students and only
     * outside lock mode. Exceptions, such as a non-numeric uid, are swallowed.
     */
    fun setAppIsBackground(signalGroupUid: SignalUserIdData) {
        try {
            val uid = signalGroupUid.uid.toLong()
            updateInBackground(uid)
            val mData = getUserDataById(uid)
            if (mData != null) {
                mData.isAppInBackground = true
                updataData(uid, mData)
                if ((ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isInvigilator(ClassConfigManager.roleType)) && ConstantUtils.isStudent(mData.roleType) && !ClassConfigManager.mIsLockMode) {
                    mMessageManager?.onAppToBackground(mData.uid, mData.nickName)
                }
                mDataChangeIml?.onAppIsBackground(mData)
            } else {
                LogUtils.w(logTag, "setAppIsBackground userData is NULL")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Removing from the list before the lookup clears the flag for uids that have no record yet.
     */
    fun setAppIsForeground(signalGroupUid: SignalUserIdData) {
        try {
            val uid = signalGroupUid.uid.toLong()
            mInBackgroundList.remove(uid)
            val mData = getUserDataById(uid)
            if (mData != null) {
                mData.isAppInBackground = false
                updataData(uid, mData)
                mDataChangeIml?.onAppIsForeground(mData)
            } else {
                LogUtils.w(logTag, "setAppIsForeground userData is NULL")
            }
        } catch (e: Exception) {
        }
    }

    fun setClassUserDataChangeManager(userDataChange: OnUserDataChangeIml?) {
        mDataChangeIml = userDataChange
    }

    /**
     * The cover list keeps each uid once; the record flag is updated only when the uid is known.
     */
    fun setCameraCover(cupData: CameraCoverData) {
        val uid = cupData.uid
        if (cupData.isCover) {
            if (!mCameraCoverList.contains(uid)) {
                mCameraCoverList.add(uid)
            }
        } else {
            mCameraCoverList.remove(uid)
        }
        val mData = getUserDataById(uid.toLong())
        if (mData != null) {
            mData.isCameraCover = cupData.isCover
            updataData(mData.uid, mData)
            mDataChangeIml?.onCameraCover(mData, cupData)
        } else {
            LogUtils.w(logTag, "setAppIsBackground userData is NULL")
        }
    }

    fun replacePlatForm(platFormState: Boolean, uid: Long) {
        val mData = getUserDataById(uid)
        if (mData != null) {
            mData.isPlatForm = platFormState
            updataData(uid, mData)
            mDataChangeIml?.onPlatForm(mData)
        }
    }

    /**
     * For the local user, AccountManager is updated too, so the account name matches the class
     * name. Unknown uids are ignored.
     */
    fun replaceNickName(toBean: SignalUpdateNicknameData) {
        LogUtils.i(logTag, "===replaceNickName===toBean:$toBean")
        val mData = getUserDataById(toBean.uid)
        if (mData != null) {
            if (mData.uid == NeuApiUtils.instance.getMySelfUId()) {
                AccountManager.instance.updateNickName(toBean.uid, toBean.nickname)
                AccountManager.instance.updateName(toBean.uid, toBean.nickname)
            }
        }
        if (mData != null) {
            mData.nickName = toBean.nickname
            mDataChangeIml?.onNickNameChange(checkMyUId(mSelfUid, mData.uid), mData.uid, mData)
        }
    }

    /**
     * Works only on the local user's record and does not notify the listener.
     */
    fun updataCameraMirror(isCameraMirror: Boolean) {
        if (mSelfUid == 0L) {
            mSelfUid = NeuApiUtils.instance.getMySelfUId()
        }
        val mData = getUserDataById(mSelfUid)
        if (mData != null) {
            mData.isCameraMirror = isCameraMirror
            updataData(mSelfUid, mData)
        }
    }

    fun updataFrontFaceCamera(type: Int) {
        if (mSelfUid == 0L) {
            mSelfUid = NeuApiUtils.instance.getMySelfUId()
        }
        val mData = getUserDataById(mSelfUid)
        if (mData != null) {
            mData.frontFaceCamera = type
            updataData(mSelfUid, mData)
        }
    }

    fun setSignalAppResultCallback(mSignalAppDataIml: OnSignalAppResultCallback) {
        this.mSignalAppDataIml = mSignalAppDataIml
    }

    /**
     * The listener receives the value as given, including null.
     */
    fun updataAllMute(isAllBanMute: Boolean?) {
        mAllBanMute = isAllBanMute
        LogUtils.i(logTag, "handlerDivceData---onDivceDataChange mAllBanMute=$isAllBanMute")
        mDataChangeIml?.onAllMute(mAllBanMute)
    }

    /**
     * Collects teaching and student records, including offline ones still in the map, and notifies
     * only when at least one is found.
     */
    fun updataAnswerAllData() {
        val list = ArrayList<UserData>()
        if (mMembersMap.isNotEmpty()) {
            for ((_, value) in mMembersMap) {
                if (ConstantUtils.isTeach(value.roleType) || ConstantUtils.isStudent(value.roleType)) {
                    list.add(value)
                }
            }
        }
        if (mDataChangeIml != null && list.isNotEmpty()) {
            mDataChangeIml?.onAnswerDataList(list)
        }
    }

    /**
     * Swaps roles: the new assistant gets role 3 with brush and mic control, and the old one gets
     * role 2, keeping mic control only when no all-ban is active. mAssistantUId is reset to 0 and
     * set again only when the new assistant is known.
     */
    fun updateAssistant(toBean: SetAssistantBean) {
        val newAssistant = getUserDataById(toBean.newAssistant)
        val oldAssistant = getUserDataById(toBean.oldAssistant)
        newAssistant?.roleType = 3
        newAssistant?.isBrush = true
        newAssistant?.isControlMic = true
        oldAssistant?.roleType = 2
        oldAssistant?.isBrush = false
        oldAssistant?.isControlMic = mAllBanMute != true
        mAssistantUId = 0L
        mOpenRotationUId = if (toBean.carouselMember != -1L) toBean.carouselMember else 0L
        val auditMember = toBean.auditMember
        val students = ArrayList<StudentCheckItemData>()
        if (newAssistant != null) {
            val mIsSelf = checkMyUId(mSelfUid, newAssistant.uid)
            // Only when the local user becomes the assistant does it take over the carousel state
            // and the pending audit list, and report the audit switch as 1 or 0 with type 0.
            if (mIsSelf) {
                isRotating = toBean.carouselStatus
                if (auditMember != null) {
                    for (mSetAssistantAuditMemberData in auditMember) {
                        val mStudent = StudentCheckItemData()
                        mStudent.uid = mSetAssistantAuditMemberData.uid
                        mStudent.account = mSetAssistantAuditMemberData.account
                        mStudent.nickname = mSetAssistantAuditMemberData.nickname
                        students.add(mStudent)
                    }
                }
                inviteStepCallback?.onInviteStepFuncStateChange(
                    if (toBean.auditStatus) {
                        1
                    } else {
                        0
                    }, 0
                )
                // Under an all-ban, the new local assistant keeps mic control and the UI is told
                // through a mic change.
                if (mAllBanMute != null) {
                    if (mAllBanMute == true) {
                        newAssistant.isControlMic = true
                        mDataChangeIml?.onDivceDataChange(1, mIsSelf, newAssistant.uid, newAssistant)
                    }
                }
            }
            mAssistantUId = newAssistant.uid
            ClassConfigManager.assistantUid = newAssistant.uid
            updataData(newAssistant.uid, newAssistant)
            mDataChangeIml?.onUserDataChange(mIsSelf, newAssistant.uid, newAssistant, false)
        }
        if (oldAssistant != null) {
            updataData(oldAssistant.uid, oldAssistant)
            mDataChangeIml?.onUserDataChange(checkMyUId(mSelfUid, oldAssistant.uid), oldAssistant.uid, oldAssistant, true)
            val mIsSelf = checkMyUId(mSelfUid, oldAssistant.uid)
            // Under an all-ban, a local user who loses the assistant role also loses mic control
            // and has the mic closed.
            if (mIsSelf) {
                if (mAllBanMute != null) {
                    if (mAllBanMute == true) {
                        oldAssistant.isControlMic = false
                        oldAssistant.isOpenMic = false
                        mDataChangeIml?.onDivceDataChange(1, mIsSelf, oldAssistant.uid, oldAssistant)
                    }
                }
            }
        }
        // The count lists move the old assistant to the students and the new one to the
        // assistants, each kept without duplicates.
        val study = studentUIds
        val assistant = assistantUIds
        if (oldAssistant != null) {
            assistant.remove(oldAssistant.uid)
            if (!study.contains(oldAssistant.uid)) {
                study.add(oldAssistant.uid)
            }
        }
        if (newAssistant != null) {
            study.remove(newAssistant.uid)
            if (!assistant.contains(newAssistant.uid)) {
                assistant.add(newAssistant.uid)
            }
        }
        mDataChangeIml?.onRoleChange(oldAssistant, newAssistant)
        // The review list is sent when the local user is either party, so a departing local
        // assistant receives an empty list.
        if (checkMyUId(mSelfUid, oldAssistant?.uid) || checkMyUId(mSelfUid, newAssistant?.uid)) {
            inviteStepCallback?.onSetInviteReviewList(students)
            mDataChangeIml?.changeCheckByAss(students)
        }
        // Without a changeGroup payload the method stops here; with one, the new assistant is
        // moved into the local user's own group.
        val changeGroup = toBean.changeGroup ?: return
        if (newAssistant != null) {
            val id = newAssistant.uid
            ClassDataManager.instance.mDataTransformGroupData?.changeUserGroup(true, ClassConfigManager.ownGroupId, 0L,
                id, changeGroup)
        }
    }

    /**
     * A null bean throws. Records missing from the map, and every uid when the local role is
     * invigilator, are skipped; for the local user without a record, the details are still stored
     * so they can be compared later.
     */
    fun handlerDrawDataResult(toBean: SignalDrawData?) {
        checkNotNull(toBean)
        val members = toBean.members
        if (!members.isNullOrEmpty()) {
            var mErrorAuth = false
            for (uid in members) {
                val mData = getUserDataById(uid)
                if (mData == null || ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
                    if (uid == NeuApiUtils.instance.getMySelfUId() && !ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
                        ClassConfigManager.detail = toBean.details
                        LogUtils.w(logTag, "handlerDrawDataResult get my data fail, records the current authorization status")
                        continue
                    } else {
                        LogUtils.w(logTag, "handlerDrawDataResult===by uid=$uid find is NUll")
                        continue
                    }
                }
                // For the local user, the error flag is raised when the drawing right flips. When
                // it stays the same, stored details decide through findRefresh, and with no stored
                // details the flag is true.
                val sameAuth = mData.isBrush == toBean.isAuth
                mData.isBrush = toBean.isAuth
                updataData(uid, mData)
                if (checkMyUId(mSelfUid, mData.uid)) {
                    mErrorAuth = !sameAuth
                    if (sameAuth) {
                        val detail = ClassConfigManager.detail
                        mErrorAuth = detail?.findRefresh(toBean.details) ?: true
                    }
                    ClassConfigManager.detail = toBean.details
                    // A student who loses drawing rights has every stored detail value set to
                    // false.
                    if (ConstantUtils.isStudent(ClassConfigManager.roleType) && !toBean.isAuth) {
                        ClassConfigManager.detail?.setValues(toBean.isAuth)
                    }
                }
                mMessageManager?.onDraw(uid!!, mData.nickName, mData)
                mDataChangeIml?.onDrawDataChange(checkMyUId(mSelfUid, mData.uid), mErrorAuth, mData.uid, mData)
            }
        }
    }

    /**
     * Only records with a student or teaching role are touched. For students, the mic state is
     * written only when all is true, while mic control always follows isAllowSelfOpen; records
     * with roleType 3 that pass the filter always keep mic control.
     */
    private fun updateMembersAll(eventId: Int, toBean: SignalDeviceData, all: Boolean) {
        for ((key, _) in mMembersMap) {
            val mData = getUserDataById(key)
            if (!((mData != null) && (ConstantUtils.isStudent(mData.roleType) || ConstantUtils.isTeach(mData.roleType)))) {
                if (mData == null) {
                    LogPathUtils.setLogIsMic_W(logTag, "updateMembersAll==userData is NULL,id:%d", key)
                } else {
                    LogPathUtils.setLogIsMic_I(logTag, "updateMembersAll==userData uId:%d,role:%d", mData.uid, mData.roleType)
                }
                continue
            }
            if (ConstantUtils.isStudent(mData.roleType)) {
                if (all) {
                    mData.isOpenMic = !toBean.isBanned
                }
                mData.isControlMic = toBean.isAllowSelfOpen
                mDataChangeIml?.onDivceDataChange(eventId, checkMyUId(mSelfUid, mData.uid), mData.uid, mData)
            } else if (mData.roleType == 3) {
                mData.isControlMic = true
                mDataChangeIml?.onDivceDataChange(eventId, checkMyUId(mSelfUid, mData.uid), mData.uid, mData)
            }
        }
    }

    /**
     * A null bean throws. Whole-class signals split three ways: a ban updates everyone including
     * mic state, a forced change touches only changedMembers, and anything else updates mic
     * control for everyone. Single signals update each listed uid.
     */
    fun handlerDeviceData(eventId: Int, toBean: SignalDeviceData?, timestamp: Long) {
        checkNotNull(toBean)
        var mData: UserData?
        if (toBean.isOpsAll) {
            LogPathUtils.setLogIsMic_I(logTag, "handlerDeviceData isOpsAll")
            mDataChangeIml?.onAllMuteToast(toBean.isBanned, toBean.isForceAllMic)
            updataAllMute(toBean.isBanned)
            if (toBean.isBanned) {
                updateMembersAll(eventId, toBean, true)
            } else if (toBean.isForceAllMic) {
                val changedMembers = toBean.changedMembers
                LogPathUtils.setLogIsMic_I(logTag, "updateMembers %s", changedMembers)
                // changedMembers must be non-null in this branch, or the !! throws. Here the mic
                // state is set directly, with no timestamp check.
                for (uid in changedMembers!!) {
                    mData = getUserDataById(uid)
                    if ((mData != null) && (ConstantUtils.isStudent(mData.roleType) || ConstantUtils.isTeach(mData.roleType))) {
                        if (ConstantUtils.isStudent(mData.roleType)) {
                            mData.isControlMic = toBean.isAllowSelfOpen
                            mData.isOpenMic = !toBean.isBanned
                            mDataChangeIml?.onDivceDataChange(eventId, checkMyUId(mSelfUid, mData.uid), mData.uid, mData)
                        } else if (mData.roleType == 3) {
                            mData.isControlMic = true
                            mDataChangeIml?.onDivceDataChange(eventId, checkMyUId(mSelfUid, mData.uid), mData.uid, mData)
                        }
                    } else {
                        if (mData == null) {
                            LogPathUtils.setLogIsMic_W(logTag, "updateMembers==userData is NULL,uid:%d", uid)
                        }
                    }
                }
            } else {
                updateMembersAll(eventId, toBean, false)
            }
        } else {
            LogPathUtils.setLogIsMic_I(logTag, "handlerDeviceData Single")
            val changedMembers = toBean.changedMembers
            if (!changedMembers.isNullOrEmpty()) {
                for (uid in changedMembers) {
                    // An invigilator skips its own uid, so its local state is not overwritten.
                    if (!(uid == NeuApiUtils.instance.getMySelfUId() && ConstantUtils.isInvigilator(ClassConfigManager.roleType))) {
                        val userId = uid!!
                        mData = getUserDataById(uid)
                        LogUtils.i(logTag, "handlerDivceData---eventId=$eventId")
                        if (mData != null) {
                            // Event 1 updates mic control and routes the mic state through
                            // compareTime, so an older signal cannot override a newer one; event 2
                            // sets the camera directly.
                            if (eventId == 1) {
                                mData.isControlMic = toBean.isAllowSelfOpen
                                compareTime(mData, timestamp, !toBean.isBanned)
                                if (toBean.trigger != 0L && getMyUserData() != null) {
                                    val myUserData = getMyUserData()
                                    if (myUserData != null && mData.uid == myUserData.uid) {
                                        mDataChangeIml?.onMuteToast(toBean.isBanned)
                                    }
                                }
                                mMessageManager?.onMac(userId, mData.nickName, !mData.isOpenMic)
                            }
                            if (eventId == 2) {
                                mData.isControlCamera = toBean.isAllowSelfOpen
                                mData.isOpenCamera = !toBean.isBanned
                                mMessageManager?.onCamera(userId, mData.nickName, !mData.isOpenCamera)
                            }
                        } else {
                            // An unknown uid gets a new record with isNewObj set, so a later
                            // memberInfo will announce its join.
                            mData = creatUserData()
                            mData.uid = userId
                            LogUtils.i(logTag, "handlerDivceData---create new userdata uid=$userId")
                            if (eventId == 1) {
                                mData.isControlMic = toBean.isAllowSelfOpen
                                compareTime(mData, timestamp, !toBean.isBanned)
                                if ((toBean.trigger != 0L) && (mData.uid == NeuApiUtils.instance.getMySelfUId())) {
                                    mDataChangeIml?.onMuteToast(toBean.isBanned)
                                }
                            } else if (eventId == 2) {
                                mData.isControlCamera = toBean.isAllowSelfOpen
                                mData.isOpenCamera = !toBean.isBanned
                            }
                        }
                        updataData(uid, mData)
                        if (mDataChangeIml != null) {
                            mDataChangeIml?.onDivceDataChange(eventId, checkMyUId(mSelfUid, mData.uid), mData.uid, mData)
                        } else {
                            LogUtils.i(logTag, "handlerDivceData---mDataChangeIml is null")
                        }
                    }
                }
            }
        }
    }

    /**
     * Full refresh of one member. The uid leaves the offline list and the join map, and
     * findByIdUserData creates the record if needed. Session type 5 forces role 2, and the mic
     * goes through compareTime so an older snapshot cannot override a newer mic event.
     */
    fun memberInfo(info: MemberInfoEntity) {
        val userData = findByIdUserData(info.uid)
        userData.isNet = true
        userData.uid = info.uid
        userData.isAbsenteeism = false
        removeFromAllMemberList(info.uid)
        ClassConfigManager.removeJoinMap(info.uid)
        userData.nickName = info.nickname
        if (ClassConfigManager.sessionType == 5) {
            userData.roleType = 2
        } else {
            userData.roleType = info.roleType
        }
        userData.thumbnail = info.thumbnail
        userData.isPlatForm = info.isPlatForm
        userData.isBrush = info.isBrush
        userData.cupCount = info.cupCount
        userData.isOpenCamera = !info.isBannedCamera
        userData.relativeUid = info.relativeUid
        if (mInBackgroundList.isNotEmpty() && mInBackgroundList.contains(userData.uid)) {
            userData.isAppInBackground = true
        }
        compareTime(userData, info.timestamp, !info.isBannedMic)
        // A sub-camera is registered with the group-0 data, and its relative is linked back to it
        // and refreshed.
        if (ConstantUtils.isSubCamera(userData.roleType)) {
            LogUtils.i(logTag, "addInfoUserData isSubCamera")
            ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformMoveData(0L)?.addSubCamera(userData.uid)
            if (userData.relativeUid > 0L) {
                val relativeData = getUserDataById(userData.relativeUid)
                LogUtils.i(logTag, "addInfoUserData refreshSubRelative$relativeData")
                if (relativeData != null) {
                    relativeData.relativeUid = userData.uid
                    updataData(relativeData.uid, relativeData)
                    LogUtils.i(logTag, "addInfoUserData refreshSubRelative after$relativeData")
                    mDataChangeIml?.onUserDataChange(checkMyUId(mSelfUid, relativeData.uid), relativeData.uid, relativeData, false)
                }
            }
        }
        if (userData.roleType == 3) {
            mAssistantUId = info.uid
            ClassConfigManager.assistantUid = info.uid
        }
        updataData(userData.uid, userData)
        // The record is stored before this check. onNewUserJoin and onAddClass fire once per join
        // because isNewObj is cleared afterwards, and mTeacherUId is set only on that first join.
        if (userData.isNewObj) {
            userData.isOffline = false
            mDataChangeIml?.onNewUserJoin(checkMyUId(mSelfUid, userData.uid), userData.uid, userData)
            if (info.roleType == 1) {
                mTeacherUId = info.uid
            }
            mMessageManager?.onAddClass(userData.uid, userData.nickName, userData)
            userData.isNewObj = false
        }
        // Counts are updated after isOffline has been reset, since updateMemberCounts skips
        // offline records.
        updateMemberCounts(userData)
        mDataChangeIml?.onUserDataChange(checkMyUId(mSelfUid, userData.uid), userData.uid, userData, false)
        val uid = info.uid
        ClassDataManager.instance.mDataTransformDeviceData?.updateDeviceInfo(uid, info)
        mDataChangeIml?.onSub(info)
    }

    /**
     * Mute state and speaker are applied first. allMemberList starts as the whole roster, loses
     * uids already counted and each online member added below, and what remains is added offline.
     * Example: roster [1, 2, 3], mListIds [1], and member 2 listed in onlyMembers leave [3], so
     * uid 3 becomes an offline record.
     */
    fun memberLists(toBean: ClassMembersEntity, onlyMembers: List<Long>) {
        updataAllMute(toBean.isAllBanMic)
        mSpeakerUId = toBean.speaker
        val timestamp = toBean.timestamp
        memberDataMap.clear()
        allMemberList.clear()
        if (toBean.allMembers != null) {
            val allMembers: List<MemberData> = toBean.allMembers
            for (allMember in allMembers) {
                allMemberList.add(allMember.uid)
                memberDataMap[allMember.uid] = allMember
            }
        }
        LogUtils.i(logTag, "memberLists----timestamp=$timestamp")
        if (mListIds.size > 0) {
            if (allMemberList.isNotEmpty()) {
                for (uid in mListIds) {
                    removeFromAllMemberList(uid)
                }
            }
        }

        run {
            if (!toBean.members.isNullOrEmpty()) {
                for (member in toBean.members) {
                    // Entries missing from onlyMembers are neither added online nor removed from
                    // allMemberList, so they end up offline if they are in the roster. Each list
                    // passes its own fixed role to addMember2UserData.
                    if (onlyMembers.contains(member.uid)) {
                        removeFromAllMemberList(member.uid)
                        addMember2UserData(member, timestamp, member.roleType, false)
                    }
                }
            }
            if (!toBean.supervisors.isNullOrEmpty()) {
                for (supervisor in toBean.supervisors) {
                    if (onlyMembers.contains(supervisor.uid)) {
                        removeFromAllMemberList(supervisor.uid)
                        addMember2UserData(supervisor, timestamp, 4, false)
                    }
                }
            }
            if (!toBean.secondCameras.isNullOrEmpty()) {
                for (secondCameras in toBean.secondCameras) {
                    if (onlyMembers.contains(secondCameras.uid)) {
                        removeFromAllMemberList(secondCameras.uid)
                        addMember2UserData(secondCameras, timestamp, 5, false)
                    }
                }
            }
            if (!toBean.parentalSupervision.isNullOrEmpty()) {
                for (parentalSupervision in toBean.parentalSupervision) {
                    if (onlyMembers.contains(parentalSupervision.uid)) {
                        removeFromAllMemberList(parentalSupervision.uid)
                        addMember2UserData(parentalSupervision, timestamp, 4, false)
                    }
                }
            }
            if (!toBean.auditors.isNullOrEmpty()) {

                for (auditors in toBean.auditors) {
                    if (onlyMembers.contains(auditors.uid)) {
                        removeFromAllMemberList(auditors.uid)
                        addMember2UserData(auditors, timestamp, 6, false)
                    }
                }
            }
        }
        // members that are known to the class but not online yet are added as offline
        if (allMemberList.isNotEmpty()) {
            for (uid in allMemberList) {
                val member = memberDataMap[uid]
                if (member != null) {
                    // Offline records get isNewObj, so a later memberInfo for that uid announces
                    // the join.
                    addMember2UserData(member, timestamp, member.roleType, true)
                }
            }
        }

        // While a group session is starting, the local user's join is announced again.
        val myUserData = getMyUserData()
        if (ClassConfigManager.isGroupStarting()) {
            if (myUserData != null) {
                mDataChangeIml?.onNewUserJoin(true, myUserData.uid, myUserData)
            }
        }
    }

    private fun removeFromAllMemberList(uid: Long) {
        if (allMemberList.contains(uid)) {
            allMemberList.remove(uid)
        }
    }

    /**
     * Online entries are removed from the join map, while offline ones are flagged as new. The
     * assistant and teacher checks read member.roleType, but the sub-camera check reads the stored
     * role, which is the parameter or 2 in session type 5.
     */
    private fun addMember2UserData(member: MemberData, timestamp: Long, roleType: Int, isOffline: Boolean) {
        val prevUD = findByIdUserData(member.uid)
        prevUD.isNet = true
        prevUD.uid = member.uid
        prevUD.nickName = member.nickname
        prevUD.isAbsenteeism = false
        if(isOffline){
            prevUD.isNewObj = true
        }else {
            ClassConfigManager.removeJoinMap(prevUD.uid)
        }
        prevUD.isOffline = isOffline
        LogUtils.debugI(logTag, "addMember2UserData==classroomTypeEnum==" + ClassConfigManager.sessionType)
        if (ClassConfigManager.sessionType == 5) {
            prevUD.roleType = 2
        } else {
            prevUD.roleType = roleType
        }
        prevUD.thumbnail = member.thumbnail
        prevUD.isPlatForm = member.isPlatForm
        prevUD.cupCount = member.cupCount
        prevUD.isOpenCamera = !(member.isBannedCamera)
        prevUD.relativeUid = member.relativeUid
        if (mInBackgroundList.isNotEmpty()){
            if (mInBackgroundList.contains(prevUD.uid)) {
                prevUD.isAppInBackground = true
            }
        }
        if (ConstantUtils.isAssistant(member.roleType)) {
            mAssistantUId = member.uid
            ClassConfigManager.assistantUid = member.uid
            prevUD.isBrush = true
        } else if (ConstantUtils.isTEACHER(member.roleType)) {
            mTeacherUId = member.uid
            prevUD.isBrush = true
        } else if (ConstantUtils.isSubCamera(prevUD.roleType)) {
            val workFlowData = ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformMoveData(0L)
            workFlowData?.addSubCamera(prevUD.uid)
            prevUD.isBrush = member.isBrush
        } else {
            prevUD.isBrush = member.isBrush
        }
        val mic = prevUD.isOpenMic
        val isBannedMic = member.isBannedMic

        LogUtils.i(logTag, "addMember2UserData 前 uid=$prevUD,isOpenMic=$mic" +
                "isBannedMic=$isBannedMic" + "timestamp=$timestamp")
        // The mic goes through compareTime so a roster snapshot older than a later mic event keeps
        // the newer state.
        compareTime(prevUD, timestamp, !member.isBannedMic)
        updataData(prevUD.uid, prevUD)
        LogUtils.i(logTag, "addMember2UserData 后" + prevUD.isOpenMic)
        updateMemberCounts(prevUD)
        mDataChangeIml?.onUserDataChange(checkMyUId(mSelfUid, prevUD.uid), prevUD.uid, prevUD, false)
    }

    /**
     * Skips absent, offline and non-teaching, non-student records. Each uid is added to a list at
     * most once, and the listener is told only when a list grows.
     */
    private fun updateMemberCounts(prevUD: UserData) { // 统计 （全部，学生） 人数
        if (prevUD.isAbsenteeism) return
        if (prevUD.isOffline) return
        if (!ConstantUtils.isTeach(prevUD.roleType) && !ConstantUtils.isStudent(prevUD.roleType)) {
            return
        }

        if (!mListIds.contains(prevUD.uid)) {
            mListIds.add(prevUD.uid)
            mDataChangeIml?.onTotalNumberPeopleChanged(mListIds.size)
        }
        if (ConstantUtils.isStudent(prevUD.roleType)) {
            if (!studentUIds.contains(prevUD.uid)) {
                studentUIds.add(prevUD.uid)
                mDataChangeIml?.onNumberPeopleChanged(assistantUIds.size + studentUIds.size)
            }
        }
        if (ConstantUtils.isAssistant(prevUD.roleType)) {
            if (!assistantUIds.contains(prevUD.uid)) {
                assistantUIds.add(prevUD.uid)
                mDataChangeIml?.onNumberPeopleChanged(assistantUIds.size + studentUIds.size)
            }
        }
    }

    /**
     * Each map needs a String "uid" and an Int "count", or the casts throw. Unlike
     * handlerCupDataResult, count is added to the stored total: 3 cups plus 2 gives 5.
     */
    fun sendCupData(memberList: ArrayList<HashMap<String, Any>>) {
        for (map in memberList) {
            val uid = map["uid"] as String
            val count = map["count"] as Int
            val mData = getUserDataById(uid.toLong())
            if (mData != null) {
                mData.cupCount = mData.cupCount + count
                updataData(mData.uid, mData)
                val isSelf = checkMyUId(mSelfUid, mData.uid)
                mDataChangeIml?.onCupDataChange(isSelf, false, mData.uid, mData, cupDisplayMode, count, isCupHidden)
            }
        }
    }

    fun handlerScreenOpenSeat() {
        LogPathUtils.setLogIsJoinClass_I(logTag, "handlerScreenOpenSeat===" + " seatArea open ")
        mSignalAppDataIml?.handlerScreenOpenSeat()
    }

    fun handlerScreenCloseSeat() {
        LogPathUtils.setLogIsJoinClass_I(logTag, "handlerScreenCloseSeat===" + " seatArea close")
        mSignalAppDataIml?.handlerScreenCloseSeat()
    }

    fun handlerBrowserStatus(toBean: ClassCourseFile.BrowserData) {
        LogUtils.i(logTag, "打开浏览器")
        mSignalAppDataIml?.handlerBrowserStatus(toBean)
    }

    /**
     * Acts only while the screen is closed. SCREEN_JOIN settles straight to an open or closed
     * state; for the four SCREEN_BEFORE states the listener is refreshed while the transitional
     * SCREEN_AFTER state is set, and only then is the steady state stored. Example:
     * SCREEN_BEFORE_CLASSIC_OPEN with the drawer open shows SCREEN_AFTER_OPEN_CLASSIC_OPEN, then
     * settles on CLASSIC_OPEN.
     */
    fun updateCurrentSeatMode() {
        LogUtils.i(logTag, "updateCurrentSeatMode--isScreenOpen=" + ClassConfigManager.isScreenOpen + ",currentSeatMode=" + ClassConfigManager.currentSeatMode + ",seatMode=" + ClassConfigManager.seatMode + ",actualSeatDrawerMode=" + ClassConfigManager.actualSeatDrawerMode + "Class=" + ClassConfigManager.needSeatFinishSys)
        if (!ClassConfigManager.isScreenOpen) {
            if (ClassConfigManager.currentSeatMode == SeatModeState.SCREEN_JOIN) {
                // The classic open case alone stores its state without refreshing the listener.
                if (ConstantUtils.isSeatModeInClassic()) {
                    if (ClassConfigManager.actualSeatDrawerMode) {
                        ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_OPEN
                    } else {
                        ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_CLOSE
                        mDataChangeIml?.refreshScreenCloseSeatMode()
                    }
                } else if (ConstantUtils.isSeatModeInSingle()) {
                    if (ClassConfigManager.actualSeatDrawerMode) {
                        ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_OPEN
                    } else {
                        ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_CLOSE
                    }
                    mDataChangeIml?.refreshScreenCloseSeatMode()
                }
            }
            if (ClassConfigManager.currentSeatMode == SeatModeState.SCREEN_BEFORE_CLASSIC_OPEN && ConstantUtils.isSeatModeInClassic()) {
                if (ClassConfigManager.actualSeatDrawerMode) {
                    ClassConfigManager.currentSeatMode = SeatModeState.SCREEN_AFTER_OPEN_CLASSIC_OPEN
                } else {
                    ClassConfigManager.currentSeatMode = SeatModeState.SCREEN_AFTER_OPEN_CLASSIC_CLOSE
                }
                mDataChangeIml?.refreshScreenCloseSeatMode()
                if (ClassConfigManager.actualSeatDrawerMode) {
                    ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_OPEN
                } else {
                    ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_CLOSE
                }
            }
            if (ClassConfigManager.currentSeatMode == SeatModeState.SCREEN_BEFORE_CLASSIC_CLOSE && ConstantUtils.isSeatModeInClassic()) {
                if (ClassConfigManager.actualSeatDrawerMode) {
                    ClassConfigManager.currentSeatMode = SeatModeState.SCREEN_AFTER_CLOSE_CLASSIC_OPEN
                } else {
                    ClassConfigManager.currentSeatMode = SeatModeState.SCREEN_AFTER_CLOSE_CLASSIC_CLOSE
                }
                mDataChangeIml?.refreshScreenCloseSeatMode()
                if (ClassConfigManager.actualSeatDrawerMode) {
                    ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_OPEN
                } else {
                    ClassConfigManager.currentSeatMode = SeatModeState.CLASSIC_CLOSE
                }
            }
            if (ClassConfigManager.currentSeatMode == SeatModeState.SCREEN_BEFORE_SINGLE_OPEN && ConstantUtils.isSeatModeInSingle()) {
                if (ClassConfigManager.actualSeatDrawerMode) {
                    ClassConfigManager.currentSeatMode = SeatModeState.SCREEN_AFTER_OPEN_SINGLE_OPEN
                } else {
                    ClassConfigManager.currentSeatMode = SeatModeState.SCREEN_AFTER_OPEN_SINGLE_CLOSE
                }
                mDataChangeIml?.refreshScreenCloseSeatMode()
                if (ClassConfigManager.actualSeatDrawerMode) {
                    ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_OPEN
                } else {
                    ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_CLOSE
                }
            }
            if (ClassConfigManager.currentSeatMode == SeatModeState.SCREEN_BEFORE_SINGLE_CLOSE && ConstantUtils.isSeatModeInSingle()) {
                if (ClassConfigManager.actualSeatDrawerMode) {
                    ClassConfigManager.currentSeatMode = SeatModeState.SCREEN_AFTER_CLOSE_SINGLE_OPEN
                } else {
                    ClassConfigManager.currentSeatMode = SeatModeState.SCREEN_AFTER_CLOSE_SINGLE_CLOSE
                }
                mDataChangeIml?.refreshScreenCloseSeatMode()
                if (ClassConfigManager.actualSeatDrawerMode) {
                    ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_OPEN
                } else {
                    ClassConfigManager.currentSeatMode = SeatModeState.SINGLE_CLOSE
                }
            }
        }
    }

    /**
     * The seat area opens only when the drawer is open and single drawer mode is 0; every other
     * combination closes it. The seat state is settled afterwards.
     */
    fun temChangeClassicMode() {
        LogUtils.i(logTag, "temChangeSingleMode===---actualSeatDrawerMode=" + ClassConfigManager.actualSeatDrawerMode + "==" + ClassConfigManager.seatSingleDrawerMode)
        if (ClassConfigManager.actualSeatDrawerMode) {
            if (ClassConfigManager.seatSingleDrawerMode == 0) {
                handlerScreenOpenSeat()
            } else {
                handlerScreenCloseSeat()
            }
        } else {
            handlerScreenCloseSeat()
        }
        updateCurrentSeatMode()
    }

    /**
     * Stores change mode 5 before choosing open or closed single mode with the same rule as
     * temChangeClassicMode.
     */
    fun temChangeSingleMode() {
        LogUtils.i(logTag, "temChangeSingleMode===---actualSeatDrawerMode=" + ClassConfigManager.actualSeatDrawerMode + "==" + ClassConfigManager.seatSingleDrawerMode)
        ClassConfigManager.updateChangeMode(5)
        if (ClassConfigManager.actualSeatDrawerMode) {
            if (ClassConfigManager.seatSingleDrawerMode == 0) {
                mDataChangeIml?.openSingleMode()
            } else {
                mDataChangeIml?.closeSingleMode()
            }
        } else {
            mDataChangeIml?.closeSingleMode()
        }
        updateCurrentSeatMode()
    }

    /**
     * The listener's removeAll runs before the reference is dropped. The background, cover,
     * private-chat and saved seat lists are not cleared here.
     */
    fun unBinder() {
        mSignalAppDataIml = null
        if (mDataChangeIml != null) {
            mDataChangeIml?.removeAll()
            mDataChangeIml = null
        }
        mMessageManager = null
        mMembersMap.clear()
        mSeatList.clear()
        mMemberLists.clear()
        mSignalMemberList.clear()
        assistantUIds.clear()
        mListIds.clear()
        studentUIds.clear()
        spareList.clear()
        inviteStepCallback = null
    }

    fun getAllSize(): Int {
        return mListIds.size
    }

    /**
     * Counts raised hands among studentUIds only, so assistants and teachers are never included.
     */
    fun getHandupIngSize(): Int {
        val mSpareList = ArrayList<UserData>()
        mSpareList.clear()
        for (uid in studentUIds) {
            val mData = mMembersMap[uid]
            if (mData != null) {
                if (mData.isHandUp) {
                    mSpareList.add(mData)
                }
            }
        }
        return mSpareList.size
    }

    /**
     * Returns the live studentUIds list, not a copy.
     */
    fun getAllPenList(): List<Long> {
        return studentUIds
    }

    /**
     * Skips uids whose record is missing, keeping studentUIds order.
     */
    fun getStudentList(): List<UserData> {
        val list = ArrayList<UserData>()
        for (uid in studentUIds) {
            val mData = mMembersMap[uid]
            if (mData != null) {
                list.add(mData)
            }
        }
        return list
    }

    /**
     * Includes assistants, matching the count sent through onNumberPeopleChanged.
     */
    fun getStudentSize(): Int {
        return assistantUIds.size + studentUIds.size
    }

    /**
     * Uses the whole map, so offline students still stored there are included.
     */
    fun getNeedGiveRewardList(): List<Long> {
        val list = ArrayList<Long>()
        list.clear()
        if (mMembersMap.isNotEmpty()) {
            for ((key, value) in mMembersMap) {
                if (ConstantUtils.isStudent(value.roleType)) {
                    list.add(key)
                }
            }
        }
        return list
    }

    /**
     * Student records that are on the blackboard or on the platform, in map order.
     */
    fun getSeatAndBlackboardList(): List<Long> {
        val list = ArrayList<Long>()
        list.clear()
        for ((key, value) in mMembersMap) {
            if (ConstantUtils.isStudent(value.roleType)) {
                if (value.isBlackboard) {
                    list.add(key)
                }
                if (value.isPlatForm) {
                    list.add(key)
                }
            }
        }
        return list
    }

    fun getSeatTotalSize(): Int {
        LogUtils.i(logTag, "getSeatTotalSize mSpeakerUId:%s,mSeatList:%s,maxPlatformCount:%s", mSpeakerUId, mSeatList, ClassConfigManager.maxPlatformCount)
        // the speaker takes a seat of his own unless he is already on the seat list or groups are running
        val size = if (!mSeatList.contains(mSpeakerUId) && !ClassConfigManager.isGroupStarting()) {
            mSeatList.size + 1
        } else {
            mSeatList.size
        }
        // The result is clamped to the current cap. Example: 8 seats with the speaker not among
        // them and no groups running give 9; with maxPlatformCount 6 the result is 6.
        return if (size > ClassConfigManager.maxPlatformCount) ClassConfigManager.maxPlatformCount else size
    }
}
