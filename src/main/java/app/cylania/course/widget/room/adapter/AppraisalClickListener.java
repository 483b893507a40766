/*
 * Forwards a tap on the whole-class appraisal row to the adapter's textChangeListener after
 * logging it, and does nothing more when no listener is set.
 */
package app.cylania.course.widget.room.adapter;

import android.view.View;

import app.cylania.utils.LogUtils;

/**
 * 创建房间全员课堂评价点击事件
 */
public final class AppraisalClickListener implements View.OnClickListener {
    private final RoomListAdapter adapter;

    public AppraisalClickListener(RoomListAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onClick(View v) {
        LogUtils.i("Appraisal llItem onClick");
        if (adapter.textChangeListener != null) {
            adapter.textChangeListener.onAppraisalItemClick();
        }
    }
}
