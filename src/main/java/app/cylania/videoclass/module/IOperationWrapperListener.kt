/*
 * Supplies default IOperationListener callbacks so implementers override only the ones they need.
 * Every Boolean callback returns true unconditionally, whatever the doodle, item or values passed
 * in. Selecting or deselecting a DoodleBitmap also writes the shared ConstantUtils.mIsSelectBitmap
 * flag. Lock operations and undo/redo commands are logged under the DoodleView tag.
 */
package app.cylania.videoclass.module

import ai.velmerel.kit.data.doodle.IOperationListener
import ai.velmerel.kit.data.doodle.Operation
import ai.velmerel.kit.data.doodle.control.DoodleStackBean
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import app.cylania.ConstantUtils
import app.cylania.utils.LogUtils

interface IOperationWrapperListener : IOperationListener {
    override fun onItemCreate(doodle: IDoodle, item: IDoodleItem, isStart: Boolean): Boolean {
        return true
    }

    override fun onItemDelete(doodle: IDoodle, items: List<IDoodleItem>?): Boolean {
        return true
    }

    override fun onEditItemSelected(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        isEditing: Boolean
    ): Boolean {
        return true
    }

    override fun onItemLock(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        isLocked: Boolean
    ): Boolean {
        return true
    }

    override fun onItemLockOperation(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        operation: Operation
    ) {
        LogUtils.i("DoodleView", " onItemLockOperation $doodle, $item, $operation")
    }

    override fun onItemMoved(doodle: IDoodle, item: IDoodleSelectableItem): Boolean {
        return true
    }

    override fun onItemRotate(doodle: IDoodle, item: IDoodleSelectableItem, rotate: Float): Boolean {
        return true
    }

    override fun onItemScale(doodle: IDoodle, item: IDoodleSelectableItem, scale: Float): Boolean {
        return true
    }

    override fun onItemSelect(
        doodle: IDoodle,
        item: IDoodleSelectableItem?,
        isSelect: Boolean
    ): Boolean {
        // Only bitmap items change the flag, so selecting any other item, or a null item, leaves
        // its last value in place.
        if (item is DoodleBitmap) {
            ConstantUtils.mIsSelectBitmap = isSelect
        }
        return true
    }

    /**
     * Stack size updates are dropped, so an implementer that tracks undo/redo availability must
     * override this.
     */
    override fun onItemURStackSizeChanged(doodle: IDoodle, undoSize: Int, redoSize: Int) {
    }

    override fun onItemUndoOrRedo(
        doodle: IDoodle,
        commands: List<DoodleStackBean>,
        isUndo: Boolean
    ): Boolean {
        // Logs the whole command list; the returned true does not depend on its contents.
        LogUtils.i("DoodleView", " onItemUndoOrRedo $doodle, $commands, $isUndo")
        return true
    }

    override fun onMoveBoard(doodle: IDoodle, x: Float, y: Float): Boolean {
        return true
    }
}
