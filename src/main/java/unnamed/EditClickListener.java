package unnamed;

import android.view.View;
import android.widget.TextView;

import ai.velmerel.sdk.console.SettingsView;

/**
 * "编辑" of the console settings: toggles choosing the shown items. Leaving it saves the choice as
 * the custom level, so the level text is refreshed too.
 */
public final class EditClickListener implements View.OnClickListener {
    private final SettingsView settingsView;
    private final TextView editText;
    private final TextView levelText;

    public EditClickListener(SettingsView settingsView, TextView editText, TextView levelText) {
        this.settingsView = settingsView;
        this.editText = editText;
        this.levelText = levelText;
    }

    @Override
    public void onClick(View v) {
        boolean editMode = settingsView.adapter.toggleEditMode();
        editText.setText(editMode ? "完成" : "编辑");
        levelText.setText("当前等级:" + settingsView.adapter.getLevelString());
    }
}
