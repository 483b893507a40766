package unnamed;

import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.view.answer.AnswerLayout;
import app.cylania.videoclass.view.answer.AnswerView;

/**
 * Page changes of an answer board: shows the page tip for the board of windowData.
 */
public final class AnswerPageChangeListener implements AnswerView.IDoodleViewPageChangeListener {
    private final int kind;
    private final AnswerLayout layout;
    private final WindowData windowData;

    public AnswerPageChangeListener(int kind, AnswerLayout layout, WindowData windowData) {
        this.kind = kind;
        this.layout = layout;
        this.windowData = windowData;
    }

    @Override
    public void onPageChanged(long wid, float curPage) {
        AnswerLayout.showPageToast(layout, windowData, wid, curPage);
    }
}
