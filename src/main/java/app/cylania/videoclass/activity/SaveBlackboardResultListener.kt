/*
 * Resumes group creation once blackboard writing has been saved, passing the same map and index
 * on.
 */
package app.cylania.videoclass.activity

import android.text.TextUtils
import app.cylania.utils.BlackboardWritingUtil
import java.util.HashMap

/**
 * 保存黑板书写结果监听
 */
internal class SaveBlackboardResultListener(
    private val map: HashMap<Long, String>,
    private val key: Long,
    private val fragment: VideoClassFragment,
    private val index: Int,
) : BlackboardWritingUtil.ISaveResultListener {
    override fun onComplete() {
        // When the entry for key is missing or empty, containerHeight goes up by one before
        // createGroupData runs.
        if (TextUtils.isEmpty(map[key])) {
            fragment.containerHeight = fragment.containerHeight + 1
        }
        fragment.createGroupData(map, index)
    }
}
