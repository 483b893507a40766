/*
 * Two-argument action picked by kind, with one shared instance per kind in the companion. Nine of
 * the sixteen kinds, and any unknown kind, return Unit. Kinds 2, 9 and 10 return the same Pair, 3
 * a KeyValueEntry, 4 the state, 8 an equality result, and 7 rethrows the event.
 */
package unnamed

import java.io.IOException

class StateMachineAction(private val kind: Int) : Function2<Any?, Any?, Any?> {
	override fun invoke(state: Any?, event: Any?): Any? = when (kind) {
		0 -> Unit
		1 -> Unit
		2 -> state to event
		3 -> KeyValueEntry(state, event)
		4 -> state
		5 -> {
			Unit
		}

		6 -> Unit
		// The event must be an IOException, or the cast throws ClassCastException instead.
		7 -> throw event as IOException
		// Uses equals, so distinct but equal objects give true.
		8 -> state == event
		9 -> {
			state to event
		}

		10 -> {
			state to event
		}

		11 -> {
			Unit
		}

		12 -> Unit
		13 -> Unit
		14 -> Unit
		15 -> Unit
		else -> Unit
	}

	companion object {
		@JvmField
		val ignoreEventTransition = StateMachineAction(0)
		@JvmField
		val ignoreStateTransition = StateMachineAction(1)
		@JvmField
		val pairOf = StateMachineAction(2)
		@JvmField
		val tupleOf = StateMachineAction(3)
		@JvmField
		val identityAction = StateMachineAction(4)
		@JvmField
		val ignoreEventUnit = StateMachineAction(5)
		@JvmField
		val ignoreEventNoop = StateMachineAction(6)
		@JvmField
		val throwIoException = StateMachineAction(7)
		@JvmField
		val areEqualAction = StateMachineAction(8)
		@JvmField
		val pairOfTwo = StateMachineAction(9)
		@JvmField
		val pairOfThree = StateMachineAction(10)
		@JvmField
		val ignoreStateUnit = StateMachineAction(11)
		@JvmField
		val ignoreStateNoop = StateMachineAction(12)
		@JvmField
		val ignoreStateNoopTwo = StateMachineAction(13)
		@JvmField
		val ignoreStateNoopThree = StateMachineAction(14)
		@JvmField
		val ignoreStateNoopFour = StateMachineAction(15)
	}
}
