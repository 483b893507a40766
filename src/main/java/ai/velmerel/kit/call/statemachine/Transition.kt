/*
 * Records one state machine step: the event, its source state, the owning machine and user info.
 */
package ai.velmerel.kit.call.statemachine

import ai.velmerel.sdk.sdwan.signal.UserInfo

class Transition (var event: Event, var srcState: State, val stateMachine: StateMachine, var userinfo: UserInfo) {

    /**
     * Read from the event once at construction, so reassigning event later leaves this unchanged.
     */
    var destState: State? = event.destState

    override fun toString(): String {
        return "event:" + event.name + ",srcState:" + srcState.name + ",destState:" + destState?.name
    }
}
