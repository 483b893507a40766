/*
 * Click handler that closes the leave dialog with View.GONE and then, if a listener is set,
 * reports a cancel to it.
 */
package app.cylania.widget.dialog.common;

import android.view.View;

/**
 * 点击后关闭弹窗并回调取消
 */
public final class CancelClickListener implements View.OnClickListener {
    public final LeaveClassDialog dialog;

    public CancelClickListener(LeaveClassDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss(View.GONE);
        if (null != dialog.listener) dialog.listener.onCancel();
    }
}
