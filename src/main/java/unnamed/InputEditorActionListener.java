package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import ai.velmerel.kit.data.doodle.items.DoodleText;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;

/**
 * The keyboard's Done key in the answer tool bar's input bar: finishes the edited doodle text like
 * the complete button.
 */
public final class InputEditorActionListener implements TextView.OnEditorActionListener {
    private final AnswerToolView toolView;
    private final int kind;

    public InputEditorActionListener(AnswerToolView toolView, int kind) {
        this.toolView = toolView;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        toolView.hideInput();
        DoodleText editingText = toolView.editingText;
        if (editingText != null) {
            editingText.done();
            toolView.editingText = null;
        }
        return true;
    }
}
