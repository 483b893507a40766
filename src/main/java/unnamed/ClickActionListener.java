/*
 * Click handler that, for variant 0, closes text entry on an answer tool view. It hides the input
 * and then finishes any text item still being edited. Every other variant does nothing.
 */
package unnamed;

import ai.velmerel.kit.data.doodle.items.DoodleText;

import android.view.View;

import app.cylania.videoclass.view.answer.tool.AnswerToolView;


/**
 * Variant 0 expects an AnswerToolView as target; a wrong target type throws ClassCastException.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int variant;
    public final Object target;

    public ClickActionListener(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                AnswerToolView answerToolView = (AnswerToolView) this.target;
                answerToolView.hideInput();
                DoodleText doodleText = answerToolView.editingText;
                // Finishing the pending text and clearing the field means a second click only
                // hides the input again.
                if (doodleText != null) {
                    doodleText.done();
                    answerToolView.editingText = null;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
