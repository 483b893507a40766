package unnamed;

import app.cylania.videoclass.view.answer.AnswerLayout;
import app.cylania.widget.dialog.base.OnLayerResultCallback;

/**
 * The answer list dialog of the answer board title closed (also by a tap outside it): its arrow
 * turns back to the closed position, as the title's own toggle does.
 */
public final class LayerResultListener implements OnLayerResultCallback {
    private final AnswerLayout layout;

    public LayerResultListener(AnswerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(int dismissType) {
        if (layout.selectedArrow != null) {
            layout.selectedArrow.setRotation(180f);
        }
    }
}
