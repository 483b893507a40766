/*
 * Records whiteboard commands on the undo stack of the board named by doodleView.wbid, and joins a
 * start command to its later end command by uid. pushStartCommand pushes a start entry and keeps
 * it in pendingStartCommands. pushEndCommand finds that entry, links the end entry to the start's
 * timestamp, passes it to pairCommand and forgets the uid; cancelCommand drops a pending start
 * instead. Commands whose bean has undoType 1 skip pairing and go straight onto the stack. The
 * pending map lives in this singleton, keyed only by uid, so it is shared by every board until
 * release clears it.
 */
package ai.velmerel.kit.data.doodle.signal

import ai.velmerel.kit.data.doodle.DoodleStackUtil
import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.bean.StrokeItem
import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand
import ai.velmerel.kit.data.doodle.control.DoodleStackBean
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.utils.DoodleLog

object CommandMiddle {

    // Start commands waiting for their end command, keyed by command uid
    private val pendingStartCommands: MutableMap<Long, DoodleStackBean> = mutableMapOf()

    @JvmStatic
    fun pushCommandNoPair(doodleView: DoodleView, items: List<IDoodleItem>, command: WhiteboardCommand) {
        // Caller-supplied eids are kept; only an empty list is rebuilt, one StrokeItem per item,
        // with timeStamp zeroed when the command code is 1.
        if(command.bean.eids.isEmpty()) {
            command.bean.eids = items.map { StrokeItem.newInstance(it).apply {
                if(command.command == 1) {
                    timeStamp = 0
                }
            } }
        }
        val endStack = DoodleStackUtil.generateNewOperation(items, command, false)
        val st = DoodleStackUtil.getInstance(doodleView.wbid)
        // Both the stack entry and the bean carry the unpaired mark.
        endStack.undoType = 1
        command.bean.undoType = 1
        st.pushUndo(endStack, true)
    }

    @JvmStatic
    fun pushEndCommand(doodleView: DoodleView, items: List<IDoodleItem>, command: WhiteboardCommand) {
        val undoType = command.bean.undoType
        // Unpaired end commands never touch the pending map.
        if (undoType == 1) {
            return pushCommandNoPair(doodleView, items, command)
        }
        if(command.bean.eids.isEmpty()) {
            command.bean.eids = items.map { StrokeItem.newInstance(it).apply {
                if(command.command == 1) {
                    timeStamp = 0
                }
            } }
        }
        val prevStartCommand = pendingStartCommands[command.uid]
        val endStack = DoodleStackUtil.generateNewOperation(items, command, false)
        if (prevStartCommand != null) {
            val st = DoodleStackUtil.getInstance(doodleView.wbid)
            // Both the entry and the bean point back to the start, e.g. a start entry with ts 1000
            // gives pairedTimeStamp 1000 and commandPts 1000.
            endStack.pairedTimeStamp = prevStartCommand.ts
            command.bean.commandPts = prevStartCommand.ts
            command.bean.undoType = 2
            st.pairCommand(endStack)
            pendingStartCommands.remove(command.uid)
        } else {
            // The end entry built above is dropped here without being pushed; only a warning
            // remains.
            pendingStartCommands.remove(command.uid)
            DoodleLog.wTag("DoodleView", "cannot find prevStartCommand")
        }
    }

    @JvmStatic
    fun pushStartCommand(doodleView: DoodleView, items: List<IDoodleItem>, command: WhiteboardCommand) {
        if(command.bean.eids.isEmpty()) {
            command.bean.eids = items.map { StrokeItem.newInstance(it).apply {
                if(command.command == 1) {
                    timeStamp = 0
                }
            } }
        }
        command.bean.undoType = 2
        val startStack = DoodleStackUtil.generateNewOperation(items, command)
        val st = DoodleStackUtil.getInstance(doodleView.wbid)
        st.pushUndo(startStack, true)
        // A second start with the same uid replaces the earlier pending entry.
        pendingStartCommands[ command.uid ] = startStack
    }

    @JvmStatic
    fun release() {
        pendingStartCommands.clear()
    }

    @JvmStatic
    fun getBeginCommand(uid: Long): DoodleStackBean? {
        return pendingStartCommands[uid]
    }

    @JvmStatic
    fun pushConflictCommand(doodleView: DoodleView, items: List<IDoodleItem>, command: WhiteboardCommand) {

    }

    @JvmStatic
    fun cancelCommand(doodle: DoodleView, command: WhiteboardCommand) {
        val begin = pendingStartCommands[command.uid]
        // Without a pending start for this uid, the cancel is ignored.
        if (begin == null) {
            return
        }
        val st = DoodleStackUtil.getInstance(doodle.wbid)
        // Gives the stack the start entry's timestamp along with the cancel.
        command.bean.commandPts = begin.ts
        st.cancelCommand(command)
        pendingStartCommands.remove(command.uid)
    }


}
