/*
 * Holds one call session's fields and derives participant changes from successive participant
 * snapshots. Each assignment to participantInfo moves the previous value into lastParticipantInfo.
 * newCalled, newJoin and newLeave then compare the two newest snapshots for users entering states
 * 2, 4 and 0. activeParticipants lists me and peer in mode 1, and otherwise users in state 4
 * ordered by i.
 */
package ai.velmerel.kit.call

import ai.velmerel.sdk.sdwan.signal.UserInfo
import ai.velmerel.sdk.utils.logI
import java.util.LinkedList

class CallInfo{
    var sessionId: Long = 0
    var mode: Short = 0
    var me: Long = 0
    var peer: Long = 0
    var net: Int = 0
    var mediaType: Int = 0
    var callees: ArrayList<Long>? = null
    var relays: ArrayList<String>? = null
    var opSrc: Long = 0
    var fromName: String? = null
    var index: Int  = 0

    var extraInfo: String? = null
    var lastParticipantInfo: UserInfo? = null
    /**
     * Every assignment, null included, shifts the old snapshot, so two quick updates lose the
     * older one.
     */
    var participantInfo: UserInfo? = null
        set(value) {
            lastParticipantInfo = field
            field = value
        }

    /**
     * With no earlier snapshot, every user now in state 2 is reported. If the earlier snapshot has
     * no states, the result is empty. Users absent before count as state 0. Example: last {"7":1},
     * now {"7":2,"9":2} gives {7, 9}.
     */
    fun newCalled() : Set<Long>{
        var set = mutableSetOf<Long>()
        lastParticipantInfo?.let {last->
            val lastStates = last.states ?: return set
            participantInfo?.states?.forEach {s->
                val lastState = lastStates[s.key]?.state ?: 0
                if (s.value.state == 2 && lastState != 2) {
                    set.add(s.key.toLong())
                }
            }
            return set
        }
        participantInfo?.states?.forEach {
            if(it.value.state == 2 ){
                set.add(it.key.toLong())
            }
        }
        return set
    }

    /**
     * Keys starting with "804" are skipped. mutableSetOf keeps insertion order, so the set follows
     * ascending i.
     */
    fun newJoin() : Set<Long>{
        var set = mutableSetOf<Long>()
        lastParticipantInfo?.let {last->
            val lastStates = last.states ?: return set
            participantInfo?.states?.entries?.sortedBy { it.value.i }?.forEach {s->
                if(s.key.startsWith("804")) {
                    return@forEach
                }
                val lastState = lastStates[s.key]?.state ?: 0
                if (s.value.state == 4 && lastState != 4) {
                    set.add(s.key.toLong())
                }
            }
            return set
        }

        participantInfo?.states?.entries?.sortedBy { it.value.i }?.forEach {
            if(it.key.startsWith("804")){
                return@forEach
            }
            if(it.value.state == 4){
                set.add(it.key.toLong())
            }
        }
        return set
    }

    /**
     * A user absent earlier counts as state 0, so a newcomer already at 0 is not reported.
     */
    fun newLeave() : Set<Long>{
        var set = mutableSetOf<Long>()
        lastParticipantInfo?.let {last->
            val lastStates = last.states ?: return set
            participantInfo?.states?.forEach {s->
                val lastState = lastStates[s.key]?.state ?: 0
                if (s.value.state == 0 && lastState != 0) {
                    set.add(s.key.toLong())
                }
            }
            return set
        }

        participantInfo?.states?.forEach {
            if(it.value.state == 0 ){
                set.add(it.key.toLong())
            }
        }
        return set
    }

    var lastChangeTime: Long = 0
    var channelName: String? = null
    var lastRelayChangeTime: Long = 0

    /**
     * Mode 1 ignores participantInfo. Otherwise the result is null when the snapshot or its states
     * are missing, and non-numeric keys become 0.
     */
    fun activeParticipants() : LinkedList<Long>? {
        val participants = LinkedList<Long>()
        if(mode.toInt() == 1){
            participants.add(me)
            participants.add(peer)
            return participants
        }

        participantInfo ?:let{
            logI("participantInfo is null")
            return null
        }

        participantInfo?.let{info ->
            info.states ?: let{
                logI("state is null")
                return null
            }
            val list = ArrayList(info.states!!.toList())
            if(list.size > 1){
                list.sortBy { (_, value) -> value.i }
            }
            list.filter { (_, value) -> value.state == 4 }.map{it.first}.forEach{
                if(it.startsWith("804")){
                    return@forEach
                }
                participants.add(it.toLongOrNull()?: 0L)
            }
        }

        return participants
    }

    /**
     * index and lastRelayChangeTime are left unchanged.
     */
    fun clear(){
        mode = 0
        sessionId = 0
        me = 0
        peer = 0
        net = 0
        mediaType = 0
        callees = null
        relays = null
        opSrc = 0
        participantInfo = null
        lastChangeTime = 0
        fromName = null
        channelName = null
        extraInfo = null
        // Must follow the participantInfo reset, because that setter copies the old snapshot into
        // this field.
        lastParticipantInfo = null
    }

    override fun toString(): String {
        return "sessionId:$sessionId,mode:$mode,me:$me,peer:$peer,net:$net,mediaType:$mediaType,callees:${callees},relays:$relays,opSrc:$opSrc,participantInfo:${participantInfo},lastChangeTime:$lastChangeTime,fromName:$fromName"
    }
}
