package unnamed;

import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseViewHolder;

import app.cylania.R;

/**
 * Clear button of a text row of the create-room list: empties the field; its watcher then sends
 * the empty text to the screen.
 */
public final class EditorCloseClickListener implements View.OnClickListener {
    private final BaseViewHolder holder;

    public EditorCloseClickListener(BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EditText editText = holder.getView(R.id.etEditorItemName);
        if (editText != null && editText.isEnabled()) {
            editText.setText("");
        }
    }
}
