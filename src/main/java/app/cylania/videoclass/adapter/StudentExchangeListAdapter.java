/*
 * Backs the pick list used for an exchange: each row shows one StudentExchangeItemData with an
 * exchange button. The row whose uid matches sourceUser is highlighted and disabled.
 * setCurrentExchangeSourceUser should be called before refreshData, because a refresh whose source
 * ids lack that uid closes the window through StudentExchangeListener instead of updating rows.
 */
package app.cylania.videoclass.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.module.StudentExchangeItemData;
import app.cylania.videoclass.module.UserData;

import java.util.ArrayList;
import java.util.List;

public class StudentExchangeListAdapter extends BaseAdapter<StudentExchangeItemData> {

    public StudentExchangeListener exchangeListener;
    /**
     * Starts as an empty UserData until setCurrentExchangeSourceUser replaces it; refreshData and
     * convert compare uids against it.
     */
    public UserData sourceUser = new UserData();

    public StudentExchangeListAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<>());
    }

    public void refreshData(List<StudentExchangeItemData> list, boolean needNotify, List<Long> sourceIds) {
        // The window is dismissed when the source user is no longer among the given ids
        boolean sourceCancel = true;
        // Example: with source uid 42, ids [7, 42] keep the window and replace the rows. Ids [7],
        // or an empty list, dismiss it and leave the old rows in place.
        for (long id : sourceIds) {
            if (id == sourceUser.getUid()) {
                sourceCancel = false;
                break;
            }
        }
        if(sourceCancel){
            exchangeListener.dismissExchangeWindow();
            return;
        }
        datas.clear();
        datas.addAll(list);
        if (needNotify) {
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        this.exchangeListener = null;
        removeEndViewData();
    }

    public void removeStudentFromExchangeList(StudentExchangeItemData studentExchangeItemData) {
        // The position comes from indexOf, which matches by equals on StudentExchangeItemData.
        removeItem(datas.indexOf(studentExchangeItemData));
    }

    public interface StudentExchangeListener {
        void onExchangeStudent(StudentExchangeItemData tvRoomUserItem,UserData sourceUser);

        void dismissExchangeWindow();
    }

    @Override
    public void convert(ViewHolder holder, StudentExchangeItemData item) {
        LogUtils.i("StudentExchangeListAdapter", "convert刷新");
        TextView nameTv = (TextView) holder.getView(R.id.exchangeItem_name);
        nameTv.setText(item.getNickname());
        // Each row is first reset to white text and an enabled button because row views are
        // reused; only the source user's row is then switched to the highlighted, disabled state.
        nameTv.setTextColor(AndroidApiAdapter.INSTANCE.getColor(R.color.color_FFFFFF));
        Button exchange = (Button) holder.getView(R.id.exchangeItem_exchange);
        if (exchange != null) {
            exchange.setEnabled(true);
            exchange.setBackground(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.base_bg_select_button_selector));
            exchange.setOnClickListener(v -> {
                // The listener is read at click time, so after removeAll clears it the button does
                // nothing.
                if (exchangeListener != null) {
                    exchangeListener.onExchangeStudent(item,sourceUser);
                }
            });
        }
        if (item.getUid() == sourceUser.getUid()) {
            nameTv.setTextColor(AndroidApiAdapter.INSTANCE.getColor(R.color.color_3373FF));
            if (exchange != null) {
                exchange.setEnabled(false);
                exchange.setBackground(AndroidApiAdapter.INSTANCE.getDrawable(R.drawable.base_bg_gray_with_5_9ca0aa_corners));
            }
        }
    }

    public void setStudentExchangeListener(StudentExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    public void setCurrentExchangeSourceUser(UserData user) {
        sourceUser = user;
    }
}
