/*
 * Coordinates the full data sync for the main class and for the entered group, as a process-wide
 * singleton. Requests go out through requestSys or requestGroupSys, which create the SysDataIml or
 * SysGroupDataIml helper on demand and register a callback object with it. Replies arrive through
 * responseSys, responseTeachSys or responseGroupSys, which advance mCurrentSysType or
 * mCurrentSysGroupType, call the helper's dissmissDialog and updateIsNeedTry(false), and forward
 * progress to mOnSysLoadCallback. A main reply starts the group request when a group is entered,
 * and resetGroupState refuses to run before that reply. Manual retries share
 * isStartManualSyncClassData and a 5-second failure timer that onHandlerUpdateEnd cancels on
 * success, while unBinder returns all state to its initial values.
 */
package app.cylania.videoclass.control.sys

import ai.velmerel.sdk.utils.ExceptionUtils
import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.view.timer.RxTimer
import java.util.concurrent.TimeUnit
import kotlin.math.max
import unnamed.SysClassTimerAction

/**
 * 功能描述:同步全量的管理类
 */
class SysClassDataManager {

    /**
     * Main-class helper, created on demand by checkSysData and dropped by unBinder, so every use
     * goes through a null-safe call.
     */
    var sysDataIml:OnSysClassListener?=null
    /**
     * Group helper with the same lifecycle, also torn down by cancelGroupSys and resetGroupState
     * so the next group request starts with a fresh one.
     */
    private var sysGroupDataIml:OnSysClassListener?=null

    //主课程得同步数据监听
    var mIsResponse = false
    /**
     * Set by responseGroupSys; while false, the group checkSys callback shows the sync dialog.
     * Cleared by cancelGroupSys, resetGroupState and unBinder.
     */
    var mIsGroupResponse = false

    /**
     * Receives loading, dialog and success or failure events; it is null after unBinder, and
     * events sent while it is null are dropped.
     */
    var mOnSysLoadCallback:OnSysLoadCallback ?= null

    /**
     * Two-second timer started by starTheTime and cancelled by unBinder.
     */
    var mClassDataTimer:RxTimer ?= null
    var mGoOnSignalTimer:RxTimer?=null

    /**
     * True from the start of a manual retry until it succeeds, fails or checkSys ends it; it
     * suppresses the update dialog and shortens the dismissal delay in onHandlerUpdateEnd.
     */
    var isStartManualSyncClassData = false
    /**
     * Wall-clock millis when the manual retry began, used to keep the loading visible for at least
     * 3 seconds in total.
     */
    private var mManualSyncStartTime = 0L
    /**
     * Five-second watchdog that reports failure with noReceiveSignal = true unless
     * onHandlerUpdateEnd or manualSyncClassDataFailure cancels it first.
     */
    private var mManualSyncTimer:RxTimer?=null

