package unnamed;

import android.view.ScaleGestureDetector;

import app.cylania.videoclass.view.answer.AnswerLayout;

/**
 * Pinch-resizing of the answer board: the board follows the pinch locally, and the final size and
 * position are sent to the others when the pinch ends.
 */
public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final AnswerLayout layout;
    private final int kind;

    public ScaleGestureListener(AnswerLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        AnswerLayout.handleScale(layout, detector, false);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        AnswerLayout.handleScale(layout, detector, true);
    }
}
