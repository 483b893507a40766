/*
 * Shows a circular progress animation with an optional message. initView colours and starts the
 * animation, then copies the constructor message into messageView if it is non-empty. dismiss
 * stops the animation before closing. setMessage writes directly to messageView, so it depends on
 * initView having run.
 */
package app.cylania.base.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.cylania.R;
import app.cylania.widget.CircularView;

import org.jetbrains.annotations.NotNull;

public class LoadingDialog extends BaseDialog {
    public CircularView loadingView;
    public TextView messageView;
    public String message;

    public LoadingDialog(@NonNull Activity ctx) {
        super(ctx, R.style.BaseDialog);
    }

    public LoadingDialog(@NonNull Activity ctx, String message) {
        super(ctx, R.style.BaseDialog);
        // Kept until initView runs, which then copies it into messageView.
        this.message = message;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.base_dialog_loading;
    }

    public void clearAnim() {
        // Stops the animation without closing the dialog.
        loadingView.stopAnim();
    }

    @Override
    public void dismiss() {
        // Stops the animation before the dialog closes.
        loadingView.stopAnim();
        super.dismiss();
    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.loading_view);
        if (loadingView != null) {
            loadingView.setBarColor(getContext().getResources().getColor(R.color.colorPrimary));
            loadingView.setViewColor(getContext().getResources().getColor(R.color.colorAccent));
            loadingView.startAnim();
        }
        messageView = findViewById(R.id.tv_error_message);
        String message = this.message;
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setMessage(@NotNull String message) {
        messageView.setText(message);
    }
}
