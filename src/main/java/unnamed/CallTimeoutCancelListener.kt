/*
 * Reacts to a state-machine transition by closing the call manager's video engine unless the
 * transition lands on targetState. It then removes one pending timeout callback from the UI
 * handler, chosen by mode.
 */
package unnamed

import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.call.statemachine.State
import ai.velmerel.kit.call.statemachine.Transition
import ai.velmerel.sdk.thread.ThreadPool

/**
 * CallTimeoutCancelListener
 *
 *
 * 状态迁移回调：若迁移的目标状态不是 targetState，则关闭 videoEngine；
 * 随后移除对应的超时回调（mode 为 0 时移除 mCallingTimeoutCallback，否则移除 mCalledTimeoutCallback）。
 *
 * @property targetState   期望的目标状态
 * @property callManager   CallManager 实例
 * @property mode          逻辑分支运行模式
 */
class CallTimeoutCancelListener(
    val targetState: State,
    val callManager: CallManager,
    val mode: Int
) : Function2<State, Transition?, Unit> {
    override fun invoke(fromState: State, transition: Transition?) {
        when (mode) {
            0 -> {
                // A null transition also counts as a mismatch, so the engine is closed when there
                // is no destination state.
                if (transition?.destState != targetState) {
                    callManager.videoEngine.close()
                }
                // Removal runs whether or not the engine was closed, so any transition reaching
                // this listener drops the pending calling timeout.
                ThreadPool.getUiHandler().removeCallbacks(callManager.callingTimeoutCallback)
            }
            else -> {
                if (transition?.destState != targetState) {
                    callManager.videoEngine.close()
                }
                // Every mode other than 0 drops the called timeout instead.
                ThreadPool.getUiHandler().removeCallbacks(
                    callManager.calledTimeoutCallback
                )
            }
        }
    }
}
