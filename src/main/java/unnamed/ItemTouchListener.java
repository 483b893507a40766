/*
 * Passes every touch event on one saved-login row to the adapter's static onItemTouch, along with
 * the row layout, account text view and record that were fixed at construction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cylania.account.accountrecordview.AccountItemData;
import app.cylania.account.accountrecordview.AccountRecordListAdapter;

/**
 * Touch on a saved-login row: highlights it and hands the record over on release
 * ({@link AccountRecordListAdapter#onItemTouch}).
 */
public final class ItemTouchListener implements View.OnTouchListener {
    private final AccountRecordListAdapter adapter;
    private final RelativeLayout layout;
    private final TextView accountView;
    private final AccountItemData data;

    public ItemTouchListener(AccountRecordListAdapter adapter, RelativeLayout layout, TextView accountView, AccountItemData data) {
        this.adapter = adapter;
        this.layout = layout;
        this.accountView = accountView;
        this.data = data;
    }

    /**
     * The lint check flags a touch listener that consumes events without calling performClick, and
     * this one never calls it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AccountRecordListAdapter.onItemTouch(adapter, layout, accountView, data, event);
        // Consuming each event, ACTION_DOWN included, makes Android send the rest of the gesture
        // here, so the release reaches onItemTouch.
        return true;
    }
}
