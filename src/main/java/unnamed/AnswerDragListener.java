/*
 * Relays tap and resize events from a CourseDragMaskView to an AnswerLayout. A tap is checked
 * against the layout's close icon and then its leastIcon. A resize looks up the window's data by
 * id and stores the new size and position as fractions of the blackboard width. It then re-lays
 * out the answer layout and passes the same values to SingnalSendHandler's scaleAnswerBoard.
 */
package unnamed;

import app.cylania.utils.ScreenUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.helper.SingnalSendHandler;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.view.answer.AnswerLayout;
import app.cylania.videoclass.view.answer.AnswerPositionBean;
import app.cylania.videoclass.view.dragview.CourseDragMaskView;

public final class AnswerDragListener implements CourseDragMaskView.IDragScaleListener {
    public final AnswerLayout answerLayout;

    public AnswerDragListener(AnswerLayout answerLayout) {
        this.answerLayout = answerLayout;
    }

    @Override // app.cylania.videoclass.view.dragview.CourseDragMaskView.IDragScaleListener
    public void onClick(long wid, int x, int y) {
        AnswerLayout answerLayout = this.answerLayout;
        // The close icon is tested first, so a point inside both icons triggers only the close
        // action; a point in neither icon does nothing.
        if (ScreenUtils.isTouchPointInView(answerLayout.closeIcon, x, y, answerLayout.getHeight())) {
            answerLayout.onClick(answerLayout.closeIcon);
        } else if (ScreenUtils.isTouchPointInView(answerLayout.leastIcon, x, y, answerLayout.getHeight())) {
            answerLayout.onClick(answerLayout.leastIcon);
        }
    }

    @Override // app.cylania.videoclass.view.dragview.CourseDragMaskView.IDragScaleListener
    public void onScale(long wid, int width, int height) {
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        AnswerLayout answerLayout = this.answerLayout;
        WindowData windowDataByWId = answerLayout.windowDataHolder.getWindowDataByWId(wid);
        // An unknown window id leaves everything unchanged and sends nothing.
        if (windowDataByWId != null) {
            float blackboardActualWidth = classInfo.getBlackboardActualWidth();
            // All four values are divided by the blackboard width, including height and top; with
            // a board width of 1200, a 600 by 300 window becomes 0.5 by 0.25.
            windowDataByWId.setTWidth(width / blackboardActualWidth);
            windowDataByWId.setTHeight(height / blackboardActualWidth);
            windowDataByWId.setTx(answerLayout.dragMaskView.getActualLeft() / blackboardActualWidth);
            windowDataByWId.setTy(answerLayout.dragMaskView.getActualTop() / blackboardActualWidth);
            answerLayout.scaleAnswerLayout(classInfo, windowDataByWId);
            AnswerPositionBean answerPositionBean = new AnswerPositionBean(windowDataByWId.getTWidth(), windowDataByWId.getTHeight(), windowDataByWId.getTx(), windowDataByWId.getTy(), true);
            SingnalSendHandler.Companion companion = SingnalSendHandler.Companion;
            companion.getInstance().scaleAnswerBoard(wid, answerPositionBean);
        }
    }
}
