/*
 * Adds dialog-level events to the drag layout callback; the show and minimize hooks have empty
 * defaults, so implementers may skip them.
 */
package app.cylania.widget.dialog.common.group

import app.cylania.widget.dialog.common.group.drag.DragGroupLayout

/**
 * 拖拽分组弹窗回调
 */
interface OnDragGroupActionCallback : DragGroupLayout.OnDragGroupCallback {
    fun onGroupDiscussionStateChange(state: Int)

    /**
     * 解散分组讨论
     */
    fun onDisbandGroupDiscussion()

    /**
     * 展示小组讨论
     */
    fun onShowGroupDiscussion() {}

    /**
     * 收起小组讨论
     */
    fun onMinimizeGroupDiscussion() {}

    fun onAllowStudentTurnPagesChange(isAllowStudentTurnPages: Boolean)
}
