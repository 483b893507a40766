/*
 * Serves the create-room list twice: as its row click handler and as the bottom sheet's selection
 * callback. Rows carry an index that is compared to CONFIG_LIST ordinals to pick a picker. The
 * seat sheet gets that same index as its type, so selectedItem can find the row again through
 * findRoomUiData. A choice updates the sheet's flags, the layout's stored index and the row's
 * text, then refreshes the list.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import app.cylania.R;
import app.cylania.course.util.ClassRoomInfoUtils;
import app.cylania.course.widget.room.CreatRoomLayout;
import app.cylania.course.widget.room.OnItemSelectCallback;
import app.cylania.course.widget.room.bean.BottomItem;
import app.cylania.course.widget.room.bean.RoomUiData;

/**
 * Choices of the create-room list. A tap on a choice row opens its picker (start time, duration,
 * layout, class mode, seat mode; the bottom sheet gets the row's index as its type); an option
 * picked in the bottom sheet is marked, written into its row and kept for the upload.
 */
public final class ItemSelectListener implements BaseQuickAdapter.OnItemClickListener, OnItemSelectCallback {
    private final CreatRoomLayout layout;

    public ItemSelectListener(CreatRoomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position outside the adapter's data returns at once.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        RoomUiData item = (RoomUiData) adapter.getData().get(position);
        // Hidden or disabled rows ignore taps.
        if (item == null || !item.isShow() || !item.isEnable()) {
            return;
        }
        int index = item.getIndex();
        if (index == ClassRoomInfoUtils.CONFIG_LIST.CLASS_START_TIME_INDEX.ordinal()) {
            layout.chooseStartTime(index);
        } else if (index == ClassRoomInfoUtils.CONFIG_LIST.CLASS_DURATION_INDEX.ordinal()) {
            layout.chooseDurationTime(index);
        } else if (index == ClassRoomInfoUtils.CONFIG_LIST.CLASS_LAYOUT_INDEX.ordinal()) {
            layout.chooseRoomLayout(index);
        } else if (index == ClassRoomInfoUtils.CONFIG_LIST.CLASS_SOUND_MODE_INDEX.ordinal()) {
            layout.chooseRoomMode(index);
        } else if (index == ClassRoomInfoUtils.CONFIG_LIST.CLASS_SEAT_MODE.ordinal()) {
            // Called before the null check, and the sheet opens only if it exists and there are
            // seat items.
            layout.checkRoomBottomSheet();
            if (layout.bottomSheet != null && layout.seatModeItems != null && !layout.seatModeItems.isEmpty()) {
                layout.bottomSheet.setTitle(layout.context.getString(R.string.seat_mode))
                        .setItemList(layout.seatModeItems, index)
                        .setBottomSheetDialog()
                        .show();
            }
        }
    }

    @Override
    public void selectedItem(int type, List<BottomItem> bottomItemList, BottomItem bottomItem, int position) {
        // Single choice: with three items and position 1 the flags become false, true, false.
        for (int i = 0; i < bottomItemList.size(); i++) {
            bottomItemList.get(i).setSelected(i == position);
        }
        // Only sound mode and seat mode keep the chosen index on the layout; other types only
        // update their row.
        if (type == ClassRoomInfoUtils.CONFIG_LIST.CLASS_SOUND_MODE_INDEX.ordinal()) {
            layout.musicIndex = position;
        } else if (type == ClassRoomInfoUtils.CONFIG_LIST.CLASS_SEAT_MODE.ordinal()) {
            layout.seatIndex = position;
        }
        // With no matching row the text stays as it was, but the list is still refreshed.
        RoomUiData row = layout.findRoomUiData(type);
        if (row != null) {
            row.setSelectedLocation(position);
            row.setTextContent(bottomItem.getText());
        }
        layout.refreshAdapter();
    }
}
