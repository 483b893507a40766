/*
 * Describes a named event that goes from a list of source states to an optional destination state,
 * with hook blocks for firing.
 */
package ai.velmerel.kit.call.statemachine

import unnamed.StateMachineAction

class Event(val name: String, val srcStates: List<State>, val destState: State?) {
    var shouldFireEventBlock: ((Event, Transition) -> Boolean)? = null
    var willFireEventBlock: ((Event, Transition) -> Any?) = StateMachineAction.ignoreEventNoop

    var didFireEventBlock: ((Event, Transition) -> Any?) = StateMachineAction.ignoreEventUnit

}
