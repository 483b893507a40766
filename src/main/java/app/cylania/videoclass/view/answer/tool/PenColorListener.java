/*
 * Carries pen dialog choices into AnswerToolView. Each callback updates the shared pen field and
 * re-sends colour, size and shape together to the tool listener. For students, the colour is also
 * stored through RandomPenUtils.
 */
package app.cylania.videoclass.view.answer.tool;

import app.cylania.ConstantUtils;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.RandomPenUtils;
import app.cylania.widget.dialog.common.PenColorDialog;

public final class PenColorListener implements PenColorDialog.IPenColorListener {
    public final AnswerToolView toolView;
    public PenColorListener(AnswerToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public final void onPenSize(int penSizeRes) {
        AnswerToolView.applySelectedSize(toolView, penSizeRes, true);
    }
    @Override
    public final void onColor(int color) {
        toolView.penColor = color;
        int roleType = ClassConfigManager.Companion.getRoleType();
        if (ConstantUtils.isStudent(roleType)) { //学生，记录画笔颜色状态
            RandomPenUtils.setRandomPenColor(2, toolView.penColor); // 画笔颜色
        }
        toolView.toolListener.onSelectedPen(toolView.penColor, toolView.penSize, toolView.penShape);
    }
    @Override
    public final void onPenShape(int penShape) {
        // The shape is kept on the view, so later pen selections reuse it.
        toolView.penShape = penShape;
        toolView.toolListener.onSelectedPen(toolView.penColor, toolView.penSize, penShape);
    }

    @Override
    public final void onLineType(int type, boolean horizontal) {
        // The line type is only forwarded; it is not kept on the view.
        toolView.toolListener.onSelectedLineType(type, horizontal);
    }
}
