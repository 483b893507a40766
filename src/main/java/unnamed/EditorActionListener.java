/*
 * Runs the roster's name search from the keyboard: the search or done action, or a hardware Enter
 * key-down, hides the keyboard and searches the field's current text.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.cylania.utils.Keyboard.NKKeyboardHelper;
import app.cylania.videoclass.view.register.BaseRegisterListLayout;

/**
 * The keyboard's search/done key in the roster's search box (kind 1): searches like the search
 * icon does.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    private final BaseRegisterListLayout layout;
    private final int kind;

    public EditorActionListener(BaseRegisterListLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event can be null for IME action keys, so it is checked first.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        // Returning false for other actions lets the text view apply its default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && !enter) {
            return false;
        }
        NKKeyboardHelper.hideKeyboard(layout.mEtSearchKey);
        layout.bySearchName(layout.mEtSearchKey.getText().toString());
        return true;
    }
}
