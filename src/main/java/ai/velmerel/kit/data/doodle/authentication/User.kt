/*
 * Base role whose permission checks all default to false. Subclasses such as Administrator
 * override them to allow actions, and the uid is fixed when the object is constructed.
 */
package ai.velmerel.kit.data.doodle.authentication

open class User(val uid:Long) {
    open fun canCreateItem():Boolean = false
    open fun canDeleteItem():Boolean = false
    open fun canCopyItem():Boolean = false
    open fun canRotateItem():Boolean = false
    open fun canScaleItem():Boolean = false
    open fun canMoveBoard():Boolean = false
    open fun canUndoOrRedo():Boolean = false
    open fun canSelectItem():Boolean = false
    open fun canMoveItem():Boolean = false
    open fun canLaser():Boolean = false
    open fun canLockItem():Boolean = false
}
