/*
 * Grants every permission: each of User's eleven checks is overridden to return true.
 */
package ai.velmerel.kit.data.doodle.authentication

class Administrator(uid:Long):User(uid) {
    override fun canCreateItem() = true
    override fun canDeleteItem() = true
    override fun canCopyItem() = true
    override fun canRotateItem() = true
    override fun canScaleItem() = true
    override fun canMoveBoard() = true
    override fun canUndoOrRedo() = true
    override fun canSelectItem() = true
    override fun canMoveItem() = true
    override fun canLaser() = true
    override fun canLockItem() = true
}
