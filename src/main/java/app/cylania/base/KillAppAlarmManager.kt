/*
 * Schedules a one-time WorkManager job that runs KillAppWorker after a delay in minutes, and only
 * while the device is charging. binder() arms the countdown: it stores the start time in
 * milliseconds, as a string, under WORK_TAG and uses it as the job tag, then sets the goBack flag.
 * cancel() stops the job and, if the flag is set and the full delay has already passed, restarts
 * the app. resetKillState() and unBinder() stop the job and clear both preferences. The
 * constructor first cancels any job whose tag was left in preferences.
 */
package app.cylania.base

import ai.velmerel.sdk.utils.ExceptionUtils

import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.cylania.ConstantUtils
import app.cylania.base.killApp.KillAppWorker
import app.cylania.utils.ActivityManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.StringUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity

import com.velmerel.account.NeuAccount

import java.util.concurrent.TimeUnit

import unnamed.KillAppAlarmHolder

class KillAppAlarmManager {

    /**
     * Null when WorkManager.getInstance throws; every use goes through ?., so scheduling and
     * cancelling then do nothing.
     */
    private val mWorkManager: WorkManager?
    private val mConstraints: Constraints

    /**
     * Empty until binder() runs; used as the fallback tag when preferences return none.
     */
    private var mCurrentWorkTag = ""

    init {
        mConstraints = Constraints.Builder()
            .setRequiresCharging(true) // 充电时的任务
            .build()

        mWorkManager = try {
            WorkManager.getInstance(AppContext.getAppContext())
        } catch (e: Exception) {
            LogUtils.w(TAG, "workManager init fail:%s", ExceptionUtils.getStackTrace(e))
            null
        }

        // A tag persisted by an earlier binder() call is cancelled here, so an old job cannot fire
        // after the instance is rebuilt.
        val workTag = NewSpUtils.getString(WORK_TAG)
        if (StringUtils.isNotNull(workTag)) {
            val isCancel = mWorkManager?.getWorkInfosByTag(workTag)?.cancel(true)
            LogUtils.i(TAG, "init isCancel:%s,workTag:%s", isCancel, workTag)
        }
        mWorkManager?.cancelAllWorkByTag(workTag) //取消任务
    }

    /**
     * 开启倒计时
     */
    fun binder() {
        val currentActivity = ActivityManager.instance().currentActivity()
        if (currentActivity == null) {
            LogUtils.i(TAG, "binder activity is Null")
            return
        }
        // The delay in minutes depends on whether the class screen is in front.
        val schedule = if (currentActivity is VideoAroundClassActivity) { /** 上课界面 */
            ConstantUtils.killAppTime_in
        } else { /** 非上课界面 */
            ConstantUtils.killAppTime_out
        }
        // The tag doubles as the start timestamp, which cancel() later parses with toLong() to
        // measure elapsed time.
        mCurrentWorkTag = System.currentTimeMillis().toString()
        LogUtils.i(TAG, "binder time:%s ，workTag：%s", schedule, mCurrentWorkTag)
        NewSpUtils.saveData(WORK_TAG, mCurrentWorkTag)

        val workRequest = OneTimeWorkRequest.Builder(KillAppWorker::class.java)
            .setConstraints(mConstraints)// 设置约束
            .setInitialDelay(schedule.toLong(), TimeUnit.MINUTES)// 延时任务
            .addTag(mCurrentWorkTag)
            .build()

        // enqueueUniquePeriodicWork  唯一性工作序列
        // enqueueUniqueWork  唯一性工作
        // enqueue  非唯一性工作
        mWorkManager?.enqueue(workRequest)

        // Marks the countdown as armed; cancel() only checks elapsed time while this flag is true.
        NewSpUtils.saveData(KEY_GO_BACK, true)
    }

    /**
     * 取消倒计时
     */
    fun cancel() {
        val mIsReset = NewSpUtils.getBoolean(KEY_GO_BACK)
        LogUtils.i(TAG, "cancel mIsReset:%s", mIsReset)

        // 先停止后台任务
        val workTag = NewSpUtils.getString(WORK_TAG, mCurrentWorkTag)
        mWorkManager?.cancelAllWorkByTag(workTag)

        // 再判断时间
        if (mIsReset) {
            val currentActivity = ActivityManager.instance().currentActivity()
            if (currentActivity == null) {
                LogUtils.i(TAG, "binder activity is Null")
                return
            }

            val workTagGetString = NewSpUtils.getString(WORK_TAG)
            LogUtils.i(TAG, "cancel workTag:%s", workTagGetString)
            if (StringUtils.isNotNull(workTagGetString)) {
                val currentTime = System.currentTimeMillis()
                // For example, a tag of 1000000 and a current time of 2800000 give 1800000 ms.
                // With a schedule of 30, that equals 30*60*1000, so the restart branch runs.
                val otherTime = currentTime - workTagGetString.toLong()  // 时间差
                val schedule =
                    if (currentActivity is VideoAroundClassActivity) ConstantUtils.killAppTime_in else ConstantUtils.killAppTime_out
                if (otherTime >= schedule * 60 * 1000) {
                    // The restart happens only if the flag was cleared by a synchronous commit. If
                    // the commit fails, the method only logs.
                    if (NewSpUtils.saveData_commit(KEY_GO_BACK, false)) {
                        NewSpUtils.saveData_commit(
                            "self_kill",
                            "KillAppAlarmManager中主动杀掉进程本地时间:" + System.currentTimeMillis() + "服务器时间:" + NeuAccount.getServersTime()
                        )
                        ActivityManager.instance().restartApp()
                    } else {
                        LogUtils.i(TAG, "保存数据失败")
                    }
                }
            }
        }
        // Reached on every path except the null-activity return above; that return leaves the flag
        // and the tag as they were.
        NewSpUtils.saveData(KEY_GO_BACK, false)
        NewSpUtils.saveData(WORK_TAG, "")
    }

    /**
     * 重置杀进程的流程
     */
    fun resetKillState() {
        val workTag = NewSpUtils.getString(WORK_TAG, mCurrentWorkTag)
        LogUtils.i(
            TAG,
            "resetKillState workTag:" + workTag + ", " + KEY_GO_BACK + ":" + NewSpUtils.getBoolean(
                KEY_GO_BACK, false
            )
        )

        mWorkManager?.cancelAllWorkByTag(workTag)

        NewSpUtils.saveData(KEY_GO_BACK, false)
        NewSpUtils.saveData(WORK_TAG, "")
    }

    /**
     * 解除倒计时
     */
    fun unBinder() {
        LogUtils.i(TAG, "unBinder")

        // 数据复原
        resetKillState()

        NewSpUtils.saveData(WORK_TAG, "")
    }

    companion object {
        const val TAG = "KillAppAlarmManager"
        /**
         * Shared instance taken from KillAppAlarmHolder; getInstance() returns it.
         */
        private val INSTANCE: KillAppAlarmManager = KillAppAlarmHolder.j_alarmManager

        const val KEY_GO_BACK = "goBack"
        const val WORK_TAG = "workTag"

        fun getInstance(): KillAppAlarmManager {
            return INSTANCE
        }
    }
}
