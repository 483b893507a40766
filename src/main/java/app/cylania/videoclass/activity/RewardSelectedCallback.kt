/*
 * Applies a reward picked in the reward dialog: it logs the pick, looks up the user held since
 * construction, adds the picked count to that user's cups and passes the user to the activity's
 * reward display.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap

import app.cylania.utils.LogUtils
import app.cylania.widget.dialog.common.reward.OnRewardSelectedCallback

internal class RewardSelectedCallback(
    private val activity: VideoAroundClassActivity,
    private val userId: Long,
) : OnRewardSelectedCallback {
    override fun onSelected(uid: Long, count: Int) {
        LogUtils.i(resolveTag(), "onOpenRewardDialog click onSelected uid:%s count:%s", uid, count)
        // The lookup uses the constructor's userId, not the uid passed in. If any link in the
        // chain is null, nothing is updated or shown.
        activity.mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(
            userId
        )?.let {
            // The cup count changes in place on the stored user data; for example, 3 cups plus a
            // count of 2 gives 5.
            it.cupCount += count
            activity.onReward(it, false, count)
        }
    }

    // Short class name used as log tag, cached by full class name
    private fun resolveTag(): String {
        val name = RewardSelectedCallback::class.java.name
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[name]
        if (tag == null) {
            val dot = name.lastIndexOf(".")
            val dollar = name.indexOf("\$", if (dot < 0) 0 else dot)
            tag = if (dot <= 0 && dollar <= 0) {
                name
            } else {
                name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
            }
            concurrentHashMap[name] = tag!!
        }
        return tag!!
    }
}
