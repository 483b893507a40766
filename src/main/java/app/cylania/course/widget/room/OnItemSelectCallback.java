/*
 * Reports a chosen item with its type, the whole list it came from and its position.
 */
package app.cylania.course.widget.room;

import app.cylania.course.widget.room.bean.BottomItem;

import java.util.List;

public interface OnItemSelectCallback {
    void selectedItem(int type, List<BottomItem> bottomItemList, BottomItem bottomItem, int position);
}
