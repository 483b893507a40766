/*
 * Handles any non-null broadcast by clearing the goBack flag, committing a self_kill note with
 * local and server times, then ending the app through ActivityManager.
 */
package app.cylania.base.killApp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.cylania.utils.ActivityManager
import app.cylania.utils.NewSpUtils

import com.velmerel.account.NeuAccount

// 收到定时广播后记录原因并主动结束进程
class AlarmReceiver:BroadcastReceiver(){
    companion object{
        const val TAG = "AlarmReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent skips everything, so the process keeps running.
        intent?.let {
            NewSpUtils.saveData_commit("goBack", false)
            NewSpUtils.saveData_commit("self_kill",
                "AlarmReceiver中主动杀掉进程本地时间:${System.currentTimeMillis()}服务器时间:${NeuAccount.getServerTime()}")

            ActivityManager.instance().exitApp()
        }
    }

}
