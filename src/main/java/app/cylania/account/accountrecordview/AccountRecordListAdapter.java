/*
 * Binds remembered login entries to list rows and turns touches on a row into callbacks on a
 * single AccountListListener. convert fills a row with the entry's account text and resets its
 * colours. onItemTouch recolours the row while it is pressed; on release it reports the entry as
 * either a phone login or an account login, then asks for the list window to be dismissed. The
 * listener field is the only state these paths share, and after removeAll clears it, onItemTouch
 * still recolours rows but reports nothing.
 */
package app.cylania.account.accountrecordview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cylania.R;
import app.cylania.base.BaseAdapter;
import app.cylania.base.ViewHolder;
import app.cylania.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DispatchClickListener;
import unnamed.ItemTouchListener;

public class AccountRecordListAdapter extends BaseAdapter<AccountItemData> {
    /**
     * Null until setAccountListListener is called, and null again after removeAll; each callback
     * site checks it first.
     */
    public AccountListListener listener;

    public void setAccountListListener(AccountListListener listener){
        this.listener = listener;
    }


    public AccountRecordListAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<>());
    }

    // Highlights the pressed row and hands the chosen record to the listener on release.
    public static void onItemTouch(AccountRecordListAdapter adapter, RelativeLayout layout, TextView view,
            AccountItemData data, MotionEvent event) {
        // A press highlights the row. MOVE and CANCEL fall through to the last branch, which
        // restores the normal colours. UP reports the entry. Any other action changes nothing. The
        // release branch does not clear the highlight itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.color_F8F9FB));
            view.setTextColor(ContextCompat.getColor(adapter.context, R.color.colorPrimary));
        } else if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_CANCEL) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The entry is reported only when both it and the listener exist, but the dismiss
                // request below is sent whenever a listener is set, even for a null entry.
                if (data != null && adapter.listener != null) {
                    if (data.isPhone()) {
                        adapter.listener.onLoadPhoneToLoginPage(data);
                    } else {
                        adapter.listener.onLoadAccountToLoginPage(data);
                    }
                }
                AccountListListener listener = adapter.listener;
                if (listener != null) {
                    listener.onDismissAccountListWindow();
                }
            }
        } else {
            layout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.color_FFFFFF));
            view.setTextColor(ContextCompat.getColor(adapter.context, R.color.color_2D2D33));
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void convert(ViewHolder holder, AccountItemData accountItemData) {
        LogUtils.i("AccountRecordListAdapter", "convert刷新");
        RelativeLayout wholeLayout = holder.getView(R.id.account_item_whole_layout);
        TextView account = holder.getView(R.id.accountRecordItem_position);
        View delete = (Button) holder.getView(R.id.recordItem_delete);
        if (wholeLayout!=null){
            wholeLayout.setOnTouchListener(new ItemTouchListener(this,wholeLayout,account,accountItemData));
        }
        // Views are looked up by id and may be absent, so each one is used only when found; the
        // text is also skipped for a null entry.
        if (account!=null && accountItemData!=null){
            account.setText(accountItemData.getUseraccount());
        }
        if (delete!=null){
            delete.setOnClickListener(new DispatchClickListener(0,this,accountItemData));
        }
        // Binding ends with the white background and dark text, so a row bound after being pressed
        // does not keep the highlight colours.
        if (wholeLayout!=null){
            wholeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF));
        }
        if (account!=null){
            account.setTextColor(ContextCompat.getColor(context, R.color.color_2D2D33));
        }
    }



    public void removeAccountFromRecordList(AccountItemData accountItemData) {
        // indexOf compares with equals, which AccountItemData does not override, so only the same
        // instance is found; otherwise -1 is passed to removeItem unchanged.
        int position = datas.indexOf(accountItemData);
        removeItem(position);
    }

    public void removeAll() {
        listener = null;
        removeEndViewData();
    }

    public void refreshData(List<AccountItemData> adapterData, boolean isRefresh) {
        // Clearing comes before copying, so adapterData must be a different list object from
        // datas. With isRefresh false, the caller must notify the adapter before the rows change
        // on screen.
        datas.clear();
        datas.addAll(adapterData);
        if (isRefresh){
            notifyDataSetChanged();
        }
    }




    public interface AccountListListener {
        void onLoadAccountToLoginPage(AccountItemData item);

        void onLoadPhoneToLoginPage(AccountItemData item);

        void onDeleteAccount(AccountItemData accountItemData);

        void onDismissAccountListWindow();
    }
}
