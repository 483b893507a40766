/*
 * Carries text dialog choices into the view. Size ids go through applySelectedSize, and a new
 * colour is stored on the view and re-sent with the current text size.
 */
package app.cylania.videoclass.view.answer.tool;

import app.cylania.widget.dialog.common.TextColorDialog;

public final class TextColorListener implements TextColorDialog.ITextColorListener {
    public final AnswerToolView toolView;
    public TextColorListener(AnswerToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public final void onTextSize(int textSizeRes) {
        AnswerToolView.applySelectedSize(toolView, textSizeRes, false);
    }
    @Override
    public final void onColor(int color) {
        toolView.textColor = color;
        toolView.toolListener.onSelectedText(color, toolView.textSize);
    }
}
