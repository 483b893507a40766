/*
 * Handles a tap on the 1080p clarity option of a room list row. When the option was allowed at
 * construction, it shows only the 1080p check mark and reports clarity code 3. Otherwise it calls
 * upInterests on the listener instead.
 */
package app.cylania.course.widget.room.adapter;

import android.view.View;

import app.cylania.R;

import com.chad.library.adapter.base.BaseViewHolder;

// 设置清晰度类型，1：480p,2:720p,3:1080p
public final class ClarityClickListener1080 implements View.OnClickListener {
    private final BaseViewHolder holder;
    private final RoomListAdapter adapter;
    /**
     * Fixed when the listener is built and decides the branch for every click, so a new listener
     * is needed for the branch to change.
     */
    private final boolean selected;

    public ClarityClickListener1080(RoomListAdapter adapter, boolean selected, BaseViewHolder holder) {
        this.adapter = adapter;
        this.selected = selected;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // All three check marks are set each time so that whichever one was shown before is
        // hidden. Code 3 follows the 1:480p, 2:720p, 3:1080p mapping in the comment above.
        if (selected) {
            holder.getView(R.id.imgItem480Selected).setVisibility(View.GONE);
            holder.getView(R.id.imgItem720Selected).setVisibility(View.GONE);
            holder.getView(R.id.imgItem1080Selected).setVisibility(View.VISIBLE);
            // The listener is read from the adapter at click time and may be null, in which case
            // only the check marks change.
            if (adapter.textChangeListener != null) {
                adapter.textChangeListener.setClarity(3);
            }
        } else {
            if (adapter.textChangeListener != null) {
                adapter.textChangeListener.upInterests();
            }
        }
    }
}
