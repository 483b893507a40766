package unnamed;

import app.cylania.videoclass.view.dragview.CourseDragMaskView;

/**
 * Long press of a course window's drag mask: 0 (posted 210 ms after the press) checks whether the
 * press is still held and turns it into a long press, 1 then highlights the mask on the UI thread.
 */
public final class DragTaskRunnable implements Runnable {
    private final CourseDragMaskView view;
    private final int kind;

    public DragTaskRunnable(CourseDragMaskView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            CourseDragMaskView.checkLongPress(view);
        } else {
            CourseDragMaskView.showDragBackground(view);
        }
    }
}
