/*
 * Models a named state with optional user info and hook blocks for entering, exiting and info
 * changes. States compare and hash by name alone.
 */
package ai.velmerel.kit.call.statemachine

import ai.velmerel.sdk.sdwan.signal.UserInfo
import unnamed.StateMachineAction

class State {
    var name: String
    var userInfo: UserInfo? = null

    var willEnterStateBlock: ((State, Transition?) -> Any?) = StateMachineAction.ignoreStateNoopThree
    var didEnterStateBlock: ((State, Transition?) -> Any?) = StateMachineAction.ignoreStateUnit
    var willExitStateBlock: ((State, Transition?) -> Any?) = StateMachineAction.ignoreStateNoopFour
    var didExitStateBlock: ((State, Transition?) -> Any?) = StateMachineAction.ignoreStateNoop
    var infoChangeBlock: ((State, Transition?) -> Any?) = StateMachineAction.ignoreStateNoopTwo

    constructor(name: String) {
        this.name = name
    }

    constructor(name: String, userInfo: UserInfo?) {
        this.name = name
        this.userInfo = userInfo
    }

    /**
     * Only the name decides equality, so two states with different userInfo or hooks still count
     * as equal.
     */
    override fun equals(other: Any?): Boolean {
        if(other === this) return true
        if(other !is State) return false
        return other.name == name
    }

    /**
     * Adds a constant to the name's hash, so equal names still give equal hashes, which matches
     * equals.
     */
    override fun hashCode(): Int {
        return name.hashCode() + 17 * 31
    }
}
