/*
 * Click handler with the same effect as the cancel one: it closes the leave dialog with View.GONE,
 * then calls onCancel when a listener exists.
 */
package app.cylania.widget.dialog.common;

import android.view.View;

/**
 * 点击后关闭弹窗并回调取消
 */
public final class DismissClickListener implements View.OnClickListener {
    public final LeaveClassDialog dialog;

    public DismissClickListener(LeaveClassDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss(View.GONE);
        if (null != dialog.listener) dialog.listener.onCancel();
    }
}
