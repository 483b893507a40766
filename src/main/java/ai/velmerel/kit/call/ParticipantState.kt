/*
 * Integer codes for a participant's call state: 0, 1, 2 and then 4.
 */
package ai.velmerel.kit.call

import androidx.annotation.Keep

// 通话状态
@Keep
object ParticipantState {
    const val ParticipantStateIdle = 0 // 空闲
    const val ParticipantStateCalling = 1 // 正在呼叫
    const val ParticipantStateCalled = 2 // 被呼叫
    const val ParticipantStateInCall = 4 // 通话中
}
