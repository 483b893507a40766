/*
 * Handles taps in the more-tools dialog. Each choice records a tool in the view's selectedTool and
 * does that tool's extra work, such as opening a colour dialog or sending a report. It then tells
 * the tool listener, and the dialog is closed after the switch.
 */
package app.cylania.videoclass.view.answer.tool;

import android.view.View;

import app.cylania.videoclass.helper.ReportHandler;

public final class ToolItemClickListener implements AnswerToolAdapter.IAnswerToolItemClickListener {
   public final AnswerToolView toolView;
   public ToolItemClickListener(AnswerToolView toolView) {
       this.toolView = toolView;
   }

   @Override
   public final void onItemClick(View v, int position) {
       // Any choice except clear screen clears the bar's own selection, since the tool now comes
       // from this dialog. Clear screen leaves the bar tool selected.
       if (position != AnswerToolView.ANSWER_TOOL_CLEAR_SCREEN) toolView.toolAdapter.setUnselectedState();
       switch (position) {
           case AnswerToolView.ANSWER_TOOL_PEN -> {
               toolView.selectedTool = AnswerToolView.ANSWER_TOOL_PEN;
               if (toolView.editingText != null) {
                   toolView.editingText.done();
                   toolView.editingText = null;
               }
               toolView.hideInput();
               // pen color
               toolView.showPenColorDialog(toolView.toolRecyclerView);
               toolView.toolListener.onSelectedPen(toolView.penColor, toolView.penSize, toolView.penShape);
           }
           case AnswerToolView.ANSWER_TOOL_ERASE -> {// eraser
               toolView.selectedTool = AnswerToolView.ANSWER_TOOL_ERASE;
               ReportHandler.Companion.getInstance().sendClickRubberEvent();
               toolView.toolListener.onSelectedTool(AnswerToolView.ANSWER_TOOL_ERASE);
           }
           case AnswerToolView.ANSWER_TOOL_HAND_MOVE -> {
               toolView.selectedTool = AnswerToolView.ANSWER_TOOL_HAND_MOVE;
               toolView.toolListener.onSelectedTool(AnswerToolView.ANSWER_TOOL_HAND_MOVE);
           }
           case AnswerToolView.ANSWER_TOOL_LASER -> {//laser
               toolView.selectedTool = AnswerToolView.ANSWER_TOOL_LASER;
               ReportHandler.Companion.getInstance().sendClickLaserPenEvent();
               toolView.toolListener.onSelectedTool(AnswerToolView.ANSWER_TOOL_LASER);
           }
           case AnswerToolView.ANSWER_TOOL_TEXT -> {
               toolView.selectedTool = AnswerToolView.ANSWER_TOOL_TEXT;
               toolView.showTextColorDialog(toolView.toolRecyclerView);
               toolView.toolListener.onSelectedText(toolView.textColor, toolView.textSize);
           }
           case AnswerToolView.ANSWER_TOOL_SELECT_PHOTO -> {
               // Photo records hand move as the selected tool while telling the listener photo.
               toolView.selectedTool = AnswerToolView.ANSWER_TOOL_HAND_MOVE;
               toolView.toolListener.onSelectedTool(AnswerToolView.ANSWER_TOOL_SELECT_PHOTO);
           }
           case AnswerToolView.ANSWER_TOOL_CLEAR_SCREEN -> {
               toolView.selectedTool = AnswerToolView.ANSWER_TOOL_CLEAR_SCREEN;
               toolView.toolListener.onSelectedTool(AnswerToolView.ANSWER_TOOL_CLEAR_SCREEN);
           }
       }
       // The dialog is closed after every tap, including positions that match no case.
       toolView.moreToolsDialog.dismiss(View.INVISIBLE);
   }
}
