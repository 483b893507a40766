package unnamed

import ai.velmerel.kit.data.doodle.DoodleManager
import app.cylania.utils.LogUtils

/**
 * Kind 25: ClassDataManager's listener for whiteboard commands; a command that cannot be parsed is
 * logged with its sender.
 */
class OperateClickListener(private val kind: Int) : DoodleManager.IReceiveCommandStateListener {
    override fun onProcessingSignalingFailure(from: Long) {
        LogUtils.w("ClassDataManager", "invalid doodle command from %d", from)
    }
}
