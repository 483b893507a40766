/*
 * Serves as the base RecyclerView adapter for a plain item list. A subclass fills a holder from
 * one item in convert, and the base keeps the list, creates holders and sends a targeted change
 * notice for each edit. The constructor and setDatas replace a null list with an empty ArrayList,
 * so datas is never null after either. The list passed in is stored as it is, so later edits here
 * and by the caller act on the same object.
 */
package app.cylania.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each bound into a {@link ViewHolder} inflated from
 * layoutId (a subclass may change layoutId per view type before calling super.onCreateViewHolder).
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public Context context;
    public int layoutId;
    public List<T> datas;

    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public abstract void convert(ViewHolder holder, T data);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.get(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes datas directly, one row per item, so the item count must match datas.
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setDatas(List<T> list) {
        datas = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Positions outside the list are ignored, with no notice.
        if (position < 0 || position >= datas.size()) {
            return;
        }
        datas.remove(position);
        notifyItemRemoved(position);
        // The rows after the removed one are rebound so that anything showing a position updates.
        // For example, removing index 2 of 5 leaves 4 items and rebinds positions 2 and 3.
        notifyItemRangeChanged(position, datas.size() - position);
    }

    /**
     * Has the same effect as clearDatas: all items go and every row is redrawn.
     */
    public void removeEndViewData() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void addData(T data) {
        datas.add(data);
        // After add, the new item sits at size - 1, the last position.
        notifyItemInserted(datas.size() - 1);
    }

    public void insertDataAtTop(T data) {
        datas.add(0, data);
        // Existing rows shift down by one, and the new item becomes position 0.
        notifyItemInserted(0);
    }

    public List<T> getDatas() {
        return datas;
    }

    public void addDatas(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // start is the old size. For example, 4 items plus 3 new ones notify the range 4 to 6.
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }
}
