// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; the type picks the layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
