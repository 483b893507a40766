/*
 * Reports the full text of a search field to the adapter's textChangeListener after each edit. The
 * before and during callbacks are left empty.
 */
package app.cylania.course.widget.room.adapter;

import android.text.Editable;
import android.text.TextWatcher;

public final class RoomSearchTextWatcher implements TextWatcher {
    private final RoomListAdapter adapter;

    public RoomSearchTextWatcher(RoomListAdapter adapter) { this.adapter = adapter; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener is read on every edit, so text typed while it is null is never reported
        // later, not even once a listener is set.
        if (adapter.textChangeListener != null) {
            adapter.textChangeListener.setText(s.toString());
        }
    }
}
