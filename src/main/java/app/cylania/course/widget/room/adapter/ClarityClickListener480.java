/*
 * Handles a tap on the 480p clarity option of a room list row. When the option was allowed at
 * construction, it shows only the 480p check mark and reports clarity code 1. Otherwise it calls
 * upInterests on the listener instead.
 */
package app.cylania.course.widget.room.adapter;

import android.view.View;

import app.cylania.R;

import com.chad.library.adapter.base.BaseViewHolder;

// 设置清晰度类型，1：480p,2:720p,3:1080p
public final class ClarityClickListener480 implements View.OnClickListener {
    private final BaseViewHolder holder;
    private final RoomListAdapter adapter;
    /**
     * Fixed when the listener is built and decides the branch for every click, so a new listener
     * is needed for the branch to change.
     */
    private final boolean selected;

    public ClarityClickListener480(RoomListAdapter adapter, boolean selected, BaseViewHolder holder) {
        this.adapter = adapter;
        this.selected = selected;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (selected) {
            // All three check marks are set each time so that the previous choice is hidden. Code
            // 1 follows the 1:480p, 2:720p, 3:1080p mapping above.
            holder.getView(R.id.imgItem480Selected).setVisibility(View.VISIBLE);
            holder.getView(R.id.imgItem720Selected).setVisibility(View.GONE);
            holder.getView(R.id.imgItem1080Selected).setVisibility(View.GONE);
            // Read from the adapter at click time and may be null, in which case only the check
            // marks change.
            if (adapter.textChangeListener != null) {
                adapter.textChangeListener.setClarity(1);
            }
        } else {
            if (adapter.textChangeListener != null) {
                adapter.textChangeListener.upInterests();
            }
        }
    }
}
