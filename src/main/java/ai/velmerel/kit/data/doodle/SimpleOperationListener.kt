/*
 * Provides a default IOperationListener in which every callback only logs, returns true, or both,
 * so a subclass can override just the events it handles. Item creation, deletion, selection,
 * locking, moves, edit selection, undo/redo and lock-operation events are logged through
 * DoodleLog, tagged with this instance. Undo/redo stack size changes are logged without a return
 * value. Board moves, rotation and scaling return true without logging.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.control.DoodleStackBean
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.utils.DoodleLog

open class SimpleOperationListener : IOperationListener {
    override fun onItemCreate(doodle: IDoodle, item: IDoodleItem, isStart: Boolean): Boolean {
        // isStart separates the start of creation from its completion, logged as "start create "
        // or "created ".
        DoodleLog.iTag(this,"onItemCreate:%s item:%s",if(isStart) "start create " else "created ",item)
        return true
    }

    override fun onItemDelete(doodle: IDoodle, itemsOnImg: List<IDoodleItem>?): Boolean {
       // Logs only the item count, or null when the list is null.
       DoodleLog.iTag(this,"onItemDelete: itemOnImg:%s",itemsOnImg?.size)
        return true
    }

    override fun onItemSelect(
        doodle: IDoodle,
        item: IDoodleSelectableItem?,
        isSelect: Boolean
    ): Boolean {
        DoodleLog.iTag(this,"onItemSelect: %b  item:%s",isSelect,item)
        return true
    }

    override fun onItemLock(doodle: IDoodle, item: IDoodleSelectableItem, isLock: Boolean): Boolean {
        DoodleLog.iTag(this,"onItemLock: lock:%b item:%s",isLock,item)
        return true
    }

    override fun onItemMoved(doodle: IDoodle, item: IDoodleSelectableItem): Boolean {
        DoodleLog.iTag(this,"onItemMoved: item:%s",item)
        return true
    }

    override fun onEditItemSelected(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        isEditing: Boolean
    ): Boolean {
        DoodleLog.iTag(this,"onEditItemSelected: item:%s -> isEditing? %b",item,isEditing)
        return true

    }

    override fun onItemUndoOrRedo(
        doodle: IDoodle,
        commands: List<DoodleStackBean>,
        isUndo: Boolean
    ): Boolean {
        // Only the direction is logged, not the commands list.
        DoodleLog.iTag(this,"onItemUndoOrRedo: current operaion is %s",if(isUndo) "undo" else "redo")
        return true
    }

    override fun onItemURStackSizeChanged(
        doodle: IDoodle,
        undoSize: Int,
        redoSize: Int
    ) {
        DoodleLog.iTag(this,"current undo:%d  redo:%d",undoSize,redoSize)
    }

    /**
     * Unlike the item callbacks above, board moves, rotation and scaling are not logged.
     */
    override fun onMoveBoard(doodle: IDoodle, x: Float, y: Float): Boolean {
        return true
    }

    override fun onItemRotate(doodle: IDoodle, item: IDoodleSelectableItem, rotate: Float): Boolean {
        return true
    }

    override fun onItemScale(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        scale: Float
    ): Boolean {
        return true
    }

    override fun onItemLockOperation(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        operation: Operation
    ) {
        DoodleLog.iTag(this,"onItemLockOperation: operation:%s item:%s",operation,item)
    }
}
