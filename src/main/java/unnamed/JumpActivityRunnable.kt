package unnamed

import app.cylania.jump.JumpActivity

/**
 * JumpActivityRunnable
 *
 *
 * 按 type 在 JumpActivity 上执行对应操作。
 *
 * @property activity  被捕获的 JumpActivity 实例
 * @property type      分支操作类型
 */
class JumpActivityRunnable(
    val activity: JumpActivity,
    val type: Int
) : Runnable {
    /**
     * Any type outside 0..4 takes the same path as 3: set forceKill, then finish.
     */
    override fun run() = when (type) {
        2 -> JumpActivity.runReadDeviceId(activity)
        1 -> JumpActivity.uploadDeviceInfo(activity)
        4 -> activity.finish()
        0 -> JumpActivity.exitAfterPermissionDenied(activity)
        3 -> {
            activity.forceKill = true
            activity.finish()
        }
        else -> {
            activity.forceKill = true
            activity.finish()
        }
    }
}
