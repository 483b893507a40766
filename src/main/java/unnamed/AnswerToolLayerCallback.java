/*
 * Handles a layer dialog's results for an AnswerToolView. When the dialog is dismissed with reason
 * INVISIBLE, it refreshes the tool adapter. When the dialog reports its size, it repositions the
 * view's more-tools dialog. The move and background-shadow callbacks only pass on to the interface
 * defaults. moreToolsDialog and its child view are null-checked before sizing, but toolAdapter and
 * toolRecyclerView are read without checks.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import app.cylania.R;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.PhoneDataManager;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;
import app.cylania.widget.dialog.base.BaseLayerDialog;
import app.cylania.widget.dialog.base.OnLayerResultCallback;

public final class AnswerToolLayerCallback implements OnLayerResultCallback {
    public final AnswerToolView toolView;

    public AnswerToolLayerCallback(AnswerToolView answerToolView) {
        this.toolView = answerToolView;
    }

    @Override // app.cylania.widget.dialog.base.OnLayerResultCallback
    public void onBeyondScreenMove(int moveX, int moveY) {
        // Adds no behaviour of its own; the default implementation of the interface runs.
        OnLayerResultCallback.super.onBeyondScreenMove(moveX, moveY);
    }

    @Override // app.cylania.widget.dialog.base.OnLayerResultCallback
    public void onClickBackgroundShadow() {
        OnLayerResultCallback.super.onClickBackgroundShadow();
    }

    @Override // app.cylania.widget.dialog.base.OnLayerResultCallback
    public void onDismiss(int dismissType) {
        // Only dismiss reason INVISIBLE refreshes the adapter's more-tools state; any other reason
        // leaves it untouched.
        if (dismissType == View.INVISIBLE) {
            AnswerToolView answerToolView = this.toolView;
            answerToolView.toolAdapter.updateMoreToolState();
        }
    }

    @Override // app.cylania.widget.dialog.base.OnLayerResultCallback
    public void onViewSize(int viewWidth, int viewHeight, int screenWidth, int screenHeight, int popWidth, int popHeight) {
        BaseLayerDialog baseLayerDialog;
        baseLayerDialog = this.toolView.moreToolsDialog;
        // With no dialog or no child view there is nothing to place, so the method returns before
        // any layout change.
        if (baseLayerDialog == null) {
            return;
        }
        View childView = baseLayerDialog.getChildView();
        if (childView == null) {
            return;
        }
        // The y offset is the dp_8 dimension on a pad and dp_4 on any other device.
        float dimens = PhoneDataManager.isPad(this.toolView.getContext()) ? AndroidApiAdapter.getDimens(R.dimen.dp_8) : AndroidApiAdapter.getDimens(R.dimen.dp_4);
        // The dialog view is refreshed first; the child's width and the new position are set after
        // it.
        this.toolView.moreToolsDialog.updateView();
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        // The child takes its own width.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        childView.setLayoutParams(layoutParams);
        // The x offset is the strip width minus popWidth. For example, a 600 px strip and popWidth
        // of 200 gives 400.
        float width = this.toolView.toolRecyclerView.getWidth() - popWidth;
        // Of the six reported sizes only popWidth is used; viewWidth, viewHeight, both screen
        // sizes and popHeight are ignored.
        this.toolView.moreToolsDialog.updataXY(width, dimens);
    }
}
