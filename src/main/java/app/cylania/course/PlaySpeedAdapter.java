/*
 * Binds a list of speed labels to course_item_play_speed rows; each row shows its string and, when
 * clicked, passes that same string to the ItemClickListener.
 */
package app.cylania.course;

import android.content.Context;

import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;

import java.util.List;

public class PlaySpeedAdapter extends BaseAdapter<String> {

    public ItemClickListener itemClickListener;

    public PlaySpeedAdapter(Context context, List<String> datas) {
        super(context, R.layout.course_item_play_speed, datas);
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void convert(ViewHolder holder, String data) {
        holder.setText(R.id.tv_speed_item, data);
        // The listener is read when the click happens, not when the row is bound, so one set after
        // binding still works; with none set, clicks do nothing.
        holder.setOnclickListener(R.id.tv_speed_item, v -> {
            if (itemClickListener != null) {
                itemClickListener.onSpeedItemClick(data);
            }
        });
    }

    public interface ItemClickListener {
        void onSpeedItemClick(String data);
    }
}
