package unnamed;

import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;
import app.cylania.widget.dialog.base.OnLayerResultCallback;

/**
 * The pen colour dialog of the answer tool bar closed: the chosen pen settings stay applied.
 */
public final class PenDialogLayerCallback implements OnLayerResultCallback {
    private final AnswerToolView toolView;

    public PenDialogLayerCallback(AnswerToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onDismiss(int dismissType) {
        LogUtils.i(toolView.logTag, "pen color dialog dismiss type=" + dismissType + ", color=" + toolView.penColor + ", size=" + toolView.penSize);
    }
}
