/*
 * Acts only on monitor callbacks of type 5, turning usage, total and percent readings into memory
 * reports through ReportHandler.
 */
package app.cylania.videoclass.activity

import app.cylania.ConstantUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.helper.ReportHandler

import com.velmerel.monitor.callback.OnMonitorCallback

class MonitorValueCallback(private val activity: VideoAroundClassActivity) : OnMonitorCallback {
    override fun onMonitorValueChanged(type: Int, usage: Long, total: Long, percent: Int) {
        if (type == 5) {
            val mem = PhoneDataManager.getMemory(activity)
            // memUsageThreshold rises by 10 after each report, so a climbing percent is reported
            // once per step. Example: with a threshold of 50, a percent of 55 reports and moves it
            // to 60, and 58 then reports nothing.
            if (percent > activity.memUsageThreshold) {
                activity.memUsageThreshold += 10
                ReportHandler.getInstance().reportMemoryUsage("app usage/total = ${usage}KB/${total}KB system available/total = ${mem}")
            }
            val phoneAvaiSize = PhoneDataManager.getAvailableBytes(activity)
            // isPushStreamStarted works here as a one-time latch: once this report is sent, this
            // callback never sends it again. Dividing usage and total by 1024 turns KB into MB.
            if (!activity.isPushStreamStarted && phoneAvaiSize < ConstantUtils.memAvailThreshold) {
                activity.isPushStreamStarted = true
                ReportHandler.getInstance().reportSystemMemory("app usage/total = ${usage / 1024}MB/${total / 1024}MB system available/total = ${mem}")
            }
        }
    }
}
