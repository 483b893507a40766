package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import ai.velmerel.kit.data.doodle.items.DoodleText;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;

/**
 * Typing in the answer tool bar's input bar: the text goes into the doodle text being edited.
 */
public final class InputTextWatcher implements TextWatcher {
    private final AnswerToolView toolView;
    private final int kind;

    public InputTextWatcher(AnswerToolView toolView, int kind) {
        this.toolView = toolView;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DoodleText editingText = toolView.editingText;
        String text = s == null ? "" : s.toString();
        // Nothing being edited, or the echo of refreshInput's setText: the doodle stays as it is.
        if (editingText == null || text.equals(editingText.getText())) {
            return;
        }
        try {
            editingText.setText(text);
        } catch (Exception e) {
            LogUtils.e(toolView.logTag, "onTextChanged: " + e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