    companion object{
        @JvmName("obtainInstance")
        fun getInstance(): SysClassDataManager = instance

        /**
         * Built once on first access; the SYNCHRONIZED mode keeps concurrent first calls from
         * creating two managers.
         */
        val instance: SysClassDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SysClassDataManager() }
    }
    val TAG = "SysClassDataManager"
    // 1 初始化 2 响应同步 3 弹框等待中 4 点击继续同步之后 5最终响应
    var mCurrentSysType = 1
    // 1 初始化 2 响应同步 3 弹框等待中 4 点击继续同步之后 5最终响应
    var mCurrentSysGroupType = 1


    /**
     * Ensures the main helper exists and hands it a new callback object, so each entry point that
     * calls this first can then rely on sysDataIml.
     */
    private fun checkSysData() {
        if (sysDataIml==null){
            sysDataIml=SysDataIml()
        }
        sysDataIml?.checkAgainSys(object : OnAgainSysCallback{
            override fun startManualSyncClassData() {
                isStartManualSyncClassData = true
                // 记录手动同步开始的时间
                mManualSyncStartTime = System.currentTimeMillis()
                // Cancels the watchdog of a previous retry so only the latest one can report
                // failure.
                mManualSyncTimer?.cancel()
                val timer = RxTimer()
                // 5 秒内未完成则视为手动同步失败
                timer.timer(5, TimeUnit.SECONDS) {
                    this@SysClassDataManager.manualSyncClassDataFailure(true)
                }
                mManualSyncTimer = timer
                mOnSysLoadCallback?.startManualSyncClassData()
            }

            override fun sendCommanAppDialog() {
                mOnSysLoadCallback?.sendCommanAppDialog()
            }

            override fun manualSyncClassDataFailure() {
                this@SysClassDataManager.manualSyncClassDataFailure(false)
            }
            override fun notSendDissmiss() {
                mOnSysLoadCallback?.notSendDissmiss()
            }

            override fun checkSys() {
                // Only a check in state 1 moves it to 3 and reports it; states 2, 4 and 5 are
                // kept.
                if(mCurrentSysType == 1){
                    mCurrentSysType = 3
                    ReportHandler.getInstance().reportSysResult(10201)
                }
                // The throwaway exception only captures the current call stack for the log.
                LogUtils.w(TAG,"===checkSys===${ExceptionUtils.getStackTrace(java.lang.Exception())}")
                // The dialog appears only while no main reply has arrived; either way the request
                // counts as ended, the manual flag is cleared and loading is dismissed.
                if(!mIsResponse){
                    LogUtils.i(TAG,"需要提示用户,主动同步")
                    sysDataIml?.showSysDialog()
                }
                mOnSysLoadCallback?.requestSyncEnded(false)
                isStartManualSyncClassData = false
                mOnSysLoadCallback?.onDismissLoading()
            }
        })
    }

    /**
     * Called by the watchdog with true and by helper callbacks with false; clearing the flag and
     * watchdog keeps a later onHandlerUpdateEnd from treating the sync as manual.
     */
    fun manualSyncClassDataFailure(noReceiveSignal: Boolean) {
        LogUtils.w(TAG,"manualSyncClassDataFailure -> noReceiveSignal: ${noReceiveSignal}.")
        // 手动同步结束
        isStartManualSyncClassData = false
        mOnSysLoadCallback?.manualSyncClassDataFailure(noReceiveSignal)
        mManualSyncTimer?.cancel()
        mManualSyncTimer = null
    }

    private fun checkSysGroupData() {
        if (sysGroupDataIml==null){
            sysGroupDataIml=SysGroupDataIml()
        }
        sysGroupDataIml?.checkAgainSys(object :OnAgainSysCallback{
            override fun sendCommanAppDialog() {
                mOnSysLoadCallback?.sendCommanAppDialog()
            }

            // Unlike the main callback, this sets no manual flag and starts no watchdog.
            override fun startManualSyncClassData() {
                mOnSysLoadCallback?.startManualSyncClassData()
            }

            // Routes through the main failure handler, so it also clears the main manual flag and
            // timer.
            override fun manualSyncClassDataFailure() {
                this@SysClassDataManager.manualSyncClassDataFailure(false)
            }

            override fun notSendDissmiss() {
                mOnSysLoadCallback?.notSendDissmiss()
                GroupReceiveMessage.checkoutGroupCreate()
            }

            override fun checkSys() {
              // Mirrors the main move from 1 to 3, without a report.
              if(mCurrentSysGroupType == 1){
                  mCurrentSysGroupType = 3

              }
                if(!mIsGroupResponse){
                    LogUtils.i(TAG,"需要提示用户,主动同步")
                    sysGroupDataIml?.showSysDialog()
                }
                mOnSysLoadCallback?.onDismissLoading()
            }
        })
    }

    /**
     * Tears the group helper down entirely; the next group call creates a new one through
     * checkSysGroupData.
     */
    fun cancelGroupSys(){
        mIsGroupResponse =false
        mOnSysLoadCallback?.onDismissLoading()
        sysGroupDataIml?.dissmissDialog()
        sysGroupDataIml?.updateIsNeedTry(false)
        sysGroupDataIml?.unBinder()
        sysGroupDataIml=null
    }
    /**
     * 判断用户是不是第一个进入了语音或者聊天室的
     * 本人默认是true
     * @param uid 本人的uid
     */
    fun isGroupFirst(uid:Long):Boolean{
        // A user in the main room is never first in a group.
        if(ConstantUtils.isMyselfInMainRoom()){
            return false
        }
        val dataManager = ClassDataManager.getInstance()
        val dataTransformGroupData = dataManager.mDataCreateManager?.dataTransformGroupData
            ?: return true
        val onlineUserList: ArrayList<Long> = ArrayList()
        val groupOnlineDataList = dataTransformGroupData.byGroupIdFindOnlineList(ClassConfigManager.enterGroupId)
        val userOnlineDataList = NeuApiUtils.getInstance().inCallUidList
        // With no in-call list, the group's online list is used as is; otherwise only in-call
        // users who are also online in the group are kept, in in-call order. Example: in-call [7,
        // 3, 9] and group online [3, 9] give [3, 9], so uid 3 is first and uid 9 is not.
        if (userOnlineDataList.isEmpty()){
            onlineUserList.addAll(groupOnlineDataList)
        }else{
            for (userId in userOnlineDataList) {
                //转换为了long
                if (groupOnlineDataList.contains(userId)){
                    onlineUserList.add(userId)
                }
            }
        }
        //先判断对应人数存不存在
        return if(onlineUserList.isNotEmpty()){
            //存在，则取出对应第0位，进行id对比
            val onlyUId = onlineUserList[0]

            onlyUId == uid
            //不存在，则本人是第一个
        }else{
            true
        }
    }

    fun manualSyncClassData() {
        LogUtils.i(TAG,"manualSyncClassData")
        // Creates the helper first so the delegated call is not skipped by the null-safe call.
        checkSysData()
        sysDataIml?.manualSyncClassData()
    }

    fun onHandlerUpdate() {
        // 手动同步时不弹升级的提示框
        if (!isStartManualSyncClassData) {
            mOnSysLoadCallback?.sendUpdateDialog()
        }
    }

    fun onHandlerUpdateEnd() {
        val roleType = ClassConfigManager.roleType
        // The delayed dismissal applies to students using tools and to manual retries; everyone
        // else is dismissed at once in the else branch.
        if((ConstantUtils.isStudent(roleType)  && ClassConfigManager.isUserTools) || isStartManualSyncClassData){
            ThreadUtil.runDelayThread({
                        sysDataIml?.dissmissDialog()
                        mOnSysLoadCallback?.onDismissLoading()
                    },
                    if (isStartManualSyncClassData) {
                        max(3000L-(System.currentTimeMillis()-mManualSyncStartTime),0L)
                    } else {
                        3000L
                    })
            if (isStartManualSyncClassData) {
                LogUtils.i(TAG,"manualSyncClassDataSuccess")
                mOnSysLoadCallback?.manualSyncClassDataSuccess()
                isStartManualSyncClassData = false
                // Stops the watchdog so a success is not followed by a failure report.
                mManualSyncTimer?.cancel()
                mManualSyncTimer = null
            }
        }else{
            sysDataIml?.dissmissDialog()
            mOnSysLoadCallback?.onDismissLoading()
        }
    }

    fun requestGroupSys(){
        LogPathUtils.setLogIsGroup_I(TAG,"requestGroupSys mCurrentSysGroupType:%d",
            mCurrentSysGroupType)
        // State 4 is kept so the reply can move it to 5; any other state restarts at 1.
        if(mCurrentSysGroupType!=4)
            mCurrentSysGroupType = 1
        checkSysGroupData()
        sysGroupDataIml?.requestSys(false)
    }

    fun requestSys() {
        LogPathUtils.setLogIsJoinClass_I(TAG, "requestSys currentSysType:%d",mCurrentSysType)
        if(mCurrentSysType!=4)
            mCurrentSysType = 1
        checkSysData()
        sysDataIml?.requestSys(false)
    }

    /**
     * 更改id后,重置分组的数据监听
     */
    fun resetGroupState() {
        // The group request depends on the main reply, which responseSys uses to start it, so
        // before that reply this only logs.
        if(!mIsResponse){
            LogPathUtils.setLogIsGroup_I(TAG, " Waiting for main classroom information ")
            return
        }
        mIsGroupResponse = false
        mCurrentSysGroupType = 1
        //清空数据，重新监听
        sysGroupDataIml?.unBinder()
        sysGroupDataIml = null
        requestGroupSys()
    }

    fun responseGroupSys(){
        // 1 becomes 2 and 4 becomes 5; other states stay as they are.
        if(mCurrentSysGroupType==1){
            mCurrentSysGroupType = 2
        }
        if(mCurrentSysGroupType==4){
            mCurrentSysGroupType = 5
        }
        mIsGroupResponse = true
        // Creates the helper if needed so that its dialog and retry are cleared below.
        checkSysGroupData()
        mOnSysLoadCallback?.onDismissLoading()
        sysGroupDataIml?.dissmissDialog()
        sysGroupDataIml?.updateIsNeedTry(false)
    }

    fun responseSys() {
        // Each transition sends its own report code; a reply in state 3 changes no state but still
        // sets mIsResponse.
        if(mCurrentSysType==1){
            mCurrentSysType = 2
            ReportHandler.getInstance().reportSysResult(10200)
        }
        if(mCurrentSysType==4){
            mCurrentSysType = 5
            ReportHandler.getInstance().reportSysResult(10202)
        }
        mIsResponse = true
        checkSysData()
        ReportHandler.getInstance().mTime5 = System.currentTimeMillis()
        ReportHandler.getInstance().sendKeyTime3()
        sysDataIml?.dissmissDialog()
        sysDataIml?.updateIsNeedTry(false)
        // With a group entered, loading stays up until the group reply dismisses it; otherwise it
        // is dismissed here.
        if (ClassConfigManager.enterGroupId != 0L){
            //主课程响应之后，请求一次子课程的全量数据
            requestGroupSys()
        }else{
            mOnSysLoadCallback?.onDismissLoading()
        }
        // Sent after the group request has been issued.
        mOnSysLoadCallback?.requestSyncEnded(true)
    }
    /**
     * Same flow as responseSys except for the key-time report it sends, and it never calls
     * requestSyncEnded.
     */
    fun responseTeachSys() {
        if(mCurrentSysType==1){
            mCurrentSysType = 2
            ReportHandler.getInstance().reportSysResult(10200)
        }
        if(mCurrentSysType==4){
            mCurrentSysType = 5
            ReportHandler.getInstance().reportSysResult(10202)
        }
        mIsResponse = true
        checkSysData()
        ReportHandler.getInstance().mTime5 = System.currentTimeMillis()
        ReportHandler.getInstance().sendKeyTimeTeachFail3()
        sysDataIml?.dissmissDialog()
        sysDataIml?.updateIsNeedTry(false)
        if (ClassConfigManager.enterGroupId != 0L){
            //主课程响应之后，请求一次子课程的全量数据
            requestGroupSys()
        }else{
            mOnSysLoadCallback?.onDismissLoading()
        }

    }

    // 尝试手动拉取
    fun tryRequestSys() {
        // Setting state 4 before requestSys keeps it from being reset to 1, so the reply takes the
        // path from 4 to 5. No watchdog is started here.
        isStartManualSyncClassData = true
        mCurrentSysType = 4
        LogPathUtils.setLogIsJoinClass_I(TAG, "tryRequestSys")
        requestSys()
    }

    fun tryRequestGroupSys(){
        // Only the group state is marked; the main manual flag is left untouched.
        mCurrentSysGroupType = 4
        LogPathUtils.setLogIsGroup_I(TAG, "tryRequestGroupSys")
        requestGroupSys()
    }

    /**
     * Both overloads create the matching helper first and return whatever it returns.
     */
    fun sendClassInfo(
            uId: Long,
            classGroupData: ClassGroupData
    ):String?{
        checkSysGroupData()
        return sysGroupDataIml?.sendGroupInfo(uId,classGroupData)
    }

    fun sendClassInfo(uId:Long,classCourseFile: ClassCourseFile):String?{
        checkSysData()
        return sysDataIml?.sendClassInfo(uId,classCourseFile)
    }

    fun setOnSysLoadCallback(onSysLoadCallback: OnSysLoadCallback?) {
        mOnSysLoadCallback = onSysLoadCallback
    }

    fun starTheTime(){
        // When the go-on signal has already arrived, neither the request nor the signal query is
        // scheduled.
        if (!ClassConfigManager.isHasGoOnSignal){
            mClassDataTimer = RxTimer()
            mClassDataTimer?.timer(2, TimeUnit.SECONDS) {
                // 2 秒内未收到信令时主动请求全量同步 (a reply that came meanwhile leaves it out: a second
                // reply is dropped, and the loading the request shows would stay)
                if (!mIsResponse) requestSys()
                // and asks the server for the go-on (stage) signal, which names the speaker
                SysClassTimerAction(this, 0).action(0)
            }
        }else{
            LogPathUtils.setLogIsJoinClass_I(TAG,"starTheTime==The signaling is received within 2S")
        }
    }

    /**
     * Restores every field to its initial value so the singleton can serve the next class;
     * clearing mOnSysLoadCallback means later events no longer reach the old listener.
     */
    fun unBinder(){
        mIsResponse =false
        mIsGroupResponse =false
        sysDataIml?.unBinder()
        sysDataIml =null
        sysGroupDataIml?.unBinder()
        sysGroupDataIml =null
        mOnSysLoadCallback=null
        mCurrentSysType = 1
        mCurrentSysGroupType = 1
        mClassDataTimer?.cancel()
        mClassDataTimer=null
        isStartManualSyncClassData = false
        mManualSyncTimer?.cancel()
        mManualSyncTimer = null
        stopRequestGoOnSignal()
    }

    fun stopRequestGoOnSignal() {
        mGoOnSignalTimer?.cancel()
        mGoOnSignalTimer = null
    }
}
