/*
 * Turns system-load and class-data sync events into feedback on the activity. This feedback is a
 * loading overlay with refresh text, toasts when a manual sync fails, and re-enabling the title
 * bar's sync control when a sync ends. A go-on signal request is passed to the presenter with the
 * current session id. The tag getter uses the same cached short-name derivation as the settings
 * callback.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.sys.OnSysLoadCallback
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.presenter.ClassPresenter
import unnamed.TagCache

class VideoAroundClassSysLoadListener(private val activity: VideoAroundClassActivity) :
    OnSysLoadCallback {
    // Log tag: simple name of the activity, cached in the SDK's shared tag map
    private val tag: String
        get() {
            val name = VideoAroundClassActivity::class.java.name
            // The same 20000-entry limit applies to the shared map; after a clear, the tag is
            // recomputed and handed to TagCache again.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var result = concurrentHashMap[name]
            if (result == null) {
                val lastDot = name.lastIndexOf(".")
                val firstDollar = name.indexOf("\$", if (lastDot < 0) 0 else lastDot)
                result = if (lastDot <= 0 && firstDollar <= 0) {
                    name
                } else {
                    name.substring(if (lastDot < 0) 0 else lastDot + 1, if (firstDollar < 0) name.length else firstDollar)
                }
                TagCache.putTag(name, "clazzName", result, "tag", name, result)
            }
            return result!!
        }

    override fun notSendDissmiss() {
        activity.dismissLoading()
    }

    override fun sendUpdateDialog() {
        activity.showLoading(false, activity.getString(R.string.vclass_refresh_data))
    }

    /**
     * Because of the nullable cast with a safe call, nothing is sent when the presenter is null.
     */
    override fun doRequestGoOnSignal() {
        (activity.presenter as ClassPresenter?)?.platformState(
            ClassConfigManager.sessionId, activity
        )
    }

    override fun sendCommanAppDialog() {
        LogUtils.i(tag, "KPI showLoading")
        activity.showLoading()
    }

    override fun requestSyncStarted() {
    }

    override fun requestSyncEnded(isSuccess: Boolean) {
        // Runs whether isSuccess is true or false, so the sync control comes back after a failed
        // sync too.
        activity.binding.titleLayout.enableSync()
    }

    /**
     * Shows the toast and a loading overlay with the same text, then reports the sync request.
     */
    override fun startManualSyncClassData() {
        ToastUtils.show(activity.getString(R.string.vclass_refresh_data))
        activity.showLoading(false, activity.getString(R.string.vclass_refresh_data))
        ReportHandler.getInstance().requestSyncClassDataReason()
    }

    override fun manualSyncClassDataSuccess() {
    }

    override fun manualSyncClassDataFailure(noReceiveSignal: Boolean) {
        // The failure text depends on noReceiveSignal; in both cases the loading overlay is
        // dismissed after the toast.
        if (noReceiveSignal) {
            ToastUtils.show(activity.getString(R.string.vclass_refresh_room_failure_with_retry_and_reentry))
        } else {
            ToastUtils.show(activity.getString(R.string.vclass_refresh_room_failure_no_teacher))
        }
        activity.dismissLoading()
    }

    override fun onDismissLoading() {
        activity.dismissLoading()
    }

    override fun onShowLoad() {
    }

    override fun onClickInvoke(buttonType: Int) {
    }

}
