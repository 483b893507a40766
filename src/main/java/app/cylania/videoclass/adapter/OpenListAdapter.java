/*
 * Shows rows in three layouts chosen by each bean's viewType: types 0 and 1 are plain text views,
 * and type 2 shows an icon, a name and a remove button. Callers replace the whole list with
 * refreshData, then move the checked highlight with replacesTypeBtnState or refreshBtnState, or
 * drop rows with removeData; each of these changes redraws the full list. Row and remove taps are
 * wired to listener objects that receive this adapter and the bean, while the owner sets and
 * clears openListOnClick.
 */
package app.cylania.videoclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.DataCreateManager;
import app.cylania.videoclass.control.classdata.DataTransformWindowData;
import app.cylania.videoclass.module.WindowData;

import java.util.ArrayList;

public class OpenListAdapter extends BaseAdapter<OpenListAdapter.OpenListBean> {


    public static final String OPENLIST_WINDOW_NO_CLICK = "openlist_window_no_click";
    public static final String OPENLIST_WINDOW_GADGET   = "openlist_window_gadget";
    public static final String OPENLIST_WINDOW_COURSEWARE   = "openlist_window_courseware";
    /**
     * Public callback holder; unOpenListOnClick sets it to null.
     */
    public        OpenListOnClick openListOnClick;

    public OpenListAdapter(Context context) {
        super(context, R.layout.vclass_openlist_item_type_2, new ArrayList<>());
    }

    @Override
    public int getItemViewType(int position) {
        // viewType 1 and 2 map to themselves and any other value maps to 0, so onCreateViewHolder
        // always finds a layout.
        return datas.get(position).viewType == 1 ? 1 : datas.get(position).viewType == 2 ? 2 : 0;
    }

    public void refreshData(ArrayList<OpenListBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Among rows sharing windowId, only the row with a matching wid can be checked, and all others
     * are cleared. For rows 5 and 6 of one window, (id, 6, true) checks 6 and unchecks 5. windowId
     * itself must not be null.
     */
    public void replacesTypeBtnState(String windowId, long wid, boolean isCheckOut) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                OpenListBean data = datas.get(i);
                if (windowId.equals(data.windowId)) {
                    data.isCheckout = data.wid == wid && isCheckOut;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the first row with this wid and redraws only when its state actually differs.
     * Later rows with the same wid are left alone.
     */
    public void refreshBtnState(long wid, boolean checkOut) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).wid == wid) {
                    if (datas.get(i).isCheckout != checkOut) {
                        datas.get(i).isCheckout = checkOut;
                        notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Walks backwards so a removal does not shift rows still to be checked, and removes every row
     * with this wid. A null wid matches nothing.
     */
    public void removeData(Long wid) {
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (Long.valueOf(datas.get(i).wid).equals(wid)) {
                datas.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void setOpenListOnClick(OpenListOnClick openListOnClick) {
        this.openListOnClick = openListOnClick;
    }

    public void unOpenListOnClick() {
        this.openListOnClick = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutId is set before the base class creates the holder, so each new holder uses the
        // layout of its view type.
        if (viewType == 0) {
            layoutId = R.layout.vclass_openlist_item_type_0;
        } else if (viewType == 1) {
            layoutId = R.layout.vclass_openlist_item_type_1;
        } else if (viewType == 2) {
            layoutId = R.layout.vclass_openlist_item_type_2;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, OpenListBean item) {
        // The background is set in both cases, so a reused row loses the pressed highlight when it
        // is no longer checked.
        if (item.isCheckout) {
            holder.itemView.setBackground(AndroidApiAdapter.getDrawable(R.drawable.tools_box_item_bg_pressed));
        } else {
            holder.itemView.setBackground(null);
        }
        int viewType = item.viewType;
        if (viewType == 0) {
            ((TextView) holder.itemView).setText(item.msg);
            // Type 0 and 1 layouts are used as TextView roots, and only type 0 gets a click
            // listener.
            holder.itemView.setOnClickListener(new OpenListItemClickListener(this, item));
        } else if (viewType == 1) {
            ((TextView) holder.itemView).setText(item.msg);
        } else if (viewType == 2) {
            ImageView openListIcon = holder.itemView.findViewById(R.id.openListIcon);
            TextView  openListName = holder.itemView.findViewById(R.id.openListName);
            ImageView openListRemove = holder.itemView.findViewById(R.id.openListRemove);
            openListIcon.setImageDrawable(AndroidApiAdapter.getDrawable(item.viewIcon));
            openListName.setText(item.msg);
            holder.itemView.setOnClickListener(new OpenListDetailClickListener(this, item));
            // The remove button is hidden only when the window, found by wid in the entered group,
            // is a copy. A missing manager, group data or window leaves it visible.
            DataCreateManager dataCreateManager = ClassDataManager.getInstance().getMDataCreateManager();
            DataTransformWindowData dtwd=dataCreateManager!=null ? dataCreateManager.byGroupIdFindDataTransformWindowData(ClassConfigManager.Companion.getEnterGroupId()):null;
            WindowData windowData=dtwd!=null ? dtwd.getWindowDataByWId(item.wid) : null;
            boolean isCopy=windowData!=null&&windowData.isCopy();
            openListRemove.setVisibility(isCopy ? View.GONE : View.VISIBLE);
            openListRemove.setOnClickListener(new OpenListRemoveClickListener(this, item));
        }
    }

    public static class OpenListBean {
        public int     viewType;
        public String  msg;
        public String  windowId;
        public int     viewIcon    = 0;
        public boolean isCheckout  = false;
        /**
         * wid stays -1 and viewIcon stays 0 unless a constructor that takes them is used.
         */
        public long    wid         = -1;
        public String  sourceId;
        public boolean isCopyFromMainRoom  = false;

        public OpenListBean(int viewType, String msg,String windowId) {
            this.viewType = viewType;
            this.msg = msg;
            this.windowId = windowId;
        }
        public OpenListBean(int viewType, String msg, String windowId,boolean isCopyFromMainRoom) {
            this.viewType = viewType;
            this.msg = msg;
            this.windowId = windowId;
            this.isCopyFromMainRoom=isCopyFromMainRoom;
        }
        public OpenListBean(int viewType, String msg, long wid, boolean isCheckOut, String windowId) {
            this.viewType = viewType;
            this.msg = msg;
            this.wid = wid;
            this.windowId = windowId;
            this.isCheckout = isCheckOut;
        }
        public OpenListBean(int viewType, int viewIcon, boolean isCheckout, String msg, long wid,String sourceId,String windowId) {
            this.viewType = viewType;
            this.viewIcon = viewIcon;
            this.isCheckout = isCheckout;
            this.msg = msg;
            this.wid = wid;
            this.sourceId = sourceId;
            this.windowId = windowId;
        }
    }

    public interface OpenListOnClick {
        void onItemClick(OpenListBean item);

        void onRemoveItem(OpenListBean item);
    }
}
