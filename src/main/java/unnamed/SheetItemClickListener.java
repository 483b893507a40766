package unnamed;

import java.util.List;

import app.cylania.base.dialog.OptionClickListener;
import app.cylania.course.widget.room.bean.BottomItem;
import app.cylania.course.widget.room.item.RoomBottomSheet;

/**
 * A row of the room bottom sheet: an enabled row closes the sheet and is handed, with its list,
 * position and the sheet's type, to the selection callback. A disabled row does nothing.
 */
public final class SheetItemClickListener implements OptionClickListener {
    private final RoomBottomSheet sheet;
    private final BottomItem bottomItem;
    private final List<BottomItem> itemList;
    private final int position;
    private final int type;

    public SheetItemClickListener(RoomBottomSheet sheet, BottomItem bottomItem, List<BottomItem> itemList, int position, int type) {
        this.sheet = sheet;
        this.bottomItem = bottomItem;
        this.itemList = itemList;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onClick(int index) {
        if (!bottomItem.isEnable()) {
            return;
        }
        sheet.disMiss();
        if (sheet.itemSelectCallback != null) {
            sheet.itemSelectCallback.selectedItem(type, itemList, bottomItem, position);
        }
    }
}
