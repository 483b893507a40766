/*
 * Counts finished doodle sync callbacks on the fragment and has it check whether syncing is
 * complete.
 */
package app.cylania.videoclass.activity

import app.cylania.utils.LogPathUtils
import app.cylania.videoclass.listener.IDoodleViewSyncDataListener

/**
 * 同步数据结果监听
 */
internal class SyncDataCallbackListener(private val fragment: VideoClassFragment) :
    IDoodleViewSyncDataListener {
    override fun onSyncDataSuccess(wid: Long) {
        // Success and failure both raise maxIndex under the fragment's lock, so a failed window
        // still counts toward completion and concurrent callbacks do not lose an increment. lock!!
        // throws if the lock is null.
        synchronized(fragment.lock!!) {
            fragment.maxIndex = fragment.maxIndex + 1
            fragment.checkDoodleSyncComplete()
        }
        LogPathUtils.LogIsPPT_I("pptInGroup", "onSyncDataSuccess  wid=$wid")
    }

    override fun onSyncDataFailure(wid: Long) {
        synchronized(fragment.lock!!) {
            fragment.maxIndex = fragment.maxIndex + 1
            fragment.checkDoodleSyncComplete()
        }
        LogPathUtils.LogIsPPT_I("pptInGroup", "onSyncDataFailure wid=$wid")
    }
}
