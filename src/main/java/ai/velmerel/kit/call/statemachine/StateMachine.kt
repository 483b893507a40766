/*
 * Runs a finite state machine driven by named events. States and events are registered first, then
 * activation enters the initial state, and fireEvent moves between states. Registration is refused
 * once active is true, and an event is dropped unless its source and destination states are
 * already registered. fireEvent finds the event by name, activates lazily and checks that the
 * current state is a source. It then lets shouldFireEventBlock veto the event and calls the event
 * and state hooks in a fixed order while holding the lock.
 */
package ai.velmerel.kit.call.statemachine

import ai.velmerel.kit.YCKException
import ai.velmerel.sdk.sdwan.signal.UserInfo
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import java.util.ArrayDeque

class StateMachine {

    /**
     * Only activate and fireEvent set this. canFireEvent, isInState and dotString read it
     * directly, so they need the machine to have been activated first.
     */
    lateinit var curState: State
    /**
     * Becomes true on the first activate and is never reset to false. While it is true, addEvent,
     * addState and addStates refuse changes.
     */
    private var active: Boolean = false
    var initialState: State? = null
    private val states: ArrayDeque<State> = ArrayDeque()
    private val events: ArrayDeque<Event> = ArrayDeque()
    /**
     * Guards activate and fireEvent. fireEvent calls activate while already holding it, which
     * works because JVM monitors are reentrant.
     */
    private val lock = Object()

    /**
     * Called only during a real state change, after curState has moved and before the didExit and
     * didEnter hooks. Its return value is ignored.
     */
    var stateChangeBlock: (transition: Transition) -> Any? = {}

    fun activate() {
        synchronized(lock) {
            active = true
            initialState?.let {
                // willEnter runs before curState is set and didEnter runs after it. Both get a
                // null transition because no event caused the entry. Calling activate again
                // re-runs both hooks.
                it.willEnterStateBlock(it, null)
                curState = it
                it.didEnterStateBlock(it, null)
            }
        }
    }

    fun addEvent(event: Event) {

        if (active) {
            logE(this@StateMachine, "can't add event when isActive")
            return
        }

        // An event is silently discarded if any of its source states or its destination was not
        // added earlier, so states must be registered before events.
        for (state in event.srcStates) {
            if (!states.contains(state)) {
                return
            }
        }

        if (event.destState != null && !states.contains(event.destState)) {
            return
        }
        events.add(event)
    }

    fun addEvents(events: List<Event>) {
        for (event in events) {
            addEvent(event)
        }
    }

    fun addState(state: State) {
        if (active) {
            logE(this@StateMachine, "can't add state when isActive")
            return
        }
        // The first state added becomes the initial one, unless initialState was already assigned
        // directly.
        initialState ?: run { initialState = state }
        states.add(state)
    }

    fun addStates(states: List<State>) {
        if (active) {
            logE(this@StateMachine, "can't add states when isActive")
            return
        }
        // Unlike addState, this never sets initialState.
        this.states.addAll(states)
    }

    fun canFireEvent(event: Event?): Boolean {
        // A null event, such as the result of looking up an unknown name through eventNamed, can
        // never be fired.
        event ?: run { return false }
        return event.srcStates.contains(curState)
    }

    fun canFireEvent(eventName: String): Boolean {
        return canFireEvent(eventNamed(eventName))
    }

    fun dotString(): String {
        val data = StringBuilder()
        data.append("digraph StateMachine {\n")
        // Builds DOT text. An invisible unnamed node points into the initial state, the current
        // state is drawn bold, and each event adds one labelled edge per source state. An event
        // with no destination points to a node named null.
        initialState?.let {
            data.append(
                String.format(
                    "  \"\" [style=\"invis\"]; \"\" -> \"%s\" [dir=both, arrowtail=dot]; // Initial State\n",
                    it.name
                )
            )
        }
        curState?.let {
            data.append(
                String.format(
                    "  \"%s\" [style=bold]; // Current State\n",
                    curState.name
                )
            )
        }
        for (event in events) {
            for (sstate in event.srcStates) {
                data.append(
                    String.format(
                        "  \"%s\" -> \"%s\" [label=\"%s\", fontname=\"Menlo Italic\", fontsize=9];\n",
                        sstate.name,
                        event.destState?.name ?: "null",
                        event.name
                    )
                )
            }
        }
        data.append("}")
        return data.toString()
    }


    fun eventNamed(name: String): Event? {
        // Scans in insertion order, so with duplicate names the first registered event wins.
        for (event in events) {
            if (event.name == name) {
                return event
            }
        }
        return null
    }

