/*
 * A background job that ends the process only when the stored goBack flag is true. It then clears
 * the flag, records a self_kill note with local and server times, and calls exitApp; otherwise it
 * just logs.
 */
package app.cylania.base.killApp

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.cylania.utils.ActivityManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils

import com.velmerel.account.NeuAccount

class KillAppWorker(context:Context, workerParams: WorkerParameters): Worker(context,workerParams){
    companion object{
        const val TAG = "KillAppWorker"
    }

    override fun doWork(): Result {
        if(NewSpUtils.getBoolean("goBack",false)){
            // The flag is cleared before exiting, so a later run does not kill again unless goBack
            // is set anew.
            NewSpUtils.saveData_commit("goBack", false)
            NewSpUtils.saveData_commit("self_kill",
                "KillAppWorker中主动杀掉进程本地时间:${System.currentTimeMillis()}服务器时间:${NeuAccount.getServerTime()}")
            ActivityManager.instance().exitApp()
        }else{
            LogUtils.i(TAG,"重启不需要杀进程")
        }

        // Both branches return success, so WorkManager does not retry the job.
        return Result.success()
    }

}
