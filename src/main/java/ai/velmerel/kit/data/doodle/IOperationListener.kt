/*
 * Declares the callbacks a board reports user operations through: item creation, selection,
 * movement, scaling, rotation, locking, deletion and board panning. It also receives undo/redo
 * results and stack size changes.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.control.DoodleStackBean
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem

interface IOperationListener {


    /**
     * The item list is nullable, so implementations must handle null as well as an empty list.
     */
    fun onItemDelete(
        doodle: IDoodle,
        items: List<IDoodleItem>?,
    ): Boolean

    /**
     * The x and y values describe the board movement, not the movement of an item.
     */
    fun onMoveBoard(doodle: IDoodle, x: Float, y: Float): Boolean

    /**
     * The item is nullable and arrives with a flag telling whether it was selected or deselected.
     */
    fun onItemSelect(
        doodle: IDoodle,
        item: IDoodleSelectableItem?,
        isSelect: Boolean,
    ): Boolean


    /**
     * 物件创建
     */
    fun onItemCreate(doodle: IDoodle, item: IDoodleItem, isStart: Boolean): Boolean


    /**
     * 物件被点击
     *
     * @param doodle    画板
     * @param item      物件
     * @param isEditing 是否编辑状态
     */
    fun onEditItemSelected(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        isEditing: Boolean,
    ): Boolean

    /**
     * 物件平移
     */
    fun onItemMoved(doodle: IDoodle, item: IDoodleSelectableItem): Boolean

    /**
     * 物件缩放
     */
    fun onItemScale(doodle: IDoodle, item: IDoodleSelectableItem, scale: Float): Boolean

    /**
     * 物件旋转
     */
    fun onItemRotate(doodle: IDoodle, item: IDoodleSelectableItem, rotate: Float): Boolean

    /**
     * 物件锁定操作
     */
    fun onItemLock(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        isLocked: Boolean,
    ): Boolean

    /**
     * 物件更新操作
     */
    fun onItemLockOperation(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        operation: Operation,
    )


    /**
     * Receives DoodleStackBean lists, the type DoodleStackUtil.undo and redo return, together with
     * the direction flag.
     */
    fun onItemUndoOrRedo(
        doodle: IDoodle,
        commands: List<DoodleStackBean>,
        isUndo: Boolean,
    ): Boolean

    /**
     * Mirrors StackSizeChangeListener.onSizeChanged and adds the board the sizes belong to.
     */
    fun onItemURStackSizeChanged(doodle: IDoodle, undoSize: Int, redoSize: Int)

}