    fun fireEvent(
        eventName: String, userInfo: UserInfo,
        callback: (error: YCKException) -> Unit
    ): Boolean {
        val event = eventNamed(eventName)
        // An unknown name returns false without invoking callback.
        if (event == null) {
            logE(this@StateMachine, "event is null")
            return false
        }
        synchronized(lock) {
            if (!active) {
                activate()
            }
            // The error lists the allowed sources with a trailing comma after each, so sources A
            // and B give "A,B,".
            if (!event.srcStates.contains(curState)) {
                var fromString: String = ""
                for (state in event.srcStates) {
                    fromString += "${state.name},"
                }
                callback.invoke(
                    YCKException(
                        "An attempt was made to fire the ${event.name} event while in " +
                                "the ${curState.name} state, but the event can only be fired from the following states: $fromString"
                    )
                )
                return false
            }

            val transition = Transition(event, curState, this, userInfo)
            // A veto ends the call before any hook runs and leaves curState unchanged.
            event.shouldFireEventBlock?.let { fireEvent ->
                if (!fireEvent(event, transition)) {
                    callback.invoke(YCKException("fireEvent shouldFireEventBlock != null && !shouldFireEventBlock(event, transition)"))
                    return false
                }
            }
            val fromState = curState
            val toState = event.destState
            logI(this@StateMachine, "%s oldState:%s newState:%s", logTag(), fromState.name, toState?.name)

            /// 事件分发
            event.willFireEventBlock(event, transition)
            logI(this@StateMachine, "%s event:%s willFireEventBlock", logTag(), event.name)

            /// 状态变化
            if (toState != null && fromState != toState) {

                // A real move happens only when the destination differs from the current state.
                // The hooks run as willExit, willEnter, curState update, stateChangeBlock,
                // didExit, didEnter, so the will-hooks still see the old curState.
                fromState.willExitStateBlock(fromState, transition)
                logI(this@StateMachine, "%s oldState:%s willExitStateBlock", logTag(), fromState.name)

                toState.willEnterStateBlock(toState, transition)
                logI(this@StateMachine, "%s newState:%s willEnterStateBlock", logTag(), toState.name)

                curState = toState
                logI(this@StateMachine, "%s currentState:%s", logTag(), curState.name)

                stateChangeBlock(transition)

                fromState.didExitStateBlock(fromState, transition)
                logI(this@StateMachine, "%s oldState:%s didExitStateBlock", logTag(), fromState.name)

                toState.didEnterStateBlock(toState, transition)
                logI(this@StateMachine, "%s newState:%s didEnterStateBlock", logTag(), toState.name)

            } else {
                // A null destination or a self-loop, such as an event from A to A, keeps curState
                // and only runs infoChangeBlock.
                fromState.infoChangeBlock(fromState, transition)
                logI(this@StateMachine, "%s oldState:%s infoChangeBlock", logTag(), fromState.name)
            }

            // Runs last in both branches, after curState holds its final value.
            event.didFireEventBlock(event, transition)
            logI(this@StateMachine, "%s event:%s didFireEventBlock", logTag(), event.name)

            return true
        }
    }

    // Short class name used as log tag, cached in the shared map
    private fun logTag(): String {
        val clazzName: String = StateMachine::class.java.name
        // Once the imported map holds more than 20000 keys, this clears the entire map, not only
        // this entry. The tag is then rebuilt on this call.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[clazzName] as String?
        if (tag == null) {
            val dot = clazzName.lastIndexOf(".")
            // The tag drops the package and any nested-class suffix. For example,
            // "ai.velmerel.kit.call.statemachine.StateMachine" becomes "StateMachine".
            val dollar = clazzName.indexOf("\$", if (dot < 0) 0 else dot)
            // When neither a dot nor a dollar appears after index 0, the name is used unchanged.
            tag = if (dot <= 0 && dollar <= 0) {
                clazzName
            } else {
                clazzName.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) clazzName.length else dollar)
            }
            concurrentHashMap[clazzName] = tag
        }
        return tag
    }

    fun isInState(name: String): Boolean {
        // An unknown name yields null, which never equals an initialized curState, so the result
        // is false.
        return stateName(name) == curState
    }

    fun isInState(state: State): Boolean {
        return state == curState
    }

    fun stateName(name: String): State? {
        // Returns the first match in insertion order.
        for (state in states) {
            if (state.name == name) {
                return state
            }
        }
        return null
    }

    override fun toString(): String {
        // Checks isInitialized so the text can be built before activation, showing null for the
        // current state.
        return String.format("<%s:%d %d States, %d Events. currentState='%s', " +
                "initialState='%s', isActive=%s>",
            StateMachine::class.java.name,
            hashCode(),
            states.size, events.size, if (this::curState.isInitialized) curState.name else null,
            initialState?.name, if (active) "YES" else "NO")
    }
}
