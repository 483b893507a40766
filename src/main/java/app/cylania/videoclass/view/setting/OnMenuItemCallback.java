/*
 * Callback pair for popup menus: item clicks by index, and dismissal.
 */
package app.cylania.videoclass.view.setting;

import android.view.View;

public interface OnMenuItemCallback {
    void itemMenu(View v, int item);
    /**
     * 关闭
     */
    void onDismiss();

}
