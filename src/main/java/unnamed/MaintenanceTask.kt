/*
 * Runnable that performs one action chosen by type, such as refreshing CPU usage, clearing
 * download data, restarting the RTMP push, loading the device ID or pruning remote log senders.
 * Each run executes exactly one branch, and any type without its own branch, such as 7 to 9, polls
 * Watchdog monitors. The private logTag helper derives short log tags from class names and caches
 * them in the shared concurrentHashMap.
 */
package unnamed

import ai.velmerel.kit.live.NeuLive
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.console.remote.RemoteLogController
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.CpuManager
import ai.velmerel.sdk.utils.concurrentHashMap

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.db.datapool.DownDataPool
import app.cylania.account.register.view.RegisterManager
import app.cylania.course.entry.ClassConfigManager
import app.cylania.jump.JumpActivity
import app.cylania.utils.ActivityManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ClassManager

import com.download.service.DownServiceManager
import com.velmerel.monitor.Watchdog
import com.velmerel.utils.NetworkUtils

class MaintenanceTask(val type: Int) : Runnable {

    private fun noOp() {}

    override fun run() {
        when (type) {
            0 -> {
                CpuManager.refreshCpuUsage() }
            1 -> {
                DownDataPool.clear() }
            2 -> {
                DownDataPool.stopUpload() }
            3 -> {
                // Marks downloaded data readable in the pool before pushing the read state through
                // the service connection.
                with(DownServiceManager) {
                    DownDataPool.setDateDownloadCanReadState()
                    connection.updateReadState()
                } }
            4 -> {
                ClassManager.getInstance().setLeaveCourse(ClassConfigManager.sessionId) }
            5 -> {
                val activity = ActivityManager.instance().currentActivity()
                // With no current activity, the invalid-information dialog is skipped.
                if (activity != null) {
                    DialogUtils.showOneButtonDialog(activity, activity.getString(R.string.sure), "", activity.getString(R.string.information_is_invalid))
                } }
            6 -> {
                JumpActivity.reportUserIdTimestamp() }
            10 -> {
                NeuApi.startSignalServer() }
            11 -> {
                NeuLive.run {
                    // The DNS check must pass before the data source is prepared and the push
                    // restarted; a connection that fails only the DNS check is just logged.
                    if (NetworkUtils.isAvailableByDns()) {
                        val TAG = logTag(this)
                        NeuLog.iTag(TAG, "network is connected, restart push")
                        prepareDataSource()
                        startRtmp(true)
                    } else if (NetworkUtils.isConnected()) {
                        NeuLog.iTag(logTag(this), "dns test failed. wait 2 seonds try again.")
                    } else {
                        NeuLog.iTag(logTag(this), "network is not connect. ignore it.")
                    }
                    // Reset whatever the network state was.
                    resumeScheduled = false
                } }
            12 -> {
                RegisterManager.run {
                    // A device ID stored on disk is used first; only when readDeviceID returns
                    // null is a new one taken from PhoneDataManager.
                    FileUtils.readDeviceID(AndroidApiAdapter.context)?.run { ConstantUtils.deviceId = this } ?: kotlin.run {
                        // When isGreaterEleven is true, the new ID is logged instead of being
                        // saved; otherwise it is persisted with saveDeviceID.
                        if (PhoneAndroidVersion.isGreaterEleven()) {
                            ConstantUtils.deviceId = PhoneDataManager.deviceUid(AndroidApiAdapter.context)
                            LogUtils.w(TAG, "deviceCode:${ConstantUtils.deviceId}")
                        } else {
                            ConstantUtils.deviceId = PhoneDataManager.deviceUid(AndroidApiAdapter.context)
                            FileUtils.saveDeviceID(ConstantUtils.deviceId, AndroidApiAdapter.context)
                        }
                    }
                } }
            13 -> {
                RemoteLogController.run {
                    // Nothing is done for a receiver while receiverUid is 0; otherwise a receiver
                    // silent for more than 10 seconds is stopped, and a heartbeat is sent to one
                    // that is still active.
                    if (receiverUid != 0L) {
                        if (System.currentTimeMillis() - lastDataTime > 10_000L) {
                            stopReceiveUid(receiverUid)
                        } else {
                            sendHeartBeat()
                        }
                    }
                    val currentTime = System.currentTimeMillis()
                    // filter builds a separate list, so removing senders from logSenders inside
                    // forEach does not change the collection being iterated; senders with no
                    // heartbeat for over 4.5 seconds are detached and then removed.
                    logSenders.filter {
                        currentTime - it.lastHeartBeat > 4500L
                    }.forEach {
                        it.detached()
                        logSenders.remove(it)
                    }
                }
            }
            // Type 14 does nothing.
            14 -> {
            }
            15 -> {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.camera_fails_check_device))
            }
            else -> {
                Watchdog.pollMonitors() }
        }
    }

    // Simple class name of the target, cached by its full class name
    private fun logTag(target: Any): String {
        val name = target.javaClass.name
        // The cache is emptied once it exceeds 20000 entries, which bounds its size; tags are then
        // recomputed on demand.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        val cached = concurrentHashMap[name]
        if (cached != null) {
            return cached
        }
        run {
            val dotIndex = name.lastIndexOf(".")
            // The dollar search starts at the last dot, so only an inner-class suffix after the
            // simple name is cut off.
            val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            // For example, a.b.Outer$Inner gives dotIndex 3 and dollarIndex 9, so the tag is
            // Outer; a name with neither a dot nor a dollar is used whole.
            val tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                name
            } else {
                name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
            }
            concurrentHashMap[name] = tag
            return tag
        }
    }
}
