/*
 * Grants every permission. Each of the twelve checks that User declares is overridden here to
 * return true, while the base class returns false for all of them. Callers that query through a
 * User reference therefore get unconditional access for an Administrator.
 */
package ai.velmerel.kit.data.doodle.control.authentication

/**
 * 管理员,拥有所有权限
 */
class Administrator(uid: Long) : User(uid) {

    /**
     * Returns true even though the base class returns false.
     */
    override fun canChangeShapePoint(): Boolean {
        return true
    }

    override fun canCopyItem(): Boolean {
        return true
    }

    override fun canCreateItem(): Boolean {
        return true
    }

    override fun canDeleteItem(): Boolean {
        return true
    }

    override fun canLaser(): Boolean {
        return true
    }

    override fun canLockItem(): Boolean {
        return true
    }

    override fun canMoveBoard(): Boolean {
        return true
    }

    override fun canMoveItem(): Boolean {
        return true
    }

    override fun canRotateItem(): Boolean {
        return true
    }

    override fun canScaleItem(): Boolean {
        return true
    }

    override fun canSelectItem(): Boolean {
        return true
    }

    override fun canUndoOrRedo(): Boolean {
        return true
    }
}
