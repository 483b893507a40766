package unnamed;

import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;
import app.cylania.widget.dialog.base.OnLayerResultCallback;

/**
 * The text colour dialog of the answer tool bar closed: the chosen text settings stay applied.
 */
public final class TextDialogLayerCallback implements OnLayerResultCallback {
    private final AnswerToolView toolView;

    public TextDialogLayerCallback(AnswerToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onDismiss(int dismissType) {
        LogUtils.i(toolView.logTag, "text color dialog dismiss type=" + dismissType + ", color=" + toolView.textColor + ", size=" + toolView.textSize);
    }
}
