/*
 * Panel callbacks, most keyed by a window id wid, for pages, selection, undo/redo sizes,
 * scrolling, editing and downloads. Only onPage, onEditSelectedItem and goPage lack default no-op
 * bodies.
 */
package app.cylania.videoclass.module

import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import app.cylania.thread.ThreadData

interface IPanelViewListener {
    fun onPage(wid: Long,page: String)
    /**
     * 选中Item
     *
     * @param item
     * @param isSelected
     */
    fun onSelectableItem(
        wid: Long,
        item: IDoodleSelectableItem?,
        isSelected: Boolean
    ) {
    }
    fun onItemURStackSizeChanged(wid: Long,undoSize: Int, redoSize: Int) {
    }
    fun onSyncScroll(wid: Long,enable: Boolean, page: Float) {
    }
    fun onEditSelectedItem(editItem: IDoodleSelectableItem?, wid: Long, isEditing: Boolean)
    /**
     * Argument order here is page then wid, unlike the other callbacks.
     */
    fun onEditPage(page: String, mWid: Long) {
    }

    fun onDownLoad(threadData: ThreadData, isVisibility: Boolean) {}
    fun goPage(wid: Long, page: Float, groupId: Long)
}
