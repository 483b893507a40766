/*
 * Each callback of the create-room list writes into the CreatRoomLayout's own fields and lists,
 * which that screen reads later. The title is also passed on through the screen's callback. A
 * scenario change rebuilds the shown rows from the normal or music list and refreshes the adapter.
 * A clarity change marks the matching resolution row. The benefits notice is a centred dialog
 * whose website text is a clickable link handled by SpanClickListener.
 */
package unnamed;

import android.text.SpannableString;

import java.util.ArrayList;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.widget.room.CreatRoomLayout;
import app.cylania.course.widget.room.adapter.RoomListAdapter;
import app.cylania.course.widget.room.bean.BottomItem;
import app.cylania.utils.DialogUtils;
import app.cylania.utils.StringUtils;

/**
 * Edits made in the rows of the create-room list, kept by the create-room screen: the room name,
 * the scene (general or music), the video clarity, the appraisal row, and the "your benefits"
 * notice for options the account does not have.
 */
public final class TextChangeListener implements RoomListAdapter.OnTextChange {
    private final CreatRoomLayout layout;

    public TextChangeListener(CreatRoomLayout layout) {
        this.layout = layout;
    }

    @Override
    public void setText(String text) {
        // The title is stored even when no callback is set.
        layout.roomTitle = text;
        if (layout.callback != null) {
            layout.callback.onChangeTitle(text);
        }
    }

    @Override
    public void upInterests() {
        ArrayList<String> contactText = new ArrayList<>();
        // Only the website text inside the message becomes clickable, and it is drawn without an
        // underline.
        contactText.add(ConstantUtils.website);
        ArrayList<Boolean> underline = new ArrayList<>();
        underline.add(false);
        SpannableString content = StringUtils.getClickableSpan(
                layout.context.getString(R.string.base_more_message, ConstantUtils.website), contactText, null, underline, new SpanClickListener());
        DialogUtils.showCenterBtn(layout.context, layout.context.getString(R.string.mine_tip_interests), content, "", true, null);
    }

    @Override
    public void setScenario(int scenario) {
        // Choosing the scenario that is already set leaves the list and the adapter untouched.
        if (layout.mScense == scenario) {
            return;
        }
        layout.mScense = scenario;
        layout.displayItems.clear();
        // Scenario 0 shows the normal rows and 1 the music rows. Any other value leaves the list
        // empty before the refresh.
        if (scenario == 0) {
            layout.displayItems.addAll(layout.normalItems);
        } else if (scenario == 1) {
            layout.displayItems.addAll(layout.musicItems);
        }
        layout.refreshAdapter();
    }

    @Override
    public void setClarity(int clarity) {
        layout.resolutionIndex = clarity;
        if (layout.resolutionItems != null) {
            for (int i = 0; i < layout.resolutionItems.size(); i++) {
                BottomItem item = layout.resolutionItems.get(i);
                // Clarity counts from 1. A clarity of 2 selects row index 1, and a clarity of 0
                // clears every row.
                item.setSelected(i == clarity - 1);
            }
        }
    }

    @Override
    public void onAppraisalItemClick() {
        if (layout.callback != null) {
            layout.callback.onAppraisalItemClick();
        }
    }
}
