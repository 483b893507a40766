/*
 * Each listener is built for one mode row. A click first checks availability, then rewrites both
 * rows of the same holder so that one is highlighted, and finally reports the mode.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import app.cylania.R;
import app.cylania.course.widget.room.adapter.RoomListAdapter;

/**
 * Class mode row of the create-room list (0 general, 1 music): an available mode is highlighted
 * and sent to the screen; an unavailable one shows the interests notice.
 */
public final class ModeClickListener implements View.OnClickListener {
    private final RoomListAdapter adapter;
    private final boolean available;
    private final BaseViewHolder holder;
    private final int mode;

    public ModeClickListener(RoomListAdapter adapter, boolean available, BaseViewHolder holder, int mode) {
        this.adapter = adapter;
        this.available = available;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // An unavailable mode leaves the rows untouched and only triggers the interests notice.
        if (!available) {
            if (adapter.textChangeListener != null) {
                adapter.textChangeListener.upInterests();
            }
            return;
        }
        // Any mode other than 0 is highlighted as music, yet setScenario receives the raw mode
        // value.
        boolean general = mode == 0;
        // The general and music views are set as mirror images, so both rows stay consistent
        // whichever was selected before.
        holder.getView(R.id.llGeneral).setBackgroundResource(general ? R.drawable.main_model_selected : R.drawable.main_model_bg);
        holder.getView(R.id.imgItemGeneral).setVisibility(general ? View.VISIBLE : View.GONE);
        holder.getView(R.id.vItemGeneralLine).setVisibility(general ? View.VISIBLE : View.GONE);
        holder.getView(R.id.llMusic).setBackgroundResource(general ? R.drawable.main_model_bg : R.drawable.main_model_selected);
        holder.getView(R.id.imgItemMusic).setVisibility(general ? View.GONE : View.VISIBLE);
        holder.getView(R.id.vItemMusicLine).setVisibility(general ? View.GONE : View.VISIBLE);
        if (adapter.textChangeListener != null) {
            adapter.textChangeListener.setScenario(mode);
        }
    }
}
