/*
 * Forwards the final text of each edit in an editor row to the RoomListAdapter's OnTextChange
 * listener. The listener is read from the adapter on every change rather than kept here, so one
 * set after binding still receives text. While no listener is set, changes are dropped.
 */
package app.cylania.course.widget.room.adapter;

import android.text.Editable;
import android.text.TextWatcher;

public final class EditorTextWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (adapter.textChangeListener != null) {
            RoomListAdapter.OnTextChange onTextChange  = adapter.textChangeListener;
            onTextChange.setText(editable.toString());
        }
    }

    public final RoomListAdapter adapter;

    public EditorTextWatcher( RoomListAdapter adapter) {
        this.adapter = adapter;
    }


}
