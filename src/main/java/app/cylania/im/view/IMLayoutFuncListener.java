/*
 * Forwards fixed-mode popup actions to an IMLayout: refresh goes to the layout's OnRefreshCallback
 * as set at call time, and the float option calls setShowMode(FLOAT).
 */
package app.cylania.im.view;

import app.cylania.widget.popup.IMFixedFuncPopupWindow;

public final class IMLayoutFuncListener implements IMFixedFuncPopupWindow.OnIMFixedFuncCallback {
    public final IMLayout layout;

    public IMLayoutFuncListener(IMLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onRefresh() {
        IMLayout.OnRefreshCallback onRefreshCallback = this.layout.refreshCallback;
        if (onRefreshCallback != null) {
            onRefreshCallback.onRefresh();
        }
    }

    @Override
    public final void onSwitchToFloat() {
        this.layout.setShowMode(IMLayout.ShowMode.FLOAT);
    }
}
