package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import app.cylania.utils.NewSpUtils;

/**
 * The debug screen's tools page address: each edit is stored as the custom tools URL that the
 * classroom's tool windows load.
 */
public final class ToolsUrlWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        NewSpUtils.saveData("tools_h5_tools", s == null ? "" : s.toString().trim());
    }
}
