/*
 * Identifies a participant by uid and answers permission queries. Every check here returns false,
 * so a plain User, or a Guest that overrides nothing, is denied each action. Subclasses such as
 * Administrator grant access by overriding individual checks. The checks take no arguments, so
 * each answer depends only on the concrete class.
 */
package ai.velmerel.kit.data.doodle.control.authentication

/**
 * 团队作战，用户互动识别的信息
 *
 */
open class User(val uid: Long) {

    /**
     * 是否可以历史的undo和redo操作
     */
    open fun canUndoOrRedo(): Boolean {
        // Denied by default; subclasses grant access only by overriding this.
        return false
    }

    /**
     * 图层是否可以被移动
     */
    open fun canMoveBoard(): Boolean {
        return false
    }

    /**
     * 是否可以改变ShapePoint的关键点,主要是图形的点和贝塞尔的点
     */
    open fun canChangeShapePoint(): Boolean {
        return false
    }

    /**
     * 是否可以选择Item
     */
    open fun canSelectItem(): Boolean {
        return false
    }

    /**
     * 是否可以移动Item
     */
    open fun canMoveItem(): Boolean {
        return false
    }

    /**
     * 是否可以放大或缩小Item
     */
    open fun canScaleItem(): Boolean {
        return false
    }

    /**
     * 是否可以旋转Item
     */
    open fun canRotateItem(): Boolean {
        return false
    }

    /**
     * 是否可以复制item
     */
    open fun canCopyItem(): Boolean {
        return false
    }

    /**
     * 是否可以删除item
     */
    open fun canDeleteItem(): Boolean {
        return false
    }

    /**
     * 是否可以激光
     */
    open fun canLaser(): Boolean {
        return false
    }

    /**
     * 是否可以创建item
     */
    open fun canCreateItem(): Boolean {
        return false
    }

    /**
     * 是否可以锁定ltem
     */
    open fun canLockItem(): Boolean {
        // Like every check above, this one denies unless a subclass overrides it.
        return false
    }

}
