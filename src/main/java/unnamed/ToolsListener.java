/*
 * Each choice made on the answer tool bar looks up the board in view through
 * AnswerLayout.findCurrentShowAnswerView. If there is no such board, the choice is dropped. Clear,
 * undo and redo act on the board at once, and photo and more are left to other handlers. Every
 * other tool type becomes the board's drawing function, while text, pen and line settings are
 * written onto the board's properties.
 */
package unnamed;

import app.cylania.videoclass.view.answer.AnswerLayout;
import app.cylania.videoclass.view.answer.AnswerView;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;

/**
 * The answer board's tool bar applies its choices to the board in view.
 */
public final class ToolsListener implements AnswerToolView.IAnswerToolListener {
    private final AnswerLayout layout;

    public ToolsListener(AnswerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSelectedTool(int toolType) {
        AnswerView view = AnswerLayout.findCurrentShowAnswerView(layout);
        // With no board in view, the tool choice is ignored.
        if (view == null) {
            return;
        }
        switch (toolType) {
            case AnswerToolView.ANSWER_TOOL_CLEAR_SCREEN:
                view.clearCurrentPageData();
                break;
            case AnswerToolView.ANSWER_TOOL_UNDO:
                view.undo();
                break;
            case AnswerToolView.ANSWER_TOOL_REDO:
                view.redo();
                break;
            case AnswerToolView.ANSWER_TOOL_SELECT_PHOTO:
            // Photo and more do nothing to the board here.
            case AnswerToolView.ANSWER_TOOL_MORE:
                break;
            // Any other tool type, such as pen or text, is passed to the board as its drawing
            // function.
            default:
                view.setFunction(toolType);
                break;
        }
    }

    @Override
    public void onSelectedText(int textColor, float textSize) {
        AnswerView view = AnswerLayout.findCurrentShowAnswerView(layout);
        if (view != null) {
            view.setTextSize(textSize);
            // The colour is set together with the text tool type so that it applies to text rather
            // than to the pen.
            view.setColor(textColor, AnswerToolView.ANSWER_TOOL_TEXT);
        }
    }

    @Override
    public void onSelectedPen(int penColor, float penSize, int penType) {
        AnswerView view = AnswerLayout.findCurrentShowAnswerView(layout);
        if (view != null) {
            view.setPenSize(penSize);
            view.setShape(penType);
            // Size and shape are set before the colour, which is tagged with the pen tool type.
            view.setColor(penColor, AnswerToolView.ANSWER_TOOL_PEN);
        }
    }

    @Override
    public void onSelectedLineType(int type, boolean horizontal) {
        AnswerView view = AnswerLayout.findCurrentShowAnswerView(layout);
        if (view != null) {
            // Both the line type and its horizontal flag are passed through unchanged.
            view.setLineType(type, horizontal);
        }
    }
}
